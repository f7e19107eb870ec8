/*
 * Drives the questionnaire tab of MainActivity, the search screen and QuestionActivity through
 * Robolectric and checks what the user sees against the inherited test server. Each test builds a
 * fresh MainActivity through openTab, which stores it in main so that queryFragment and tap can
 * reach the tab fragment and the intents the activity starts. Tests that depend on user state log
 * in, and may answer questionnaire 2 through the HTTP API, before opening the tab, because the
 * list marks that state when it loads. Screens reached by a tap are not launched on their own: the
 * test reads the started intent and builds that activity itself.
 */
package ns.kegend.youshenfen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import ns.kegend.youshenfen.core.AppService;
import ns.kegend.youshenfen.model.pojo.Answer;
import ns.kegend.youshenfen.model.pojo.AnswerIndex;
import ns.kegend.youshenfen.model.pojo.QueryRecord;
import ns.kegend.youshenfen.ui.activity.LoginActivity;
import ns.kegend.youshenfen.ui.activity.MainActivity;
import ns.kegend.youshenfen.ui.activity.ProfileActivity;
import ns.kegend.youshenfen.ui.activity.QuestionActivity;
import ns.kegend.youshenfen.ui.activity.SearchActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The questionnaire tab (list, sorting, paging, leaderboard), search, and answering a questionnaire.
 */
@Config(qualifiers = "h1000dp")
public class QueryTest extends AppTest {

    /**
     * Set by openTab and read by queryFragment and tap, so those two need openTab to have run
     * earlier in the same test.
     */
    private MainActivity main;

    /** Opens tab 1 of MainActivity and waits for its list. */
    private RecyclerView openTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking rl_do is what switches to the tab whose fragment is looked up under tag "1" on
        // the next line.
        main.findViewById(R.id.rl_do).performClick();
        final RecyclerView list = queryFragment().getView().findViewById(R.id.recycler);
        // The list fills asynchronously, and callers index its children, so at least one child
        // must exist before returning.
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    private Fragment queryFragment() {
        return main.getSupportFragmentManager().findFragmentByTag("1");
    }

    /** Taps the list item with the title and returns the intent it starts. */
    private Intent tap(RecyclerView list, String title) {
        // Uses the position in titles(list) as the child index, so the title must belong to an
        // item that is currently laid out.
        list.getChildAt(titles(list).indexOf(title)).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so each started intent
        // is read only once.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Answers questionnaire 2 for user 1 through the API. */
    private static void answerSecond() {
        AnswerIndex index = new AnswerIndex();
        index.setUserId(1);
        // Questions 21 and 22 get one selection each; only the second carries extra text.
        index.setAnswers(Arrays.asList(answer(21, 211, null), answer(22, 221, "心率")));
        // Blocking on the first emission makes the answer recorded before the caller opens the
        // tab.
        AppService.getHttpApi().answer(2, index).toBlocking().first();
    }

    private static Answer answer(int questionId, int selectionId, String extra) {
        Answer answer = new Answer();
        answer.setQuestionId(questionId);
        answer.setSelectionId(selectionId);
        answer.setExtra(extra);
        return answer;
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // android.R.id.message is the standard message view of an alert dialog.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void listMarksUserStateShowsBoardAndSorts() {
        login(PHONE, PWD);
        answerSecond();
        final RecyclerView list = openTab();
        // The participation marks can arrive after the first children, so the test waits for them
        // before reading.
        waitFor(() -> texts(list).contains("已参与"));
        // Newest first; the user lacks the tag 学生 of the student survey and answered the watch one.
        assertEquals(Arrays.asList("新款智能手表体验招募", "已参与", "120米粒"), texts(list).subList(0, 3));
        assertEquals("大学生消费习惯调查", texts(list).get(5));
        assertFalse(texts(list.getChildAt(1)).contains("可参与"));
        // The message argument prints the child's texts if the check fails.
        assertTrue(texts(list.getChildAt(2)).toString(), texts(list.getChildAt(2)).contains("可参与"));
        // Leaderboard: the richest of the three in the last place.
        View tab = queryFragment().getView();
        // The leaderboard loads separately from the list, so the test waits on its third name
        // before reading the other fields.
        waitFor(() -> ((TextView) tab.findViewById(R.id.name_3)).getText().toString().equals("李华华"));
        assertEquals("820.0米粒", ((TextView) tab.findViewById(R.id.num_3)).getText().toString());
        assertEquals("小明同学", ((TextView) tab.findViewById(R.id.name_2)).getText().toString());
        assertEquals("王小五", ((TextView) tab.findViewById(R.id.name_1)).getText().toString());

        // Each sort code's order, by the titles' first two characters.
        String[][] orders = {{"rl_mili", "春节城市大学新款"}, {"rl_mili", "新款大学城市春节"},
                {"rl_expire", "春节新款城市大学"}, {"rl_expire", "大学城市新款春节"},
                {"rl_progress", "大学城市春节新款"}, {"rl_progress", "新款春节城市大学"},
                {"txt_default", "新款大学城市春节"}};
        // Each entry pairs a view id name with the first two characters of every title, joined in
        // display order. Clicking the same id a second time reverses the previous order. For
        // example, the first rl_mili click expects "春节城市大学新款" and the second expects its reverse,
        // "新款大学城市春节". The default order matches the newest-first one.
        for (final String[] order : orders) {
            // getIdentifier resolves the id name at run time, so the table can hold plain names
            // instead of R constants.
            tab.findViewById(main.getResources().getIdentifier(order[0], "id", main.getPackageName())).performClick();
            waitFor(() -> {
                StringBuilder shown = new StringBuilder();
                // Taking characters 0 to 2 requires every title to have at least two characters.
                for (String title : titles(list)) shown.append(title, 0, 2);
                return shown.toString().equals(order[1]);
            });
        }
    }

    @Test
    public void loadMoreAppendsAndRefreshStartsOver() {
        server.copyQuestionnaire(1, 16);
        final RecyclerView list = openTab();
        // There are the four titles seen in the sorting test plus 16 copies, so 20 in all. The
        // first page shows 15, and loading more brings the remaining 5.
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        loadMore(list);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        // Scrolling far past the end brings the oldest item into view as the last child.
        list.scrollBy(0, 100000);
        assertEquals("春节出行计划调查", titles(list).get(list.getChildCount() - 1));

        SwipeRefreshLayout swipe = queryFragment().getView().findViewById(R.id.swipe);
        ((SwipeRefreshLayout.OnRefreshListener) queryFragment()).onRefresh();
        // Dropping back to 15 shows that a refresh replaces the pages rather than appending to
        // them. Waiting on isRefreshing also checks that the spinner stops.
        waitFor(() -> list.getAdapter().getItemCount() == 15 && !swipe.isRefreshing());
    }

    @Test
    public void searchFromTheBar() {
        server.copyQuestionnaire(1, 16);
        openTab();
        queryFragment().getView().findViewById(R.id.rl_search).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        // The search screen is built from the intent the bar started, so it receives whatever
        // extras the tab passed.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        final EditText edit = search.findViewById(R.id.edit);
        final RecyclerView list = search.findViewById(R.id.recycler);
        final View empty = search.findViewById(R.id.ll_empty);

        search.findViewById(R.id.txt_search).performClick();
        // An empty query produces only a tip.
        waitForTip("搜索内容不能为空");

        edit.setText("不存在的问卷");
        search.findViewById(R.id.txt_search).performClick();
        // A query without matches shows ll_empty.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);

        edit.setText("调查");
        search.findViewById(R.id.txt_search).performClick();
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 15);
        // A query with matches hides the empty view with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, empty.getVisibility());
        waitFor(() -> list.getChildCount() > 0);
        assertEquals("大学生消费习惯调查", titles(list).get(0));
        // The page size is again 15, so this load brings the last 4 of the 19 matches.
        loadMore(list);
        // 16 copies and the three seeded "调查" titles; the watch one has no match.
        waitFor(() -> list.getAdapter().getItemCount() == 19);
    }

    @Test
    public void answersAQuestionnaireAndEarnsItsCoin() {
        login(PHONE, PWD);
        RecyclerView list = openTab();
        // The test waits for the participation marks before tapping, so that the tap follows the
        // logged-in state.
        waitFor(() -> texts(list).contains("可参与"));
        Intent intent = tap(list, "城市白领通勤方式调查");
        assertEquals(QuestionActivity.class.getName(), intent.getComponent().getClassName());
        final QuestionActivity question = Robolectric.buildActivity(QuestionActivity.class, intent).setup().get();
        final TextView name = question.findViewById(R.id.txt_name);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("城市白领通勤方式调查", name.getText().toString());
        assertEquals("有身份研究院", ((TextView) question.findViewById(R.id.txt_company)).getText().toString());
        final ViewGroup tags = question.findViewById(R.id.tag);
        assertEquals(Arrays.asList("白领", "北京"), texts(tags));
        // Laid out in one row.
        waitFor(() -> tags.getChildAt(0).getWidth() > 0 && tags.getChildAt(1).getLeft() >= tags.getChildAt(0).getRight());
        assertEquals(tags.getChildAt(0).getTop(), tags.getChildAt(1).getTop());
        assertEquals(View.VISIBLE, question.findViewById(R.id.ll_time).getVisibility());
        // Accepts either of two adjacent day counts, with or without a leading zero.
        assertTrue(((TextView) question.findViewById(R.id.txt_day)).getText().toString().matches("0?9|10"));
        assertTrue(((TextView) question.findViewById(R.id.txt_time)).getText().toString().endsWith(" 市场调研 50米粒"));
        WebView web = question.findViewById(R.id.txt_html_content);
        // The page is not rendered, so the content is checked through the last loadDataWithBaseURL
        // call recorded by the shadow.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("本问卷了解北京白领的通勤方式"));

        RecyclerView questions = question.findViewById(R.id.recycler);
        waitFor(() -> questions.getChildCount() == 3);
        // Children 0 and 1 hold the single-choice and multiple-choice option groups.
        ViewGroup single = questions.getChildAt(0).findViewById(R.id.ll_options);
        ViewGroup multiple = questions.getChildAt(1).findViewById(R.id.ll_options);
        assertTrue(texts(questions).contains("3. 您对改善通勤有什么建议？"));

        // Submitting reports only the first unanswered question, so each tip below appears only
        // after the earlier questions have been answered.
        question.findViewById(R.id.confirm).performClick();
        waitForTip("问题 1 未作答");
        single.getChildAt(0).performClick();
        // A second click on the single-choice group leaves a single answer, and the test then
        // moves on to question 2.
        single.getChildAt(2).performClick();
        question.findViewById(R.id.confirm).performClick();
        waitForTip("问题 2 未作答");
        multiple.getChildAt(0).performClick();
        multiple.getChildAt(1).performClick();
        question.findViewById(R.id.confirm).performClick();
        waitForTip("问题 3 未作答");
        ((EditText) questions.getChildAt(2).findViewById(R.id.edit_answer)).setText(" 多开地铁线 ");
        question.findViewById(R.id.confirm).performClick();
        waitForTip("问卷提交成功");
        assertTrue(question.isFinishing());

        // The user starts with 500 and the questionnaire pays 50, as its time line shows, giving
        // 500 + 50 = 550.
        assertEquals(550.0, AppService.getHttpApi().getUserInfo(1).toBlocking().first().getCoin(), 0);
        List<QueryRecord> records = AppService.getHttpApi().getUserQues(1).toBlocking().first();
        assertEquals(1, records.size());
        // The one record is questionnaire 1, the one just answered.
        assertEquals(1, records.get(0).getQuestionnaireId());
    }

    @Test
    public void answeredIneligibleAndExpiredShowTheirDialogs() {
        login(PHONE, PWD);
        answerSecond();
        // Questionnaire 2 was answered by answerSecond; 3 and 4 are the ineligible and expired
        // cases.
        String[][] cases = {{"2", "尊敬的用户，您已作答过本问卷！"}, {"3", "尊敬的用户，您不符合答题条件！"},
                {"4", "尊敬的用户，本问卷已过期！"}};
        QuestionActivity question = null;
        for (String[] each : cases) {
            // shown is final so the lambda can capture it, and question keeps the last one built
            // (id 4) for the checks after the loop.
            final QuestionActivity shown = question = Robolectric.buildActivity(QuestionActivity.class,
                    new Intent().putExtra("id", Integer.parseInt(each[0]))).setup().get();
            waitFor(() -> ((TextView) shown.findViewById(R.id.txt_name)).getText().length() > 0);
            assertEquals(each[1], dialogMessage());
            ShadowDialog.getLatestDialog().dismiss();
            // After the first dialog is dismissed, confirming shows the same message again instead
            // of submitting.
            shown.findViewById(R.id.confirm).performClick();
            assertEquals(each[1], dialogMessage());
        }
        // The expired one shows the "expired" text instead of the countdown.
        assertEquals(View.VISIBLE, question.findViewById(R.id.txt_dead).getVisibility());
        assertEquals(View.INVISIBLE, question.findViewById(R.id.ll_time).getVisibility());
    }

    @Test
    public void loggedOutGoesToLoginAndIncompleteProfileToProfile() {
        RecyclerView list = openTab();
        // When logged out, tapping an item leads to LoginActivity instead of QuestionActivity.
        assertEquals(LoginActivity.class.getName(), tap(list, "城市白领通勤方式调查").getComponent().getClassName());

        login("13700137000", "111111");
        // A refresh before the tab has the new user's tags lists the questionnaires all the same.
        boolean[] listed = {false};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            // Any full data change sets the flag, so the wait below ends on the first refreshed
            // list.
            @Override public void onChanged() { listed[0] = true; }
        });
        ((SwipeRefreshLayout.OnRefreshListener) queryFragment()).onRefresh();
        waitFor(() -> listed[0]);
        Intent intent = tap(list, "城市白领通勤方式调查");
        Activity question = Robolectric.buildActivity(QuestionActivity.class, intent).setup().get();
        // This user's profile is incomplete, so the question screen shows a tip and then starts
        // ProfileActivity.
        waitForTip("请完善个人信息");
        assertEquals(ProfileActivity.class.getName(),
                shadowOf(question).getNextStartedActivity().getComponent().getClassName());
    }
}
