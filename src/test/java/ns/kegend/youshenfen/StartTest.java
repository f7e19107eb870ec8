/*
 * Checks that the package's launch intent resolves to MainActivity. It then waits for the first
 * tab to fill, prints the texts of that screen, switches to the questionnaire tab and waits for
 * its list.
 */
package ns.kegend.youshenfen;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import ns.kegend.youshenfen.ui.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The app starts at its launcher with the News tab, and the questionnaire tab shows its list.
 * The README's start command runs this test: it prints the texts of the first screen.
 */
public class StartTest extends AppTest {

    @Test
    public void startsAtNewsTabAndSwitchesToQuestionnaires() {
        // The launch intent is resolved from the manifest's launcher entry, so this checks the
        // declared entry point and not just the class.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("ns.kegend.youshenfen");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // The test waits for a tab label and for more than 8 texts in the container, so the feed
        // content is present before it prints.
        waitFor(() -> texts(main.getWindow().getDecorView()).contains("科技")
                && texts(main.findViewById(R.id.fl_container)).size() > 8);
        List<String> shown = texts(main.getWindow().getDecorView());
        System.out.println("First screen: " + shown);

        main.findViewById(R.id.rl_do).performClick();
        // The questionnaire tab fragment is found under the same tag "1" that QueryTest uses.
        final RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("1").getView()
                .findViewById(R.id.recycler);
        waitFor(() -> list.getChildCount() > 0);
        // The message argument prints the list's texts if the title is missing.
        assertTrue(texts(list).toString(), texts(list).contains("大学生消费习惯调查"));
    }
}
