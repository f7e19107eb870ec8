/*
 * Robolectric tests for the Mine tab and the screens it opens: profile editing, gender, birthday
 * and address sheets, avatar pick, crop and upload, the invite QR code, about, feedback and the
 * download page. Hand-offs between activities are done by hand: the test takes the intent the
 * screen started for a result, builds the target activity or writes the file it would produce,
 * then feeds the result back with receiveResult. Each change is checked in three places: on
 * screen, in the server copy read by serverUser, and in the local copy from ModelHelper.fetchUser.
 */
package ns.kegend.youshenfen;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.*;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;

import ns.kegend.youshenfen.core.AppService;
import ns.kegend.youshenfen.model.pojo.User;
import ns.kegend.youshenfen.model.service.ModelHelper;
import ns.kegend.youshenfen.ui.activity.*;
import ns.kegend.youshenfen.util.newtool.RxPhotoTool;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Mine tab, profile editing, avatar, invite QR code, about, feedback and download page.
 */
public class MineTest extends AppTest {

    /**
     * Reads user id 1 from the server and blocks until it arrives, so assertions compare against
     * what the server stored rather than what the screen shows.
     */
    private static User serverUser() {
        return AppService.getHttpApi().getUserInfo(1).toBlocking().first();
    }

    @Test
    public void mineTabShowsCachedUserThenServerNameAndOpensEachRow() {
        login(PHONE, PWD);
        // The cached user is changed before MainActivity is built, with no nickname and gender 2.
        // The first render therefore comes from the cache: a fallback name and the female icon.
        // The server reply later replaces the name.
        User cached = ModelHelper.fetchUser();
        cached.setNickname(null);
        cached.setGender(2);
        ModelHelper.cacheUser(cached);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_mine).performClick();
        // Runs the pending fragment transaction at once, so the Mine view can be read before the
        // server reply changes it; polling here would risk missing the cached state.
        main.getSupportFragmentManager().executePendingTransactions();
        View mine = main.getSupportFragmentManager().findFragmentByTag("2").getView();
        assertEquals("有身份用户", text(mine, R.id.txt_name));
        assertEquals("138****8000", text(mine, R.id.txt_phone));
        assertEquals(R.mipmap.ic_female, shadowOf(((ImageView) mine.findViewById(R.id.img_gender)).getDrawable())
                .getCreatedFromResId());
        // The server nickname replaces the fallback on screen and is also written back to the
        // cache, which the next assertion reads.
        waitFor(() -> text(mine, R.id.txt_name).equals("小明同学"));
        assertEquals("小明同学", ModelHelper.fetchUser().getNickname());
        waitFor(() -> ((ImageView) mine.findViewById(R.id.img_avatar)).getDrawable() instanceof GlideDrawable);

        // rows and screens are parallel arrays; the row at index i must start the screen at the
        // same index.
        int[] rows = {R.id.rl_mili, R.id.rl_card, R.id.rl_profile, R.id.rl_down, R.id.rl_collection,
                R.id.rl_qrcode, R.id.rl_edit_pwd, R.id.rl_about, R.id.rl_feedback};
        Class<?>[] screens = {MiliActivity.class, CardActivity.class, ProfileActivity.class, DownActivity.class,
                CollectionActivity.class, QRCodeActivity.class, EditPwdActivity.class, AboutActivity.class,
                FeedbackActivity.class};
        for (int i = 0; i < rows.length; i++) {
            mine.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each iteration sees only
            // the intent started by its own click.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Opens the row's EditActivity, checks its title and button, types value and hands back the result. */
    private static void editRow(ProfileActivity profile, int row, int status, String title, String value) {
        profile.findViewById(row).performClick();
        // The profile starts EditActivity for a result with request code 888, and the intent's
        // "status" extra selects which field is edited.
        IntentForResult request = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(888, request.requestCode);
        assertEquals(status, request.intent.getIntExtra("status", 0));
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, request.intent).setup().get();
        assertTrue(texts(edit.getWindow().getDecorView()).contains(title));
        View button = edit.findViewById(R.id.button);
        EditText field = edit.findViewById(R.id.edit);
        // A field holding only spaces must keep the button disabled; real text enables it.
        field.setText("   ");
        assertFalse(button.isEnabled());
        field.setText(value);
        assertTrue(button.isEnabled());
        button.performClick();
        assertTrue(edit.isFinishing());
        // Robolectric does not route results between activities, so the edit screen's result code
        // and intent are handed to the profile's result handling by hand.
        shadowOf(profile).receiveResult(request.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    @Test
    public void profileTextFieldsAreEditedSavedCachedAndShownAgain() {
        login(PHONE, PWD);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        int[] rows = {R.id.rl_name, R.id.rl_nickname, R.id.rl_trade, R.id.rl_company, R.id.rl_part, R.id.rl_job};
        // statuses pairs with rows by index; for example, the nickname row sends status 6 and the
        // trade row status 2.
        int[] statuses = {1, 6, 2, 5, 3, 4};
        String[] titles = {"修改姓名", "修改昵称", "修改行业", "修改单位名称", "修改部门", "修改职位"};
        String[] values = {"王五", "五哥", "金融", "某银行", "风控部", "分析师"};
        for (int i = 0; i < rows.length; i++) {
            editRow(profile, rows[i], statuses[i], titles[i], values[i]);
            // Waits until the profile's save request has finished before editing the next row, so
            // the saves do not overlap.
            waitFor(() -> profile.progressDialog == null);
        }
        waitForTip("修改成功");
        assertEquals("分析师", ModelHelper.fetchUser().getPosition());
        User saved = serverUser();
        assertEquals("王五 五哥 金融 某银行 风控部 分析师", saved.getName() + " " + saved.getNickname() + " "
                + saved.getIndustry() + " " + saved.getCompany() + " " + saved.getDepartment() + " " + saved.getPosition());

        // A freshly built profile screen must show every saved value together with the phone
        // number.
        ProfileActivity again = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        List<String> shown = texts(again.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("王五", "五哥", "金融", "某银行", "风控部", "分析师", PHONE)));
    }

    /** Taps the wheel the given number of rows below its centre, as a finger would. */
    private static void tapWheel(Dialog sheet, int wheelId, int rows) {
        View wheel = sheet.findViewById(wheelId);
        // Assumes the wheel shows five rows, so a row is a fifth of its height. For a 500 px
        // wheel, rows=-1 taps at 250 - 100 = 150, one row above the centre, and rows=2 taps at
        // 450. The tap is a DOWN and an UP at the same point, 50 ms apart.
        float y = wheel.getHeight() / 2f + rows * wheel.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
    }

    private static Dialog openSheet(ProfileActivity profile, int row) {
        profile.findViewById(row).performClick();
        // Runs the posted main-thread work so the sheet dialog is really showing before it is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet;
    }

    @Test
    public void genderBirthdayAndAddressArePickedInSheets() {
        login(PHONE, PWD);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The phone row only shows a tip; the phone number cannot be edited.
        profile.findViewById(R.id.rl_phone).performClick();
        waitForTip("手机号码无法修改");

        openSheet(profile, R.id.rl_gender).findViewById(R.id.female).performClick();
        waitFor(() -> serverUser().getGender() == 2);
        assertEquals("女", text(profile, R.id.txt_gender));

        Dialog date = openSheet(profile, R.id.rl_birth);
        // One row above the centre on the date sheet's first wheel moves the year back by one. The
        // expected birthday is therefore today a year earlier, which assumes the wheels start on
        // today.
        tapWheel(date, R.id.picker_province, -1);
        date.findViewById(R.id.txt_confirm).performClick();
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        String birth = new SimpleDateFormat("yyyy-MM-dd").format(lastYear.getTime());
        assertEquals(birth, text(profile, R.id.txt_birth));
        // The stored birthday is milliseconds since the epoch; it is formatted in the default time
        // zone, the same way the expected date was.
        waitFor(() -> new SimpleDateFormat("yyyy-MM-dd").format(new Date(serverUser().getBirthday())).equals(birth));

        Dialog address = openSheet(profile, R.id.rl_location);
        tapWheel(address, R.id.picker_area, 2);     // 南京市 鼓楼区
        tapWheel(address, R.id.picker_city, 1);     // 苏州市 has two districts: 吴中区
        tapWheel(address, R.id.picker_province, 1); // 广东省: cities and districts refilled
        // Changing the province last must refill the city and area wheels, so the confirmed
        // address is the new province with its refilled city and district rather than the ones
        // tapped earlier.
        address.findViewById(R.id.txt_confirm).performClick();
        assertEquals("广东省深圳市南山区", text(profile, R.id.txt_location));
        waitFor(() -> "南山区".equals(ModelHelper.fetchUser().getArea()));
        assertEquals("深圳市", serverUser().getCity());

        List<String> shown = texts(Robolectric.buildActivity(ProfileActivity.class).setup().get()
                .getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("女", birth, "广东省深圳市南山区")));
    }

    @Test
    public void avatarFromAlbumOrCameraIsCroppedUploadedAndSaved() throws Exception {
        login(PHONE, PWD);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        View row = profile.findViewById(R.id.rl_avatar);
        // The avatar row stays disabled until the storage and camera permissions are granted; the
        // test grants both for request code 555.
        assertFalse(row.isEnabled());
        assertEquals(555, shadowOf(profile).getLastRequestedPermission().requestCode);
        profile.onRequestPermissionsResult(555, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(row.isEnabled());

        // album: the picked picture goes to the crop screen
        openSheet(profile, R.id.rl_avatar).findViewById(R.id.album).performClick();
        IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        // 5002 is the album request code; the picked picture comes back as the result intent's
        // data.
        assertEquals(5002, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = new File(profile.getCacheDir(), "picked.png");
        png(picked, 40);
        // The picked file is a real PNG written by the test, and the profile passes its URI on to
        // UCrop as the crop input.
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(picked), crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        // a failed upload leaves the avatar as it was
        String before = serverUser().getAvatar();
        // The test expects an upload URL with an extra "x" appended to make the upload fail. The
        // property is set back before the camera flow, so that upload can succeed.
        System.setProperty("qiniu.up_url", server.upUrl() + "x");
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(png(new File(profile.getCacheDir(), "lost.png"), 40))));
        waitForTip("图片上传失败");
        assertEquals(before, serverUser().getAvatar());
        System.setProperty("qiniu.up_url", server.upUrl());

        // camera: the photo at imageUriFromCamera is cropped, shown, uploaded and saved
        openSheet(profile, R.id.rl_avatar).findViewById(R.id.photo).performClick();
        IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
        // 5001 is the camera request code. No camera runs here, so the test writes a PNG to the
        // URI kept in RxPhotoTool.imageUriFromCamera and returns no data; the screen then reads
        // the photo from that URI.
        assertEquals(5001, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri photo = RxPhotoTool.imageUriFromCamera;
        png(new File(photo.getPath()), 40);
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(photo, crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        // The crop output URI is chosen by the profile, so the test writes the cropped picture
        // there, as UCrop would.
        Uri cropped = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        png(new File(cropped.getPath()), 40);
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));

        waitForTip("修改成功");
        String url = serverUser().getAvatar();
        assertTrue(url, url.matches(server.baseUrl().replace("v1/", "files/youshenfen/\\d+\\.jpg")));
        assertEquals(url, ModelHelper.fetchUser().getAvatar());
        File copy = new File(profile.getCacheDir(), "served.png");
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, copy.toPath());
        }
        // The bytes served from that URL must equal the cropped file, so the upload sent the
        // picture unchanged.
        assertArrayEquals(Files.readAllBytes(new File(cropped.getPath()).toPath()), Files.readAllBytes(copy.toPath()));
        waitFor(() -> ((ImageView) profile.findViewById(R.id.img_avatar)).getDrawable() instanceof GlideDrawable);
    }

    @Test
    public void qrCodeHoldsThePhone() throws Exception {
        login(PHONE, PWD);
        QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        // The QR image is read back pixel by pixel and decoded with ZXing; its text must be the
        // logged-in phone number.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.img_qrcode)).getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        assertEquals(PHONE, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w, h, pixels)))).getText());
    }

    @Test
    public void aboutShowsServerText() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The about text arrives from the server after the screen opens, and it must show with its
        // HTML tags removed.
        waitFor(() -> text(about, R.id.txt_content).contains("有身份是一个问卷调查平台"));
        assertTrue(text(about, R.id.txt_content).contains("service@youshenfen.example"));
        assertFalse(text(about, R.id.txt_content).contains("<p>"));
    }

    @Test
    public void feedbackNeedsTextThenIsStoredAndCloses() {
        login(PHONE, PWD);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.button).performClick();
        waitForTip("请输入反馈内容");
        // Empty feedback only shows a tip and keeps the screen open.
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.edit_content)).setText(" 希望增加更多问卷 ");
        feedback.findViewById(R.id.button).performClick();
        waitForTip("反馈成功");
        assertTrue(feedback.isFinishing());
        // The server stores the feedback with its surrounding spaces trimmed.
        assertEquals("[希望增加更多问卷]", server.feedbacks(1).toString());
    }

    @Test
    public void downloadPageShowsVersionAndServerPage() {
        DownLoadActivity down = Robolectric.buildActivity(DownLoadActivity.class).setup().get();
        assertEquals("当前版本: 1.0", text(down, R.id.txt));
        WebView web = down.findViewById(R.id.web_download);
        // The page is loaded with loadDataWithBaseURL once the server replies, so the test polls
        // until Robolectric has recorded that call.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("下载有身份") && page.contains("https://youshenfen.example/app.apk"));
    }
}
