/*
 * Robolectric tests that drive the two-page downline screen and the collection screen, with data
 * seeded through the blocking HTTP API before or after each screen is built. fromMine reaches a
 * screen the way a user would, by tapping a row of the main screen's Mine tab. level and list dig
 * each page's RecyclerView out of the pager, and dragToEnd replaces a finger swipe so the screens'
 * load-more paging runs. Most tests log in first, since the lists shown depend on the account.
 * Every test that builds a CollectionActivity through a controller destroys it at the end.
 */
package ns.kegend.youshenfen;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import ns.kegend.youshenfen.core.AppService;
import ns.kegend.youshenfen.model.pojo.Article;
import ns.kegend.youshenfen.ui.activity.CollectionActivity;
import ns.kegend.youshenfen.ui.activity.DownActivity;
import ns.kegend.youshenfen.ui.activity.MainActivity;
import ns.kegend.youshenfen.ui.activity.SinglePicActivity;
import ns.kegend.youshenfen.ui.fragment.BaseDownFragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The downline tabs and the collection list.
 */
public class DownCollectionTest extends AppTest {

    /** Clicks a row of the Mine tab and builds the screen it starts. */
    private static <T extends Activity> ActivityController<T> fromMine(int row, Class<T> cls) {
        // setup() takes the activity through create, start and resume, so its views exist and
        // respond to performClick.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_mine).performClick();
        // The Mine fragment arrives through a fragment transaction, so the lookup by tag "2" is
        // polled; calling getView before it resolves would throw a NullPointerException.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("2") != null);
        main.getSupportFragmentManager().findFragmentByTag("2").getView().findViewById(row).performClick();
        // Robolectric records started intents instead of launching them, so the intent is checked
        // against cls and then used to build that activity, which gets the same extras the app
        // would pass.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /**
     * Asks the pager's own adapter for the fragment at index, so the test works on the page the
     * pager holds; index 0 is the first-level page and 1 the second-level one, matching the tab
     * titles. The cast assumes both pages are BaseDownFragment.
     */
    private static BaseDownFragment level(DownActivity down, int index) {
        return (BaseDownFragment) ((ViewPager) down.findViewById(R.id.viewpager)).getAdapter()
                .instantiateItem((ViewPager) down.findViewById(R.id.viewpager), index);
    }

    private static RecyclerView list(View root) {
        return root.findViewById(R.id.recycler);
    }

    /**
     * Counts adapter items rather than laid-out children, so rows scrolled off screen still count;
     * the paging checks rely on this, because 15 or 17 rows do not all fit on screen.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** Drags the list up past its end, as a finger would. */
    private static void dragToEnd(RecyclerView list) {
        // All events share one down time and are 100 ms apart. For a list 800 px high, the y path
        // is 799, 749, -10000, -10000 with actions DOWN, MOVE, MOVE, UP. The jump far above the
        // top scrolls the list past its last row, which is what makes the screen ask for the next
        // page.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = list.getHeight() - 1;
        float[] path = {y, y - 50, -10000, -10000};
        for (int i = 0; i < path.length; i++) {
            // The first event is DOWN, the last is UP, and every event between them is a MOVE.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == path.length - 1 ? MotionEvent.ACTION_UP
                    : MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, action, x, path[i], 0));
        }
    }

    /**
     * Registers n accounts with the given invite code, so each becomes a first-level downline of
     * the inviter. Phone numbers are "1360000" plus the zero-padded index, e.g. i=7 gives
     * 13600000007, which keeps them unique only while n is at most 10000. sendCode must come
     * before register, because register needs the code the test server issued for that phone.
     */
    private void registerInvited(int n, String invite) {
        for (int i = 0; i < n; i++) {
            String phone = "1360000" + String.format("%04d", i);
            AppService.getHttpApi().sendCode(phone).toBlocking().first();
            AppService.getHttpApi().register(phone, "abcdef", server.smsCode(phone), invite, "用户" + i)
                    .toBlocking().first();
        }
    }

    @Test
    public void downlineFromMineShowsBothLevels() {
        login(PHONE, PWD);
        DownActivity down = fromMine(R.id.rl_down, DownActivity.class).get();
        TabLayout tab = down.findViewById(R.id.tab);
        assertEquals("一级下线", tab.getTabAt(0).getText().toString());
        assertEquals("二级下线", tab.getTabAt(1).getText().toString());
        RecyclerView first = list(level(down, 0).getView());
        // The page loads asynchronously, so the test waits for its single row before reading it.
        waitFor(() -> first.getChildCount() == 1);
        // The first two texts of the row are the downline's name and the phone number masked in
        // its middle digits.
        assertEquals(Arrays.asList("李华华", "139****9000"), texts(first).subList(0, 2));

        // Selecting the tab must also move the pager, which the next assertion checks.
        tab.getTabAt(1).select();
        assertEquals(1, ((ViewPager) down.findViewById(R.id.viewpager)).getCurrentItem());
        RecyclerView second = list(level(down, 1).getView());
        waitFor(() -> second.getChildCount() == 1);
        assertEquals(Arrays.asList("王小五", "137****7000"), texts(second).subList(0, 2));
    }

    @Test
    public void downlineEmptyForUserWithoutInvites() {
        // The test expects both pages of this account to end on the empty view rather than a list.
        login("13700137000", "111111");
        DownActivity down = Robolectric.buildActivity(DownActivity.class).setup().get();
        for (int i = 0; i < 2; i++) {
            View page = level(down, i).getView();
            // Each page loads on its own, so each is polled separately until its empty view is
            // visible.
            waitFor(() -> page.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void downlineRefreshesAndLoadsMore() {
        login(PHONE, PWD);
        DownActivity down = Robolectric.buildActivity(DownActivity.class).setup().get();
        BaseDownFragment first = level(down, 0);
        RecyclerView users = list(first.getView());
        waitFor(() -> count(users) == 1);

        // 16 new invitees plus the one already listed make 17. The refresh reloads the first page
        // of 15, and the drag loads the remaining 2.
        registerInvited(16, PHONE);
        first.onRefresh();
        waitFor(() -> count(users) == 15);
        dragToEnd(users);
        waitFor(() -> count(users) == 17);
    }

    @Test
    public void collectionsFromMineEmptyThenListedAndOpened() {
        login(PHONE, PWD);
        ActivityController<CollectionActivity> controller = fromMine(R.id.rl_collection, CollectionActivity.class);
        CollectionActivity collection = controller.get();
        waitFor(() -> collection.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);

        // The collections are made after the screen has shown its empty view, so onRefresh is
        // called directly to load them.
        AppService.getHttpApi().collectArticle(101, 1, 1).toBlocking().first();
        AppService.getHttpApi().collectArticle(302, 1, 1).toBlocking().first();
        collection.onRefresh();
        RecyclerView articles = list(collection.getWindow().getDecorView());
        waitFor(() -> articles.getChildCount() == 2);
        List<String> shown = texts(articles);
        // Tapping row 1 opens article 101, the article collected first, which shows the later
        // collection is listed first.
        assertEquals("通勤路上的小习惯", shown.get(0));

        articles.getChildAt(1).performClick();
        // The click only records an intent; its extra "article" carries the Article parcelable
        // that the detail screen receives.
        Intent open = shadowOf(collection).getNextStartedActivity();
        assertEquals(SinglePicActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(101, ((Article) open.getParcelableExtra("article")).getId());
        controller.destroy();
    }

    @Test
    public void collectionsLoadMore() {
        login(PHONE, PWD);
        // The test relies on these categories holding 17 articles together once more are added, up
        // to 100 read per category. All of them are collected, so the first page shows 15 and one
        // drag brings the total to 17.
        server.addArticles(3, 10);
        for (int category = 1; category <= 3; category++) {
            for (Article a : AppService.getHttpApi().getArticleList(category, 0, 100).toBlocking().first()) {
                AppService.getHttpApi().collectArticle(a.getId(), 1, 1).toBlocking().first();
            }
        }
        ActivityController<CollectionActivity> controller = Robolectric.buildActivity(CollectionActivity.class).setup();
        RecyclerView articles = list(controller.get().getWindow().getDecorView());
        waitFor(() -> count(articles) == 15);
        dragToEnd(articles);
        waitFor(() -> count(articles) == 17);
        controller.destroy();
    }

    @Test
    public void deleteAsksThenRemovesFromCollection() {
        login(PHONE, PWD);
        AppService.getHttpApi().collectArticle(101, 1, 1).toBlocking().first();
        AppService.getHttpApi().collectArticle(102, 1, 1).toBlocking().first();
        ActivityController<CollectionActivity> controller = Robolectric.buildActivity(CollectionActivity.class).setup();
        RecyclerView articles = list(controller.get().getWindow().getDecorView());
        waitFor(() -> articles.getChildCount() == 2);

        // Delete on row 0 first opens a confirmation dialog; only its positive button removes the
        // collection, and a tip is then shown.
        articles.getChildAt(0).findViewById(R.id.txt_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定删除这条收藏吗？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForTip("取消收藏成功");
        waitFor(() -> articles.getChildCount() == 1);
        // Article 101 is what remains, so row 0 held 102, the later collection, again listed
        // first.
        assertEquals("有身份正式上线：答问卷，赚米粒", texts(articles).get(0));
        // Reads the first page of 15 straight from the server, so the check covers the stored
        // state as well as the list on screen.
        List<Article> left = AppService.getHttpApi().getCollections(1, 0, 15).toBlocking().first();
        assertEquals(1, left.size());
        assertEquals(101, left.get(0).getId());
        controller.destroy();
    }
}
