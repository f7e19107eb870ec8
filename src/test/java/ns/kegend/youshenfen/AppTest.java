/*
 * Shared base for the Robolectric tests. Before each test it registers MediaStoreStandIn, starts a
 * BackendServer and points the app at it through the youshenfen.base_url and qiniu.up_url system
 * properties; after each test it stops the server. Subclasses drive screens with the static
 * helpers. waitFor is the core one: it pumps the main looper while asynchronous work completes,
 * and the toast and text helpers build on it. PHONE and PWD are the credentials of the seeded
 * account.
 */
package ns.kegend.youshenfen;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import ns.kegend.youshenfen.core.AppService;
import ns.kegend.youshenfen.model.service.ModelHelper;
import youshenfen.stub.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: each test runs against a fresh backend stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String PHONE = "13800138000";
    protected static final String PWD = "123456";

    protected BackendServer server;

    @Before
    public void startServer() {
        // The provider is registered before any test activity can launch a camera intent.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        server = BackendServer.start(0);
        // The URLs come from the started server, so these properties can only be set after start.
        System.setProperty("youshenfen.base_url", server.baseUrl());
        System.setProperty("qiniu.up_url", server.upUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The device's media store, which Robolectric lacks: Android scans a camera intent's file output
     * (targetSdk < 30) through it. This scan answers with the file's own Uri, which the intent keeps.
     */
    public static class MediaStoreStandIn extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // arg is taken as a file path, and the reply carries its file Uri under EXTRA_STREAM.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        /**
         * The remaining operations answer with null or 0, since nothing queries or changes media
         * rows.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Logs the seeded user in through the app's API and cache, as LoginPresenter does. */
    protected static void login(String phone, String pwd) {
        // Blocks on the first emitted user and caches it, so screens the test builds afterwards
        // find a logged-in user.
        ModelHelper.cacheUser(AppService.getHttpApi().login(phone, pwd, 101, "test").toBlocking().first());
    }

    /** Runs the main looper until the condition holds, for at most 10 seconds. */
    public static void waitFor(Callable<Boolean> condition) {
        // The deadline is 10000 ms from the first check.
        long deadline = System.currentTimeMillis() + 10000;
        try {
            // The condition is checked before any idling, so a condition that already holds
            // returns at once.
            while (!condition.call()) {
                // fail throws an AssertionError, which is an Error and so passes through the catch
                // below unchanged.
                if (System.currentTimeMillis() > deadline) fail("timed out waiting");
                // The sleep lets background threads, such as HTTP calls to the server, post their
                // results; the next idle then runs them.
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (Exception e) {
            // Exceptions from the condition, and an InterruptedException from the sleep, fail the
            // test with the cause attached.
            throw new AssertionError(e);
        }
    }

    /** Waits until the given tip has been shown as a toast. */
    protected static void waitForTip(final String tip) {
        // showedToast matches any toast shown so far, not only the latest or a new one.
        waitFor(() -> ShadowToast.showedToast(tip));
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // INVISIBLE and GONE views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) return texts;
        // Buttons and edit fields are TextViews too; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The text of the TextView with the id in the activity or view. */
    protected static String text(Object screen, int id) {
        // Anything that is not an Activity is cast to View.
        View v = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((View) screen).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /**
     * Sets the text directly; listeners on the field see it as they would any setText, which is
     * how the tests enable buttons.
     */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The titles (txt_title) of the list's shown items. */
    protected static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // getChildCount counts only attached item views, so items scrolled out of view are not
        // listed.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(text(list.getChildAt(i), R.id.txt_title));
        }
        return titles;
    }

    /** Scrolls the list to its end with a last downward move, which asks for the next page. */
    protected static void loadMore(RecyclerView list) {
        // The jump of 100000 px stops at the end of the content.
        list.scrollBy(0, 100000);
        list.smoothScrollBy(0, 1);
    }

    /** Writes a real PNG picture of the given width to the file, as a camera or album would. */
    protected static File png(File file, int width) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The height is always 30 and only the width differs, so files written at different
            // widths differ byte for byte. The upload checks rely on this.
            Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
