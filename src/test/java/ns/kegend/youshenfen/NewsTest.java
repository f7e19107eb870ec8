/*
 * Robolectric tests for the news tab, the three article detail screens, the share sheet and the
 * comment list. startNews builds MainActivity and keeps it in main, so follow can read the intents
 * started by list taps. open builds a detail screen straight from an Article fetched through the
 * API. User state is seeded first with favour and collectArticle, where favour 1 is a like, 2 a
 * dislike and 0 neither. That state is then checked through the resource ids of the icons. drag
 * and pull stand in for a finger and for the drawing Robolectric does not do.
 */
package ns.kegend.youshenfen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import ns.kegend.youshenfen.core.AppService;
import ns.kegend.youshenfen.core.GenApplication;
import ns.kegend.youshenfen.model.pojo.Article;
import ns.kegend.youshenfen.ui.activity.CommentActivity;
import ns.kegend.youshenfen.ui.activity.GalleryActivity;
import ns.kegend.youshenfen.ui.activity.LoginActivity;
import ns.kegend.youshenfen.ui.activity.MainActivity;
import ns.kegend.youshenfen.ui.activity.PureTxtActivity;
import ns.kegend.youshenfen.ui.activity.SinglePicActivity;
import ns.kegend.youshenfen.util.DateFormatter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * News tab, the three article screens (like, dislike, collect, pictures, share) and comments.
 */
public class NewsTest extends AppTest {

    /**
     * Set by startNews; follow reads its started intents, so it only works after startNews.
     */
    private MainActivity main;

    @Test
    public void newsTabShowsOneListPerCategoryThatRefreshesAndPages() {
        ViewPager pager = startNews();
        TabLayout tabs = ((View) pager.getParent()).findViewById(R.id.tab);
        assertEquals(Arrays.asList("推荐", "科技", "生活"), texts(tabs));
        RecyclerView list = list(pager, 0);
        // A row shows the title, the author and the creation time formatted by
        // DateFormatter.getShortTime.
        assertEquals(Arrays.asList("有身份正式上线：答问卷，赚米粒", "有身份编辑部",
                DateFormatter.getShortTime(article(101).getCreatedTime())), texts(list.getChildAt(0)));
        ImageView cover = list.getChildAt(0).findViewById(R.id.img_cover);
        waitFor(() -> cover.getDrawable() != null);
        // The third row's article has no cover, so its cover view is hidden rather than left
        // empty.
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.img_cover).getVisibility());

        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        RecyclerView tech = list(pager, 1);
        assertEquals(Arrays.asList("智能手表的五个实用功能", "5G 网络覆盖持续扩大"), titles(tech));

        // 20 new articles plus the 2 shown make 22. The refresh loads a first page of 15, with the
        // earlier first title still first, and the drag from y 900 to 0 loads the remaining 7.
        server.addArticles(2, 20);
        pull((SwipeRefreshLayout) tech.getParent());
        waitFor(() -> tech.getAdapter().getItemCount() == 15);
        assertEquals("智能手表的五个实用功能", titles(tech).get(0));
        drag(tech, 100, 900, 100, 0);
        waitFor(() -> tech.getAdapter().getItemCount() == 22);
    }

    @Test
    public void failedListRequestEndsTheRefreshIndicator() {
        RecyclerView list = list(startNews(), 0);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        // With the server stopped, the refresh starts and fails; the indicator must still stop,
        // and the list keeps its 3 rows.
        server.stop();
        pull(swipe);
        assertTrue(swipe.isRefreshing());
        waitFor(() -> !swipe.isRefreshing());
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void tapOpensTheScreenOfTheArticlesKindWithTheUsersState() {
        login(PHONE, PWD);
        // Article 101 is disliked, 102 liked and 103 collected, so each detail screen can show
        // that it read the user's state.
        AppService.getHttpApi().favour(101, 1, 2).toBlocking().first();
        AppService.getHttpApi().favour(102, 1, 1).toBlocking().first();
        AppService.getHttpApi().collectArticle(103, 1, 1).toBlocking().first();
        RecyclerView list = list(startNews(), 0);

        // The kind of the tapped article decides the screen: rows 0, 1 and 2 open the cover,
        // gallery and plain-text screens.
        SinglePicActivity single = follow(list, 0, SinglePicActivity.class);
        assertTrue(texts(single.getWindow().getDecorView()).containsAll(Arrays.asList("有身份正式上线：答问卷，赚米粒",
                "来源/有身份", DateFormatter.getLongTime(article(101).getCreatedTime()) + "  作者/有身份编辑部")));
        // The HTML body is loaded with its images restyled to a fixed maximum width.
        assertTrue(shadowOf((WebView) single.findViewById(R.id.txt_html_content)).getLastLoadDataWithBaseURL().data
                .contains("style=\"height:auto;max-width:80%;\" src="));
        // The user's state arrives after the screen opens, so the icon is polled.
        waitFor(() -> icon(single, R.id.img_dislike) == R.mipmap.ic_dislike_s);
        assertEquals(R.mipmap.ic_collect_big, icon(single, R.id.img_collect));

        GalleryActivity gallery = follow(list, 1, GalleryActivity.class);
        assertTrue(texts(gallery.findViewById(R.id.scroll_bottom)).containsAll(Arrays.asList("图集：城市的颜色", "文/摄影部",
                DateFormatter.getLongTime(article(102).getCreatedTime()), article(102).getContent())));
        waitFor(() -> icon(gallery, R.id.img_like) == R.mipmap.ic_like_s);

        PureTxtActivity pure = follow(list, 2, PureTxtActivity.class);
        assertTrue(texts(pure.getWindow().getDecorView()).containsAll(Arrays.asList("文章详情", "如何填写一份高质量的问卷",
                "文/有身份编辑部", article(103).getContent())));
        // The plain-text screen shows the content without HTML tags.
        assertFalse(text(pure, R.id.txt_content).contains("<"));
        waitFor(() -> icon(pure, R.id.img_collect) == R.mipmap.ic_collection_s);
        assertEquals(R.mipmap.ic_like_big, icon(pure, R.id.img_like));
    }

    @Test
    public void likeLoggedOutShowsTipAndOpensLogin() {
        PureTxtActivity pure = open(PureTxtActivity.class, 103);
        // Logged out, each of like, dislike and collect starts LoginActivity, and the icons stay
        // unchanged.
        for (int id : new int[]{R.id.img_like, R.id.img_dislike, R.id.img_collect}) {
            pure.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(pure).getNextStartedActivity().getComponent().getClassName());
        }
        waitForTip("您还未登录，请登录后继续操作");
        assertEquals(R.mipmap.ic_like_big, icon(pure, R.id.img_like));
        assertEquals(R.mipmap.ic_collect_big, icon(pure, R.id.img_collect));
    }

    @Test
    public void likeDislikeAndCollectSwitchIconsAndReachTheServer() {
        login(PHONE, PWD);
        AppService.getHttpApi().collectArticle(101, 1, 1).toBlocking().first();
        SinglePicActivity single = open(SinglePicActivity.class, 101);
        waitFor(() -> icon(single, R.id.img_collect) == R.mipmap.ic_collection_s);
        single.findViewById(R.id.img_like).performClick();
        // The icon changes at once, without waiting, while the server value is polled afterwards.
        assertEquals(R.mipmap.ic_like_s, icon(single, R.id.img_like));
        waitFor(() -> article(101).getFavour() == 1);
        single.findViewById(R.id.img_dislike).performClick();
        // A dislike replaces the like: the like icon goes back to its plain state and the server
        // value becomes 2.
        assertEquals(R.mipmap.ic_like_big, icon(single, R.id.img_like));
        assertEquals(R.mipmap.ic_dislike_s, icon(single, R.id.img_dislike));
        waitFor(() -> article(101).getFavour() == 2);
        // The article was already collected, so this tap removes the collection.
        single.findViewById(R.id.img_collect).performClick();
        assertEquals(R.mipmap.ic_collect_big, icon(single, R.id.img_collect));
        waitFor(() -> article(101).getCollection() == 0);

        // A new screen reads the stored dislike; tapping dislike again clears it, leaving favour
        // 0.
        SinglePicActivity again = open(SinglePicActivity.class, 101);
        waitFor(() -> icon(again, R.id.img_dislike) == R.mipmap.ic_dislike_s);
        assertEquals(R.mipmap.ic_collect_big, icon(again, R.id.img_collect));
        again.findViewById(R.id.img_dislike).performClick();
        assertEquals(R.mipmap.ic_dislike_big, icon(again, R.id.img_dislike));
        waitFor(() -> article(101).getFavour() == 0);
    }

    @Test
    public void galleryPagesThePicturesAndATapTogglesTheBars() {
        GalleryActivity gallery = open(GalleryActivity.class, 102);
        ViewPager pager = gallery.findViewById(R.id.view_pager);
        TextView tip = gallery.findViewById(R.id.txt_tip);
        // The gallery holds three pictures, and the tip reads current page over total, starting at
        // "1/3".
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("1/3", tip.getText().toString());
        ImageView picture = (ImageView) page(pager, 0);
        waitFor(() -> picture.getDrawable() != null);

        // A leftward drag from x 300 to 20 must move the pager to the second picture.
        drag(pager, 300, 100, 20, 100);
        // the settling scroll ends on the next draw, which Robolectric does not make
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll();
        pager.computeScroll();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", tip.getText().toString());

        // Each tap on a picture hides or shows both the top bar and the bottom text.
        page(pager, 1).performClick();
        assertEquals(View.GONE, gallery.findViewById(R.id.rl_top).getVisibility());
        assertEquals(View.GONE, gallery.findViewById(R.id.scroll_bottom).getVisibility());
        page(pager, 1).performClick();
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.rl_top).getVisibility());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.scroll_bottom).getVisibility());
    }

    @Test
    public void shareSheetHandsEachChoiceToWeChat() {
        login(PHONE, PWD);
        AppService.getHttpApi().favour(103, 1, 1).toBlocking().first();
        AppService.getHttpApi().favour(102, 1, 1).toBlocking().first();
        AppService.getHttpApi().favour(101, 1, 1).toBlocking().first();
        PureTxtActivity pure = open(PureTxtActivity.class, 103);
        GalleryActivity gallery = open(GalleryActivity.class, 102);
        SinglePicActivity single = open(SinglePicActivity.class, 101);
        // the share texts arrive with the user's state
        waitFor(() -> icon(pure, R.id.img_like) == R.mipmap.ic_like_s && icon(gallery, R.id.img_like) == R.mipmap.ic_like_s
                && icon(single, R.id.img_like) == R.mipmap.ic_like_s);
        for (Activity activity : Arrays.asList(pure, gallery, single)) {
            // Two choices on each of three screens make the six refused requests counted below;
            // every choice must also close the sheet.
            for (int choice : new int[]{R.id.ll_wechat, R.id.ll_friends}) {
                activity.findViewById(R.id.img_share).performClick();
                Dialog sheet = ShadowDialog.getLatestDialog();
                assertTrue(sheet.isShowing());
                sheet.findViewById(choice).performClick();
                assertFalse(sheet.isShowing());
            }
        }
        // the SDK logs each request handed to it; without WeChat it refuses them (the gallery's and
        // the cover article's are sent from threads that wait for Glide's thumbnail)
        waitFor(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .filter(log -> log.msg.startsWith("sendReq failed")).count() == 6);
    }

    @Test
    public void commentsListTheArticlesCommentsOrTheEmptyView() {
        // The comment screen loads the comments for the article id passed in "articleId".
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class,
                new Intent().putExtra("articleId", 101)).setup().get();
        RecyclerView list = comments.findViewById(R.id.recycler);
        waitFor(() -> list.getChildCount() == 2);
        List<String> shown = texts(list);
        // Each row gives three texts, so entries 0 and 2 are the first row's name and comment, and
        // 3 and 5 the second row's.
        assertEquals(Arrays.asList("王小五", "米粒什么时候能到账？"), Arrays.asList(shown.get(0), shown.get(2)));
        assertEquals(Arrays.asList("李华华", "已经完成第一份问卷了！"), Arrays.asList(shown.get(3), shown.get(5)));
        assertEquals(View.INVISIBLE, comments.findViewById(R.id.ll_empty).getVisibility());

        CommentActivity none = Robolectric.buildActivity(CommentActivity.class,
                new Intent().putExtra("articleId", 103)).setup().get();
        waitFor(() -> none.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        // With no comments, the empty view is shown and the list is made invisible.
        assertEquals(View.INVISIBLE, none.findViewById(R.id.recycler).getVisibility());
    }

    @Test
    public void commentsLoadTheNextPageAtTheEndOfTheList() {
        // 40 new comments by user 2 on article 102 fill the first page of 40; the already seeded
        // comment makes 41 once the next page loads.
        for (int i = 1; i <= 40; i++) AppService.getHttpApi().createComment(2, 102, "评论 " + i).toBlocking().first();
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class,
                new Intent().putExtra("articleId", 102)).setup().get();
        RecyclerView list = comments.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 40 && list.getChildCount() > 0);
        loadMore(list);
        // the second page, the seeded oldest comment, comes after the first
        waitFor(() -> list.getAdapter().getItemCount() == 41);
        // Scrolls far past the end so that the last laid-out child is the last comment.
        list.scrollBy(0, 100000);
        assertTrue(texts(list.getChildAt(list.getChildCount() - 1)).contains("蓝色那张最好看。"));
    }

    @Test
    public void coverAndPictureScreensTakeADetailWithoutPictures() {
        login(PHONE, PWD);
        AppService.getHttpApi().favour(103, 1, 1).toBlocking().first();
        // Article 103 has no pictures; both picture screens must still load its state, and show no
        // toast while doing so.
        SinglePicActivity single = open(SinglePicActivity.class, 103);
        GalleryActivity gallery = open(GalleryActivity.class, 103);
        waitFor(() -> icon(single, R.id.img_like) == R.mipmap.ic_like_s && icon(gallery, R.id.img_like) == R.mipmap.ic_like_s);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    // ---- helpers ----

    private ViewPager startNews() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The news tab is the fragment tagged "0", and its pager gets its adapter asynchronously,
        // hence the wait.
        ViewPager pager = main.getSupportFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null);
        return pager;
    }

    /** The list of the page once it holds articles. */
    private static RecyclerView list(ViewPager pager, int position) {
        // Waits until the page's fragment has a view and its list has laid out at least one row.
        waitFor(() -> page(pager, position) != null
                && ((RecyclerView) page(pager, position).findViewById(R.id.recycler)).getChildCount() > 0);
        return page(pager, position).findViewById(R.id.recycler);
    }

    private static View page(ViewPager pager, int position) {
        // Relies on the adapter's getItem returning the fragment the pager shows; the cast assumes
        // a FragmentPagerAdapter.
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /** Taps the list item and starts the screen it asks for, which must be of the given class. */
    private <T extends Activity> T follow(RecyclerView list, int position, Class<T> cls) {
        // The tapped row starts its screen from main, so main must be set by startNews first.
        list.getChildAt(position).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    private static <T extends Activity> T open(Class<T> cls, int articleId) {
        // The Article is passed as the parcelable extra "article", as a list tap would pass it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("article", article(articleId));
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Article article(int id) {
        // Fetched with the current GenApplication.sUid, so the server's like and collection values
        // for that user can be checked.
        return AppService.getHttpApi().getArticleDetail(id, GenApplication.sUid).toBlocking().first();
    }

    private static int icon(Activity activity, int id) {
        // Returns the resource id the drawable was created from, which is compared with mipmap
        // ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Pulls the list down past the refresh distance. Robolectric does not draw, so the end of the
     * spinner's animation, which starts the refresh, is handed to the spinner view as a draw would.
     */
    private static void pull(SwipeRefreshLayout swipe) {
        // Drags from y 10 to 900, past the refresh distance, then lets the animation time pass.
        // Only the spinner child, found by the class name CircleImageView, gets onAnimationEnd
        // called through reflection. A reflection failure becomes an AssertionError, so the test
        // fails instead of quietly never refreshing.
        drag(swipe, 100, 10, 100, 900);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < swipe.getChildCount(); i++) {
            if (swipe.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                try {
                    Method end = View.class.getDeclaredMethod("onAnimationEnd");
                    end.setAccessible(true);
                    end.invoke(swipe.getChildAt(i));
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    /** A finger moving from one point to another over 200 ms. */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // Sends a DOWN, ten MOVEs 20 ms apart on a straight line, and an UP at t + 220. From (100,
        // 900) to (100, 0), the fifth MOVE is at y 450 at t + 100.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
