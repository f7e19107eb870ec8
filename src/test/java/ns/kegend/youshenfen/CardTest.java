/*
 * Robolectric tests of the ID-card screens against the seeded BackendServer. They cover the card
 * list, the type list, AddPhotoActivity's camera, album, crop and upload flow, CardDetailActivity
 * by status, and BigImgActivity's pager. Each screen is built from the intent the previous one
 * started, so extras such as the card, the type id and the gallery are checked on the way. Results
 * from the camera, the album and uCrop are simulated with receiveResult and with files written by
 * png. Server state is read back through AppService's HTTP API in blocking calls to confirm what
 * the UI sent.
 */
package ns.kegend.youshenfen;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ns.kegend.youshenfen.core.AppService;
import ns.kegend.youshenfen.core.GenApplication;
import ns.kegend.youshenfen.model.pojo.Card;
import ns.kegend.youshenfen.ui.activity.AddPhotoActivity;
import ns.kegend.youshenfen.ui.activity.BigImgActivity;
import ns.kegend.youshenfen.ui.activity.CardActivity;
import ns.kegend.youshenfen.ui.activity.CardDetailActivity;
import ns.kegend.youshenfen.ui.activity.CardTypeActivity;
import ns.kegend.youshenfen.ui.activity.MainActivity;
import ns.kegend.youshenfen.ui.fragment.GalleryFragment;
import ns.kegend.youshenfen.ui.widget.ProgressView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ID cards: the list (from the Mine tab), card types, adding a card with cropped photos, the card
 * detail by status and the big image pager.
 */
public class CardTest extends AppTest {

    /** The Mine tab opens the list; it shows titles and statuses, "添加" and a tap open the next screens. */
    @Test
    public void cardListFromMineTabOpensTypesAndDetail() {
        // Caching the user lets the Mine tab open its content instead of asking for login.
        login(PHONE, PWD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_mine).performClick();
        // rl_card belongs to the tab's fragment, which appears only after the looper runs the
        // transaction.
        waitFor(() -> main.findViewById(R.id.rl_card) != null);
        main.findViewById(R.id.rl_card).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(CardActivity.class.getName(), open.getComponent().getClassName());

        CardActivity cards = Robolectric.buildActivity(CardActivity.class, open).setup().get();
        RecyclerView list = cards.findViewById(R.id.recycler);
        // The seeded PHONE account has two cards.
        waitFor(() -> list.getChildCount() == 2);
        // texts gives each item's title and then its status, in layout order.
        assertEquals(Arrays.asList("身份证", "已通过", "驾驶证", "未通过"), texts(list));
        // INVISIBLE, not GONE, is what the list screen uses while it has data.
        assertEquals(View.INVISIBLE, cards.findViewById(R.id.ll_empty).getVisibility());

        cards.findViewById(R.id.txt_add).performClick();
        assertEquals(CardTypeActivity.class.getName(),
                shadowOf(cards).getNextStartedActivity().getComponent().getClassName());
        // The second item is the card with status 4, which is listed as "未通过".
        list.getChildAt(1).performClick();
        Intent detail = shadowOf(cards).getNextStartedActivity();
        assertEquals(CardDetailActivity.class.getName(), detail.getComponent().getClassName());
        Card card = detail.getParcelableExtra("card");
        assertEquals(502, card.getId());
        assertEquals(4, card.getChecked());
    }

    /** A user without cards sees the empty view. */
    @Test
    public void cardListEmptyShowsEmptyView() {
        // This seeded account has no cards.
        login("13900139000", "654321");
        CardActivity cards = Robolectric.buildActivity(CardActivity.class).setup().get();
        waitFor(() -> cards.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        // The list is hidden with INVISIBLE while the empty view shows.
        assertEquals(View.INVISIBLE, cards.findViewById(R.id.recycler).getVisibility());
        assertTrue(texts(cards.findViewById(R.id.ll_empty)).contains("暂无数据"));
    }

    /** The server's types are listed; a tap opens AddPhotoActivity with the type id. */
    @Test
    public void cardTypesOpenAddPhotoWithTypeId() {
        login(PHONE, PWD);
        CardTypeActivity types = Robolectric.buildActivity(CardTypeActivity.class).setup().get();
        RecyclerView list = types.findViewById(R.id.recycler);
        // The server lists four types.
        waitFor(() -> list.getChildCount() == 4);
        assertEquals(Arrays.asList("身份证", "驾驶证", "护照", "学生证"), texts(list));
        // The third item carries type id 3.
        list.getChildAt(2).performClick();
        Intent add = shadowOf(types).getNextStartedActivity();
        assertEquals(AddPhotoActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(3, add.getExtras().getInt("id"));
    }

    /**
     * A camera and an album picture go through uCrop into the list (a failed crop adds
     * nothing, one picture is refused), both are uploaded, the card is added and listed on return.
     */
    @Test
    public void addCardUploadsCroppedPhotosAndIsListedUnderReview() throws Exception {
        login(PHONE, PWD);
        // Both permissions are granted up front, so the photo and album buttons go straight to
        // their intents.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<CardActivity> cardsCtl = Robolectric.buildActivity(CardActivity.class).setup();
        RecyclerView cardList = cardsCtl.get().findViewById(R.id.recycler);
        waitFor(() -> cardList.getChildCount() == 2);
        // The list screen is paused rather than destroyed, so the later resume can be checked for
        // a reload.
        cardsCtl.pause();

        // Type id 3 is the type the new card will be filed under.
        AddPhotoActivity add = Robolectric.buildActivity(AddPhotoActivity.class,
                new Intent().putExtra("id", 3)).setup().get();
        ShadowActivity shadow = shadowOf(add);
        RecyclerView imgs = add.findViewById(R.id.recycler);

        add.findViewById(R.id.txt_photo).performClick();
        Intent camera = shadow.getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes to the Uri the app passed in EXTRA_OUTPUT, so the test writes the
        // picture there itself and then reports RESULT_OK with no data.
        png(new File(photo.getPath()), 80);
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadow.getNextStartedActivity();
        // The camera result starts uCrop with the photo as input.
        assertEquals(photo, crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        // The 5:3 ratio is checked as a quotient, so any x and y in that proportion pass. The
        // defaults 0 and 1 make a missing extra come out as 0.
        assertEquals(5f / 3f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0)
                / crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 1), 0.001);
        // The maximum output of 1000x600 is also 5:3.
        assertEquals(1000, crop.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0));
        assertEquals(600, crop.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));
        File crop1 = png(new File(add.getCacheDir(), "crop1.jpeg"), 50);
        // uCrop's result is simulated by writing crop1 and returning its Uri as EXTRA_OUTPUT_URI.
        shadow.receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(crop1)));
        waitFor(() -> imgs.getChildCount() == 1);

        add.findViewById(R.id.txt_submit).performClick();
        // One picture is below the two required, so the submit is refused.
        waitForTip("请上传至少两张证件照");

        File picked = png(new File(add.getCacheDir(), "album.png"), 90);
        add.findViewById(R.id.txt_gallery).performClick();
        Intent album = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // The album result carries the picked file's Uri as its data.
        shadow.receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        crop = shadow.getNextStartedActivity();
        assertEquals(Uri.fromFile(picked), crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        // The same crop intent is answered twice: first with an error, then with success for
        // crop2. Only the success adds an item, taking the count from 1 to 2.
        shadow.receiveResult(crop, UCrop.RESULT_ERROR,
                new Intent().putExtra(UCrop.EXTRA_ERROR, new IllegalStateException("crop failed")));
        File crop2 = png(new File(add.getCacheDir(), "crop2.jpeg"), 60);
        shadow.receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(crop2)));
        waitFor(() -> imgs.getChildCount() == 2);

        // the second upload fails: a tip, and a later submit sends only that one's pictures
        crop2.delete();
        // With crop2 deleted, its upload cannot read the file.
        add.findViewById(R.id.txt_submit).performClick();
        waitForTip("图片上传失败");
        assertFalse(add.isFinishing());
        // crop2 is rewritten at the same size, so the byte comparison below still matches.
        png(crop2, 60);
        add.findViewById(R.id.txt_submit).performClick();
        waitForTip("上传成功，请等待审核");
        assertTrue(add.isFinishing());

        Card added = null;
        for (Card c : AppService.getHttpApi().getCards(GenApplication.sUid).toBlocking().first()) {
            // The card is found by type id 3; if several match, the last one is kept.
            if (c.getIdentificationTypeId() == 3) added = c;
        }
        // A new card starts at status 1, which the list shows as "审核中".
        assertEquals(1, added.getChecked());
        String[] urls = AppService.getHttpApi().getCardDetail(added.getId()).toBlocking().first()
                .getPicUrl().split(",");
        assertEquals(2, urls.length);
        assertArrayEquals(Files.readAllBytes(crop1.toPath()), download(urls[0]));
        assertArrayEquals(Files.readAllBytes(crop2.toPath()), download(urls[1]));

        // Resuming the list screen makes it fetch again, and the new card appears as the third
        // item.
        cardsCtl.resume();
        waitFor(() -> cardList.getChildCount() == 3);
        // With two strings per item, indices 4 and 5 are the third card's title and status.
        assertEquals(Arrays.asList("护照", "审核中"), texts(cardList).subList(4, 6));
    }

    /** Status 2: number, deadline and issuer, no reason or button; a photo opens the big image. */
    @Test
    public void passedCardShowsDetailsAndPhotoOpensBigImage() {
        // The first card of uid 1 has status 2.
        CardDetailActivity detail = openDetail(1, 0);
        RecyclerView photos = detail.findViewById(R.id.recycler);
        waitFor(() -> photos.getChildCount() == 2);
        assertEquals("110105199005011234", text(detail, R.id.txt_num));
        assertEquals("北京市公安局朝阳分局", text(detail, R.id.txt_address));
        // A deadline is shown instead of the placeholder.
        assertFalse("未填写".equals(text(detail, R.id.txt_deadline)));
        assertEquals(View.GONE, detail.findViewById(R.id.reason).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.button).getVisibility());
        // Status 2 gives 1 track + 2 segments = 3 bars; the expired card below gives 1 + 3 = 4.
        assertEquals(3, rects(detail));

        // Tapping the second photo passes both photo URLs and index 1 to the big image screen.
        photos.getChildAt(1).performClick();
        Intent big = shadowOf(detail).getNextStartedActivity();
        assertEquals(BigImgActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(2, big.getStringArrayListExtra("gallery").size());
        assertTrue(big.getStringArrayListExtra("gallery").get(1).endsWith("/seed/4.png"));
        assertEquals(1, big.getIntExtra("current", -1));
    }

    /** Statuses 3 and 4: details for 3, the reason for 4, and re-upload for the card's type. */
    @Test
    public void expiredAndRejectedCardsOfferReupload() {
        CardDetailActivity expired = openDetail(3, 0);
        waitFor(() -> "E12345678".equals(text(expired, R.id.txt_num)));
        assertEquals(View.VISIBLE, expired.findViewById(R.id.ll_hide).getVisibility());
        assertEquals(View.GONE, expired.findViewById(R.id.reason).getVisibility());
        assertEquals(4, rects(expired));
        // Re-upload starts AddPhotoActivity with the card's type id and finishes the detail
        // screen.
        expired.findViewById(R.id.button).performClick();
        Intent again = shadowOf(expired).getNextStartedActivity();
        assertEquals(AddPhotoActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(3, again.getExtras().getInt("id"));
        assertTrue(expired.isFinishing());

        // The second card of uid 1 is the status 4 card, id 502, from the list test.
        CardDetailActivity rejected = openDetail(1, 1);
        waitFor(() -> "原因：照片不清晰，请重新上传".equals(text(rejected, R.id.reason)));
        assertEquals(View.GONE, rejected.findViewById(R.id.ll_hide).getVisibility());
        // The status label is drawn by ProgressView as canvas text rather than held in a TextView,
        // so it is read from the shadow canvas's text history.
        ShadowCanvas canvas = draw(rejected);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) labels.add(canvas.getDrawnTextEvent(i).text);
        assertTrue(labels.toString(), labels.contains("未通过"));
        rejected.findViewById(R.id.button).performClick();
        // The rejected card's type id is 2.
        assertEquals(2, shadowOf(rejected).getNextStartedActivity().getExtras().getInt("id"));
    }

    /** The pager starts at current with a GalleryFragment per picture and the n/total counter. */
    @Test
    public void bigImagePagesFromCurrentWithCounter() {
        ArrayList<String> gallery = new ArrayList<>();
        // The three seed pictures are served by the server on its own port.
        for (int i = 1; i <= 3; i++) gallery.add("http://127.0.0.1:" + server.port() + "/files/seed/" + i + ".png");
        BigImgActivity big = Robolectric.buildActivity(BigImgActivity.class, new Intent()
                .putStringArrayListExtra("gallery", gallery).putExtra("current", 1)).setup().get();
        ViewPager pager = big.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The counter is the current index plus one over the count: 1 + 1 = 2, of 3.
        assertEquals("2/3", text(big, R.id.txt_tip));
        // getItem is called directly to read the url argument the adapter gives page 1.
        GalleryFragment page = (GalleryFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        assertEquals(gallery.get(1), page.getArguments().getString("url"));

        pager.setCurrentItem(2, true);
        waitFor(() -> {
            // Each round advances looper time by 50 ms, so the settling scroll moves on; the
            // counter changes once the pager lands on page 2.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            pager.computeScroll(); // a frame of the settling scroll
            return "3/3".equals(text(big, R.id.txt_tip));
        });
    }

    // ---- helpers ----

    /** Opens the detail of the index-th card of the user with the given id, as CardAdapter does. */
    private CardDetailActivity openDetail(int uid, int index) {
        // A blocking fetch of uid's cards; index follows the server's order.
        Card card = AppService.getHttpApi().getCards(uid).toBlocking().first().get(index);
        return Robolectric.buildActivity(CardDetailActivity.class,
                new Intent().putExtra("card", card)).setup().get();
    }

    private static ShadowCanvas draw(Activity activity) {
        ProgressView progress = activity.findViewById(R.id.progress);
        // A 1080x300 bitmap gives ProgressView a canvas to draw into, and its shadow records each
        // drawRect and drawText.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 300, Bitmap.Config.ARGB_8888));
        progress.draw(canvas);
        return shadowOf(canvas);
    }

    /** Bars ProgressView draws: the grey track plus one per reached segment. */
    private static int rects(Activity activity) {
        // Every drawRect call adds one entry to the history counted here.
        return draw(activity).getRectPaintHistoryCount();
    }

    /** The bytes that the URL serves. */
    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
            return bytes.toByteArray();
        }
    }
}
