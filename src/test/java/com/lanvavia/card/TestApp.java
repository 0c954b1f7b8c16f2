package com.lanvavia.card;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvavia.card.model.UserInfo;
import com.lanvavia.card.util.AccountUtils;
import com.lanvavia.card.util.GsonUtils;

import apiserver.ApiServer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanvavia.card.util.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import butterknife.internal.DebouncingOnClickListener;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * What every job test needs: the API server replacement on loopback with the app pointed at it
 * (back to its seed before each test), the app's process-wide state of an earlier test gone, and
 * a bounded wait that lets the main looper run while replies arrive.
 */
public final class TestApp {

    public static ApiServer sServer;
    /** This sandbox's server; each Robolectric sandbox loads its own copy of the app and of this class. */
    private static String sBaseUrl, sUpyunHost;

    private TestApp() {
    }

    public static void setUp() throws Exception {
        if (sServer == null) {
            sServer = ApiServer.startForApp();
            sBaseUrl = System.getProperty("api.base.url");
            sUpyunHost = System.getProperty("upyun.api.host");
        } else {
            sServer.load(ApiServer.DEFAULT_SEED);
            System.setProperty("api.base.url", sBaseUrl);
            System.setProperty("upyun.api.host", sUpyunHost);
        }
        setStatic(AccountUtils.class, "sUserInfo", null);
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear();
        // The image loader of an earlier test's Application stays set up; this test's one sets it up again.
        ImageLoader.getInstance().destroy();
        Method initImageLoader = MyApp.class.getDeclaredMethod("initImageLoader");
        initImageLoader.setAccessible(true);
        initImageLoader.invoke(MyApp.getInstance());
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            if (System.nanoTime() > deadline) {
                fail("timed out");
            }
            Thread.sleep(5);
        }
    }

    /**
     * Lets the main looper run for ms of its clock.
     */
    public static void idle(long ms) throws Exception {
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(1);
        }
    }

    /**
     * Loads a seed written by the test.
     */
    public static void useSeed(String json) throws Exception {
        java.io.File file = java.io.File.createTempFile("seed", ".json");
        java.nio.file.Files.write(file.toPath(), json.getBytes("UTF-8"));
        sServer.load(file.getPath());
    }

    /**
     * Posts to the API server replacement as the app does and returns the reply.
     */
    public static JsonObject api(String action, String form) throws Exception {
        String segment = action.replaceAll("\\?.*", "").replaceAll(".*/", "");
        String token = "test" + CommonUtils.getMd5Lower(segment + "<TOKEN_SALT>");
        HttpURLConnection connection = (HttpURLConnection) new URL(sBaseUrl + action).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write((form + "&apitoken=" + token).getBytes("UTF-8"));
        }
        try (InputStream in = connection.getInputStream()) {
            return new Gson().fromJson(new InputStreamReader(in, "UTF-8"), JsonObject.class);
        }
    }

    /**
     * The shown view below root whose text is this, or null.
     */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Stores a seed user as the logged-in account, as a login does.
     */
    public static void login(int id, String name) {
        AccountUtils.login(MyApp.getInstance(), GsonUtils.fromJson("{\"id\":" + id + ",\"username\":\"" + name + "\"}", UserInfo.class));
    }
}
