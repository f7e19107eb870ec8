/*
 * Static helpers used across screens: starting activities, toasts through the application context,
 * checking phone numbers, hiding the keyboard, a two-press exit and zero padding. The exit state
 * lives in two static fields shared by every caller.
 */
package ns.kegend.youshenfen.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.regex.Pattern;

import ns.kegend.youshenfen.core.GenApplication;

/**
 * Small helpers shared by the screens.
 */
public class CommonUtil {

    /**
     * matches() below needs the whole string to fit, so spaces or a +86 prefix fail.
     */
    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");

    /** Time and app of the last first back press (a new app instance, as in each test, starts afresh). */
    private static long sLastExitPress;
    private static Context sExitApp;

    /**
     * Starts target from the given activity, with extras (may be null) in the intent; source is the
     * clicked view.
     */
    public static void startActivity(Activity from, View source, Class<?> target, Bundle extras) {
        // A Class object names the target, so only activities in this app can be started.
        Intent intent = new Intent(from, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        from.startActivity(intent);
    }

    public static void showToastTip(String msg) {
        // Uses the application context, so it works without an activity at hand.
        Toast.makeText(GenApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * A mainland China mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static void closeKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With nothing focused there is no window token, so the keyboard is left as is.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** First call tips "再按一次退出"; a second within 2 s leaves the app for the home screen. */
    public static void exit() {
        // elapsedRealtime is unaffected by changes to the wall clock.
        long now = SystemClock.elapsedRealtime();
        Context app = GenApplication.getContext();
        // A press at 10 000 ms and another at 11 500 ms are 1 500 apart, so the second goes home;
        // at 12 500 it only repeats the tip.
        if (app == sExitApp && now - sLastExitPress < 2000) {
            // Cleared so the press after leaving starts a fresh pair.
            sExitApp = null;
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            // Needed because the start comes from the application context, not an activity.
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            app.startActivity(home);
        } else {
            sExitApp = app;
            sLastExitPress = now;
            showToastTip("再按一次退出");
        }
    }

    /**
     * The number with at least two digits, e.g. 5 -> "05".
     */
    public static String getTwoTime(int time) {
        return time < 10 ? "0" + time : String.valueOf(time);
    }
}
