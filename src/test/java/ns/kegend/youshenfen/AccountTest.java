/*
 * Robolectric tests that drive the account screens end to end against the BackendServer that
 * AppTest starts. Each test builds activities, types into fields, clicks, and waits for toasts or
 * started activities. A flow moves between screens through next, which builds whichever activity
 * the previous one started, and through clickFor, which ties each click to the tip it must
 * produce. Field checks are exercised in the order the screens validate them, so each bad value is
 * fixed before the next tip is expected. State checked across steps is GenApplication.sUid, the
 * "uid" preference, the cached user and the server's downline lists.
 */
package ns.kegend.youshenfen;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ns.kegend.youshenfen.core.AppService;
import ns.kegend.youshenfen.core.GenApplication;
import ns.kegend.youshenfen.model.pojo.User;
import ns.kegend.youshenfen.model.service.ModelHelper;
import ns.kegend.youshenfen.ui.activity.CaptureQRCodeActivity;
import ns.kegend.youshenfen.ui.activity.EditPwdActivity;
import ns.kegend.youshenfen.ui.activity.ForgetPwdActivity;
import ns.kegend.youshenfen.ui.activity.LoginActivity;
import ns.kegend.youshenfen.ui.activity.MainActivity;
import ns.kegend.youshenfen.ui.activity.ProfileActivity;
import ns.kegend.youshenfen.ui.activity.RegisterActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register (typed or scanned invite code), forgotten password, change password, log out. */
public class AccountTest extends AppTest {

    @Test
    public void loginFromMineTabCachesUserAndSurvivesRestart() {
        // setup() takes the activity through create, start and resume, so its views and click
        // listeners exist before the first click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_mine).performClick();
        // Nobody is logged in yet, so tapping the Mine tab starts LoginActivity instead of showing
        // the tab.
        LoginActivity login = next(main, LoginActivity.class);
        View button = login.findViewById(R.id.button);
        TextView phone = login.findViewById(R.id.edit_phone);
        phone.requestFocus();
        type(login, R.id.edit_phone, "12345");
        // With only the phone typed, the button stays disabled.
        assertFalse(button.isEnabled());
        type(login, R.id.edit_pwd, "wrong1");
        // The button turns on once both fields are non-empty, even though "12345" is not a valid
        // phone.
        assertTrue(button.isEnabled());
        // The clear icon on the right empties the field, and the button follows.
        shadowOf(getMainLooper()).idle();
        // Index 2 of getCompoundDrawables is the right-hand drawable, which is present after the
        // focus and the text above.
        assertNotNull(phone.getCompoundDrawables()[2]);
        // An ACTION_UP two pixels inside the right edge, at y 5, lands on that icon; the event
        // time, down time and meta state are all 0.
        phone.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, phone.getWidth() - 2, 5, 0));
        assertEquals("", phone.getText().toString());
        assertFalse(button.isEnabled());

        type(login, R.id.edit_phone, "12345");
        // The phone format is checked first, so "12345" is refused before any password is sent.
        clickFor(button, "请输入正确的手机号");
        type(login, R.id.edit_phone, PHONE);
        // A valid phone with the password wrong1 reaches the server, and the server's refusal
        // comes back as this tip.
        clickFor(button, "密码错误");
        type(login, R.id.edit_pwd, PWD);
        button.performClick();
        // A successful login shows no tip, so the wait is on the started activity. peek leaves the
        // intent queued for next().
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        next(login, MainActivity.class);
        // The seeded PHONE account is uid 1. Logging in stores it in the static sUid, the "uid"
        // preference and the user cache.
        assertEquals(1, GenApplication.sUid);
        assertEquals(1, AppService.getPreferencesHelper().getConfig("uid", 0));
        assertEquals("小明同学", ModelHelper.fetchUser().getNickname());

        // Restart: the application restores the user from the "uid" preference.
        GenApplication.sUid = 0;
        // sUid was zeroed first, so the 1 checked below can only come from onCreate reading the
        // preference.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(1, GenApplication.sUid);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = mineTab(again);
        // Nothing was started, so the Mine tab opened directly instead of sending the user to
        // login.
        assertNull(shadowOf(again).getNextStartedActivity());
        // PHONE 13800138000 is shown as 138****8000: the first three and last four digits are kept
        // and the middle four are replaced.
        assertTrue(texts(mine).contains("138****8000"));
    }

    @Test
    public void registerChecksFieldsInOrderAndJoinsInvitersDownline() {
        // The login screen stays alive through registration because it is typed into again after
        // the register screen finishes.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txt_register).performClick();
        RegisterActivity reg = next(login, RegisterActivity.class);
        View button = reg.findViewById(R.id.button);
        TextView sendCode = reg.findViewById(R.id.txt_code);
        type(reg, R.id.edit_nickname, "ab");
        type(reg, R.id.edit_phone, "123");
        type(reg, R.id.edit_invite, "456");
        type(reg, R.id.edit_pwd, "123");
        // Four of the five fields are filled, so the button is still off.
        assertFalse(button.isEnabled());
        type(reg, R.id.edit_code, "1");
        // Filling the code field completes the set, whatever the values are.
        assertTrue(button.isEnabled());
        // img_check toggles: one click disables the button and the next click enables it again.
        reg.findViewById(R.id.img_check).performClick();
        assertFalse(button.isEnabled());
        reg.findViewById(R.id.img_check).performClick();
        assertTrue(button.isEnabled());

        // The nickname is checked first: "ab" has two characters, below the required three.
        clickFor(button, "请输入昵称，至少三位字符");
        type(reg, R.id.edit_nickname, "新用户");
        clickFor(button, "请输入正确的手机号");
        // The send-code link validates the phone on its own, and the assertion below shows no code
        // was stored for the bad number.
        clickFor(sendCode, "请输入正确的手机号");
        assertNull(server.smsCode("123"));
        type(reg, R.id.edit_phone, "13600136000");
        clickFor(button, "邀请码格式不正确");
        // "456" fails the invite format; PHONE, an existing account's number, is accepted as an
        // invite code.
        type(reg, R.id.edit_invite, PHONE);
        // The password "123" is under six characters.
        clickFor(button, "密码需大于等于六位");
        type(reg, R.id.edit_pwd, "abcdef");

        clickFor(sendCode, "验证码发送成功，请查收");
        // The countdown starts at 60 seconds and disables the link meanwhile.
        assertEquals("60秒", sendCode.getText().toString());
        assertFalse(sendCode.isEnabled());
        // Idling 61 seconds of looper time runs the whole countdown, so the label and the enabled
        // state are restored.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("发送验证码", sendCode.getText().toString());
        assertTrue(sendCode.isEnabled());

        // The code is read back from the server, which keeps the code it sent for each phone.
        type(reg, R.id.edit_code, server.smsCode("13600136000"));
        clickFor(button, "注册成功，请登录");
        assertTrue(reg.isFinishing());
        // Using PHONE as the invite code puts the new number at level 1 of uid 1's downline.
        assertTrue(downline(1, 1).contains("13600136000"));

        // The new user logs in; the profile is still empty, so it has to be filled in first.
        type(login, R.id.edit_phone, "13600136000");
        type(login, R.id.edit_pwd, "abcdef");
        // The new account has an empty profile, so login shows this tip and starts ProfileActivity
        // instead of MainActivity.
        clickFor(login.findViewById(R.id.button), "请完善个人信息");
        assertEquals(ProfileActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scannedInviteCodeIsMaskedAndRegistersWithRealCode() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The scan icon starts the capture screen for a result.
        reg.findViewById(R.id.img_scan).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(reg).getNextStartedActivityForResult();
        assertEquals(555, scan.requestCode);
        // Building the capture activity from the scan intent gives it exactly what the register
        // screen sent.
        CaptureQRCodeActivity capture = Robolectric.buildActivity(CaptureQRCodeActivity.class, scan.intent)
                .setup().get();

        // A camera preview frame (NV21: luminance plane, then chroma), first empty, then with a QR code.
        int w = 320, h = 240;
        // NV21 needs w*h luminance bytes plus half as many chroma bytes: 320*240*3/2 = 115200.
        byte[] frame = new byte[w * h * 3 / 2];
        // A uniform light frame holds no code, so decode must leave the activity running.
        java.util.Arrays.fill(frame, (byte) 200);
        capture.decode(frame, w, h);
        assertFalse(capture.isFinishing());
        BitMatrix qr = new QRCodeWriter().encode("13900139000", BarcodeFormat.QR_CODE, 200, 200);
        // The QR matrix is 200x200, placed at x offset 60 and y offset 20. Rows 20 to 219 and
        // columns 60 to 259 fit inside the 320x240 luminance plane.
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // The index is the row (y + 20) times the stride w, plus the column; dark modules
                // are written as 20 against the 200 background.
                if (qr.get(x, y)) frame[(y + 20) * w + x + 60] = 20;
            }
        }
        capture.decode(frame, w, h);
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        Intent result = shadowOf(capture).getResultIntent();
        // The decoded text comes back under the "result" extra with RESULT_OK.
        assertEquals("13900139000", result.getStringExtra("result"));

        // The capture result is handed back to the register screen as its activity result.
        shadowOf(reg).receiveResult(scan.intent, Activity.RESULT_OK, result);
        // The field shows one asterisk per character of the 11-digit code, so the number stays
        // hidden.
        assertEquals("***********", ((TextView) reg.findViewById(R.id.edit_invite)).getText().toString());
        type(reg, R.id.edit_nickname, "扫码用户");
        type(reg, R.id.edit_phone, "13500135000");
        type(reg, R.id.edit_pwd, "abcdef");
        // The phone must be typed before sending, because the send link validates it.
        clickFor(reg.findViewById(R.id.txt_code), "验证码发送成功，请查收");
        type(reg, R.id.edit_code, server.smsCode("13500135000"));
        clickFor(reg.findViewById(R.id.button), "注册成功，请登录");
        // The registrant lands under uid 2, the account the server holds for 13900139000, and not
        // under uid 1. This shows the real code, not the asterisks, was sent.
        assertTrue(downline(2, 1).contains("13500135000"));
        assertFalse(downline(1, 1).contains("13500135000"));
    }

    @Test
    public void forgottenPasswordResetsWithSmsCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txt_forget_pwd).performClick();
        ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
        TextView sendCode = forget.findViewById(R.id.txt_code);
        View button = forget.findViewById(R.id.button);
        // With an empty phone, sending is refused.
        clickFor(sendCode, "请输入正确的手机号");
        type(forget, R.id.edit_phone, PHONE);
        clickFor(sendCode, "验证码发送成功，请查收");
        assertEquals("60秒", sendCode.getText().toString());
        assertFalse(sendCode.isEnabled());

        // Submitting without a code is refused before anything else is checked.
        clickFor(button, "请输入验证码");
        String code = server.smsCode(PHONE);
        // A "9" appended to the real code makes a wrong but non-empty code.
        type(forget, R.id.edit_code, code + "9");
        type(forget, R.id.edit_pwd, "abc");
        // The password length is checked locally before the code goes to the server.
        clickFor(button, "密码需大于等于六位");
        type(forget, R.id.edit_pwd, "newpass");
        // Only with a valid password does the server get to reject the wrong code.
        clickFor(button, "验证码错误");
        type(forget, R.id.edit_code, code);
        clickFor(button, "密码重置成功，请登录");
        // A successful reset closes the screen and leaves the login screen underneath.
        assertTrue(forget.isFinishing());

        type(login, R.id.edit_phone, PHONE);
        type(login, R.id.edit_pwd, "newpass");
        // Logging in with "newpass" proves that the server stored the reset.
        login.findViewById(R.id.button).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        next(login, MainActivity.class);
    }

    @Test
    public void changePasswordFromMineTab() {
        // The cached user makes the Mine tab open directly instead of asking for login.
        login(PHONE, PWD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        mineTab(main).findViewById(R.id.rl_edit_pwd).performClick();
        EditPwdActivity edit = next(main, EditPwdActivity.class);
        View button = edit.findViewById(R.id.button);
        type(edit, R.id.edit_pwd_old, "wrong1");
        type(edit, R.id.edit_pwd_new, "abc");
        // With two of the three fields filled, the button is off; the third field enables it,
        // whatever the values.
        assertFalse(button.isEnabled());
        type(edit, R.id.edit_pwd_again, "abc");
        assertTrue(button.isEnabled());
        // The new password's length is checked first, then whether it matches the confirmation,
        // then the old password at the server. Each step fixes one field.
        clickFor(button, "密码至少六位数字或字符");
        type(edit, R.id.edit_pwd_new, "abcdef");
        clickFor(button, "确认密码需与新密码相同");
        type(edit, R.id.edit_pwd_again, "abcdef");
        clickFor(button, "原密码错误");
        type(edit, R.id.edit_pwd_old, PWD);
        clickFor(button, "密码修改成功");
        assertTrue(edit.isFinishing());
        // Logging in through the API with the new password returns uid 1, so the change reached
        // the server.
        assertEquals(1, AppService.getHttpApi().login(PHONE, "abcdef", 101, "test").toBlocking().first().getId());
    }

    @Test
    public void logoutForgetsUserAndMineTabAsksForLogin() {
        login(PHONE, PWD);
        User stale = ModelHelper.fetchUser();
        // Overwriting the cached nickname lets the wait below see when the tab has replaced it
        // with the server's data.
        stale.setNickname("stale");
        ModelHelper.cacheUser(stale);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = mineTab(main);
        // the tab's user info request has come back before the logout
        waitFor(() -> !text(tab, R.id.txt_name).equals("stale"));
        tab.findViewById(R.id.button).performClick();
        assertEquals(0, GenApplication.sUid);
        // The default of -1 tells a stored 0 apart from a missing key.
        assertEquals(0, AppService.getPreferencesHelper().getConfig("uid", -1));
        // The cached user rows are removed from the database as well.
        assertEquals(0, AppService.getDbHelper().getDaoSession().getUserPersistenceDao().count());
        // Logging out starts a fresh MainActivity.
        MainActivity again = next(main, MainActivity.class);
        again.findViewById(R.id.rl_mine).performClick();
        waitForTip("您还未登录，请登录后继续操作");
        assertEquals(LoginActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // Tag "2" is the Mine fragment that mineTab looks up; it has not been added while logged
        // out.
        assertNull(again.getSupportFragmentManager().findFragmentByTag("2"));
    }

    /** Builds the activity that from started last, checking its class. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity takes the intent off the queue, so each started activity is
        // consumed once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The new activity gets the same intent, so its extras reach it as in a real launch.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Clicks the view and waits until the given tip is the latest new toast. */
    private static void clickFor(View view, String tip) {
        int shown = ShadowToast.shownToastCount();
        view.performClick();
        // Requiring the count to rise means an identical earlier toast does not satisfy the wait,
        // as with the phone tip repeated on the register screen.
        waitFor(() -> ShadowToast.shownToastCount() > shown && tip.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the Mine tab of a logged-in MainActivity and returns its view once shown. */
    private static View mineTab(MainActivity main) {
        main.findViewById(R.id.rl_mine).performClick();
        waitFor(() -> {
            // The fragment and its view exist only after the transaction from the click has run on
            // the looper.
            Fragment mine = main.getSupportFragmentManager().findFragmentByTag("2");
            return mine != null && mine.getView() != null;
        });
        return main.getSupportFragmentManager().findFragmentByTag("2").getView();
    }

    /**
     * Lists the phones of the users getDown returns for the uid and level, called with 0 and 50 as
     * its last arguments and read synchronously from the first emitted list.
     */
    private static List<String> downline(int uid, int level) {
        List<String> phones = new ArrayList<>();
        for (User u : AppService.getHttpApi().getDown(uid, level, 0, 50).toBlocking().first()) {
            phones.add(u.getPhone());
        }
        return phones;
    }
}
