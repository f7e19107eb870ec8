/*
 * Hands out process-wide services (the Retrofit HttpApi, one Gson, the default EventBus, and the
 * preferences and database helpers), each built on first use inside a synchronized getter so that
 * two first calls racing each other build only one. The HttpApi converts bodies with the same Gson
 * that getGson returns, so requests and HttpErrorHelper parse JSON by the same rules. The two
 * helpers that need a context use whatever GenApplication.getContext() returns at the time, so
 * they work only after GenApplication.onCreate has stored it.
 */
package ns.kegend.youshenfen.core;

import android.content.Context;

import com.google.gson.Gson;

import ns.kegend.youshenfen.model.http.HttpApi;
import okhttp3.OkHttpClient;
import org.greenrobot.eventbus.EventBus;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Static access to the app's shared services, each made on first use.
 */
public class AppService {

    private static Gson sGson;
    private static HttpApi sHttpApi;
    /**
     * The URL that sHttpApi was built with. Every getHttpApi call compares the property against it
     * to notice a change.
     */
    private static String sBaseUrl;
    private static Context sContext;
    private static PreferencesHelper sPreferencesHelper;
    private static DbHelper sDbHelper;

    /**
     * The API on the base URL from the system property "youshenfen.base_url", else
     * AppNetConfig.BASE_URL; it is built again when that property changes.
     */
    public static synchronized HttpApi getHttpApi() {
        String baseUrl = System.getProperty("youshenfen.base_url", AppNetConfig.BASE_URL);
        // Builds on first use, or when the property now names another URL. For example, switching
        // the property from A to B makes the next call build a client for B, and switching back
        // builds again.
        if (sHttpApi == null || !baseUrl.equals(sBaseUrl)) {
            sHttpApi = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(new OkHttpClient())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(getGson()))
                    .build()
                    .create(HttpApi.class);
            // Recorded only after the build chain has finished, so a build that throws leaves the
            // old API and URL pair as it was.
            sBaseUrl = baseUrl;
        }
        return sHttpApi;
    }

    public static synchronized Gson getGson() {
        if (sGson == null) {
            sGson = new Gson();
        }
        return sGson;
    }

    /**
     * Not synchronized because it keeps no field of its own; EventBus.getDefault returns the
     * library's one shared instance.
     */
    public static EventBus getBus() {
        return EventBus.getDefault();
    }

    public static synchronized PreferencesHelper getPreferencesHelper() {
        // Runs before the null check so a changed context discards the old helper before the field
        // is tested.
        checkContext();
        if (sPreferencesHelper == null) {
            sPreferencesHelper = new PreferencesHelper(sContext);
        }
        return sPreferencesHelper;
    }

    public static synchronized DbHelper getDbHelper() {
        checkContext();
        if (sDbHelper == null) {
            sDbHelper = new DbHelper(sContext);
        }
        return sDbHelper;
    }

    /**
     * Drops the helpers made for an earlier application instance (each Robolectric test has its own).
     */
    private static void checkContext() {
        // Compares by identity, so only a different Context object counts as a change.
        if (sContext != GenApplication.getContext()) {
            sContext = GenApplication.getContext();
            sPreferencesHelper = null;
            sDbHelper = null;
        }
    }
}
