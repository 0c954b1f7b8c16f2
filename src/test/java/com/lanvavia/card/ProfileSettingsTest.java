/*
 * Robolectric tests of the account screens against a test server: the user page in MainActivity
 * and UserActivity for another user, opening user pages from cards, SettingsActivity's cache,
 * share and update actions, the on-device feedback chat, and the tap logging of TestActivity. Each
 * test logs a user in through TestApp and builds activities directly. It then checks views,
 * started intents, toasts and dialogs through Robolectric shadows. The update-check test drives
 * its answer through system properties, and tearDown removes the version code afterwards.
 */
package com.lanvavia.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanvavia.card.model.CardInfo;
import com.lanvavia.card.model.event.UserInfoUpdateEvent;
import com.lanvavia.card.ui.TestActivity;
import com.lanvavia.card.ui.account.FeedbackActivity;
import com.lanvavia.card.ui.account.SettingsActivity;
import com.lanvavia.card.ui.account.UserActivity;
import com.lanvavia.card.ui.account.UserInfoActivity;
import com.lanvavia.card.ui.card.CardDetailActivity;
import com.lanvavia.card.ui.card.CardHelper;
import com.lanvavia.card.ui.main.MainActivity;
import com.lanvavia.card.util.GsonUtils;
import com.lanvavia.card.view.DRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.controller.UMSocialService;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {

    private MyApp app;

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        app = MyApp.getInstance();
    }

    @After
    public void tearDown() {
        // Removing the version code makes later update checks report no newer version.
        System.clearProperty("umeng.update.versionCode");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(ViewPager pager, int page) {
        View view = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
        return ((DRecyclerView) view.findViewById(R.id.recycler)).getRecyclerView();
    }

    private static View userPage(MainActivity main) {
        main.findViewById(R.id.tab_user).performClick();
        // Item 2 of the main pager is the user page. Clicking the tab first makes sure its
        // fragment view exists.
        return ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.pager)).getAdapter()).getItem(2).getView();
    }

    @Test
    public void ownProfileShowsTheAccountItsCountsAndBothLists() throws Exception {
        TestApp.login(1, "林溪");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View user = userPage(main);
        assertEquals(app.getString(R.string.user_title), text(user, R.id.top_title));
        // On one's own profile the settings button on the right is shown and the back button on
        // the left is hidden. Another user's page below shows the opposite.
        assertTrue(user.findViewById(R.id.right_container).isShown());
        assertFalse(user.findViewById(R.id.left_container).isShown());
        assertEquals("林溪", text(user, R.id.name));
        TestApp.waitFor(() -> "获得2个赞".equals(text(user, R.id.likes)));
        assertEquals("喜欢收集句子", text(user, R.id.brief));

        ViewPager pager = user.findViewById(R.id.pager);
        TabLayout tabs = user.findViewById(R.id.tabs);
        assertEquals(app.getString(R.string.user_tab_like), ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());
        // The released list loads at once, while the liked list fills only after its tab is
        // selected.
        TestApp.waitFor(() -> list(pager, 0).getAdapter().getItemCount() == 5);
        tabs.getTabAt(1).select();
        TestApp.waitFor(() -> list(pager, 1).getAdapter().getItemCount() == 1);

        TestApp.login(1, "新名字");
        // The name is checked right after posting the event, with no waiting, so the page has to
        // update it during the post.
        EventBus.getDefault().post(new UserInfoUpdateEvent());
        assertEquals("新名字", text(user, R.id.name));
        user.findViewById(R.id.right_container).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newUsersListsShowTheirEmptyHints() throws Exception {
        // A sina login with a fresh openid creates a new account, whose id is read from the
        // reply's model.
        JsonObject login = TestApp.api("user/login", "bindtype=sina&openid=new-1&username=new");
        TestApp.login(login.getAsJsonObject("model").get("id").getAsInt(), "new");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View user = userPage(main);
        TestApp.waitFor(() -> TestApp.findText(user, app.getString(R.string.user_tab_release_empty)) != null);
    }

    @Test
    public void authorRowOpensAnotherUsersPageButNotOnesOwn() throws Exception {
        TestApp.login(1, "林溪");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The search uses logged-in user 1 and takes the first card found. Its author is another
        // user, whose page is opened below.
        JsonObject reply = TestApp.api("text/search", "user_id=1&keyword=" + java.net.URLEncoder.encode("你要做", "UTF-8"));
        CardInfo card = GsonUtils.fromJson(reply.getAsJsonArray("models").get(0).toString(), CardInfo.class);
        CardHelper.startCardDetail(main, card);
        // The detail screen is built from the intent that startCardDetail sent, as Android would
        // do.
        CardDetailActivity detail = Robolectric.buildActivity(CardDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TestApp.idle(50);
        detail.findViewById(R.id.card_user_layout).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        UserActivity other = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        TestApp.idle(50);
        assertEquals("阿木", text(other.getWindow().getDecorView(), R.id.top_title));
        assertFalse(other.findViewById(R.id.right_container).isShown());
        TestApp.waitFor(() -> "获得1个赞".equals(text(other.getWindow().getDecorView(), R.id.likes)));
        other.findViewById(R.id.left_container).performClick();
        // The left button finishes the other user's page.
        assertTrue(other.isFinishing());

        // Left before the user's reply came: the server, held here, answers only after.
        long replies = ShadowLog.getLogsForTag("ResponseHandler").stream().filter(log -> log.msg.contains("\"model\":{")).count();
        // Holding sServer's lock spans create, pause, stop and destroy. The wait below then checks
        // that one more reply with a model was logged, and the sleep and idle let that late reply
        // be handled after the destroy.
        synchronized (TestApp.sServer) {
            Robolectric.buildActivity(UserActivity.class, intent).setup().pause().stop().destroy();
        }
        TestApp.waitFor(() -> ShadowLog.getLogsForTag("ResponseHandler").stream().filter(log -> log.msg.contains("\"model\":{")).count() > replies);
        Thread.sleep(100);
        TestApp.idle(50);

        CardHelper.startUser(main, card.getUser());
        assertNotNull(shadowOf(main).getNextStartedActivity());
        // Opening one's own id (1) starts nothing.
        CardHelper.startUser(main, GsonUtils.fromJson("{\"id\":1}", com.lanvavia.card.model.UserInfo.class));
        assertNull(shadowOf(main).getNextStartedActivity());
        // Clearing the account preferences logs the user out, and after that startUser starts
        // nothing.
        app.getSharedPreferences("account", 0).edit().clear().commit();
        CardHelper.startUser(main, card.getUser());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void settingsShowsAccountOpensInfoClearsCachesAndSharesTheApp() throws Exception {
        TestApp.login(1, "林溪");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("林溪", text(settings.getWindow().getDecorView(), R.id.settings_username));
        settings.findViewById(R.id.settings_user).performClick();
        assertEquals(UserInfoActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        ImageLoader loader = ImageLoader.getInstance();
        // Fills both image caches with one entry under a made-up URL, so that clearing them can be
        // checked.
        loader.getMemoryCache().put("http://x/a.jpg", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        loader.getDiskCache().save("http://x/a.jpg", new ByteArrayInputStream(new byte[]{1, 2, 3}), null);
        assertNotNull(loader.getDiskCache().get("http://x/a.jpg"));
        TestApp.idle(600);
        settings.findViewById(R.id.settings_cache).performClick();
        assertEquals(app.getString(R.string.settings_cache_success), ShadowToast.getTextOfLatestToast());
        assertTrue(loader.getMemoryCache().keys().isEmpty());
        // Clearing may delete the disk entry or leave a file that no longer exists, so either
        // outcome passes.
        assertTrue(loader.getDiskCache().get("http://x/a.jpg") == null || !loader.getDiskCache().get("http://x/a.jpg").exists());

        TestApp.idle(600);
        settings.findViewById(R.id.settings_share).performClick();
        // List item 1 of the share dialog shares to WeChat. The share record starts with the
        // "WEIXIN" tag, a tab and the app's share text.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals(app.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        assertTrue(UMSocialService.getShares(app).get(0).startsWith("WEIXIN\t" + app.getString(R.string.share_app_content)));
    }

    @Test
    public void feedbackKeepsTheConversationOnTheDevice() throws Exception {
        TestApp.login(1, "林溪");
        // MainActivity is built before FeedbackActivity.
        Robolectric.buildActivity(MainActivity.class).setup();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        View root = feedback.getWindow().getDecorView();
        assertNotNull(TestApp.findText(root, app.getString(R.string.feedback_welcome)));
        ((EditText) root.findViewWithTag("input")).setText("希望加夜间模式");
        root.findViewWithTag("send").performClick();
        assertNotNull(TestApp.findText(root, "希望加夜间模式"));
        ((EditText) root.findViewWithTag("input")).setText("  ");
        // Sends a message made only of spaces. No result is checked after this send.
        root.findViewWithTag("send").performClick();

        // A second FeedbackActivity still shows the welcome line and the earlier message, so the
        // conversation is stored on the device.
        ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class).setup();
        View again = controller.get().getWindow().getDecorView();
        assertNotNull(TestApp.findText(again, "希望加夜间模式"));
        assertNotNull(TestApp.findText(again, app.getString(R.string.feedback_welcome)));

        // After recreate and a new intent, the message is still shown.
        controller.recreate();
        controller.newIntent(new Intent(app, FeedbackActivity.class));
        assertNotNull(TestApp.findText(controller.get().getWindow().getDecorView(), "希望加夜间模式"));
    }

    @Test
    public void updateCheckReportsLatestOrShowsTheNewVersion() throws Exception {
        TestApp.login(1, "林溪");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.settings_update).performClick();
        // With no version code property set, the check reports that the app is up to date and
        // opens no dialog.
        assertEquals(app.getString(R.string.update_check_latest), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // A version code of 39 makes the check see a newer version. Its version name goes into the
        // dialog title and its log into the message.
        System.setProperty("umeng.update.versionCode", "39");
        System.setProperty("umeng.update.version", "1.4.0");
        System.setProperty("umeng.update.log", "新增夜间模式");
        TestApp.idle(600);
        settings.findViewById(R.id.settings_update).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getTitle().toString().contains("1.4.0"));
        assertEquals("新增夜间模式", shadowOf(dialog).getMessage().toString());

        ShadowDialog.reset();
        // Starting MainActivity again also runs the update check, and it opens the same dialog on
        // its own.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void gestureScreenLogsSingleAndDoubleTaps() throws Exception {
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        View button = test.findViewById(R.id.button);
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // A 500 ms wait is longer than Android's standard 300 ms double-tap timeout, so the first
        // tap is confirmed as a single tap.
        TestApp.idle(500);
        t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 5, 5, 0));
        // The second press comes 80 ms after the first, which is within the timeout, so the pair
        // is logged as one double tap.
        button.dispatchTouchEvent(MotionEvent.obtain(t + 80, t + 80, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t + 80, t + 110, MotionEvent.ACTION_UP, 5, 5, 0));
        StringBuilder logged = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TestActivity")) {
            logged.append(item.msg).append(' ');
        }
        // Each log message is followed by a space, which gives the trailing space.
        assertEquals("onSingleTapConfirmed onDoubleTap ", logged.toString());
    }
}
