package com.lanvavia.card;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanvavia.card.model.UserInfo;
import com.lanvavia.card.util.AccountUtils;
import com.lanvavia.card.util.GsonUtils;

import apiserver.ApiServer;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * What every job test needs: the API server replacement on loopback with the app pointed at it
 * (back to its seed before each test), the app's process-wide state of an earlier test gone, and
 * a bounded wait that lets the main looper run while replies arrive.
 */
public final class TestApp {

    private static ApiServer sServer;

    private TestApp() {
    }

    public static void setUp() throws Exception {
        if (sServer == null) {
            sServer = ApiServer.startForApp();
        } else {
            sServer.reset();
        }
        setStatic(AccountUtils.class, "sUserInfo", null);
        setStatic(EventBus.class, "defaultInstance", null);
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
     * Stores a seed user as the logged-in account, as a login does.
     */
    public static void login(int id, String name) {
        AccountUtils.login(MyApp.getInstance(), GsonUtils.fromJson("{\"id\":" + id + ",\"username\":\"" + name + "\"}", UserInfo.class));
    }
}
