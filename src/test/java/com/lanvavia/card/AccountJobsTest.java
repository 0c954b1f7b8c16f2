/*
 * Robolectric tests of sign-in around SplashActivity: the guide pages, the login page's buttons,
 * dialog-driven sign-in, stored or unreadable accounts, guest mode and logout. Each test starts
 * from TestApp.setUp. The helpers open the login page with the splash_login extra, fill the
 * sign-in dialog's uid and name fields, and poll for the next started activity. Results that
 * arrive later are awaited with TestApp.waitFor or TestApp.idle.
 */
package com.lanvavia.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanvavia.card.model.event.LoginEvent;
import com.lanvavia.card.ui.account.SettingsActivity;
import com.lanvavia.card.ui.main.MainActivity;
import com.lanvavia.card.ui.main.SplashActivity;
import com.lanvavia.card.util.AccountUtils;
import com.lanvavia.card.util.AppUtils;
import com.lanvavia.card.view.NonSwipeableViewPager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private MyApp app;

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        app = MyApp.getInstance();
    }

    private SplashActivity launchLoginPage() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent().putExtra("splash_login", true)).setup().get();
        NonSwipeableViewPager pager = splash.findViewById(R.id.pager);
        pager.setCurrentItem(2, false);
        TestApp.idle(400);
        return splash;
    }

    private void signIn(SplashActivity splash, int button, String uid, String name) throws Exception {
        splash.findViewById(button).performClick();
        // The form is the latest dialog, and its fields are found by the tags uid and name. Every
        // sign-in test depends on those tags.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View form = dialog.getWindow().getDecorView();
        ((EditText) form.findViewWithTag("uid")).setText(uid);
        ((EditText) form.findViewWithTag("name")).setText(name);
        // The positive button submits. The start of MainActivity comes later, which is why callers
        // use waitForStart.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private Intent waitForStart(final SplashActivity splash) throws Exception {
        // A one-element array lets the lambda keep the intent it polled. getNextStartedActivity
        // removes the intent from the queue, so the value has to be stored on the poll that finds
        // it.
        final Intent[] started = new Intent[1];
        TestApp.waitFor(() -> (started[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void guidePagesThenLoginPageWithButtons() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        NonSwipeableViewPager pager = splash.findViewById(R.id.pager);
        ViewGroup dots = splash.findViewById(R.id.indicator);
        pager.setCurrentItem(1);
        // Moving to page 1 must select the second indicator dot and deselect the first.
        assertTrue(dots.getChildAt(1).isSelected());
        assertFalse(dots.getChildAt(0).isSelected());
        pager.setCurrentItem(2);
        assertEquals(View.GONE, dots.getVisibility());
        // On the login page the test expects the pager to refuse a touch, so its onTouchEvent
        // returns false.
        assertFalse(pager.onTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, 10, 10, 0)));
        TestApp.idle(500);
        // After the first idle the buttons are still invisible. After the second they must be
        // drawn.
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.login_sina_btn).getVisibility());
        TestApp.idle(900);
        assertButtonsShow(splash);
    }

    /** Draws the window as the start command does: each login button's box holds more than its background. */
    private static void assertButtonsShow(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The window is drawn into a bitmap the size of the decor view. Under the class's native
        // graphics mode this yields real pixels to inspect.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        for (int id : new int[]{R.id.login_sina_btn, R.id.login_wechat_btn, R.id.login_skip_btn}) {
            Rect box = new Rect();
            assertTrue(activity.findViewById(id).getGlobalVisibleRect(box));
            Set<Integer> colours = new HashSet<>();
            for (int x = box.left; x < box.right; x++) {
                for (int y = box.top; y < box.bottom; y++) {
                    colours.add(picture.getPixel(x, y));
                }
            }
            // More than one colour inside a button's visible box means something besides a flat
            // background was drawn. The resource entry name labels a failing button.
            assertTrue(activity.getResources().getResourceEntryName(id), colours.size() > 1);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void laterLaunchOpensOnLoginPage() throws Exception {
        AppUtils.launcher(app);
        // After launcher the first-launch flag still reads true. Building the splash clears it,
        // and the splash opens straight on page 2.
        assertTrue(AppUtils.isFirstLauncher(app));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertFalse(AppUtils.isFirstLauncher(app));
        assertEquals(2, ((NonSwipeableViewPager) splash.findViewById(R.id.pager)).getCurrentItem());
        TestApp.idle(1200);
        assertButtonsShow(splash);
    }

    @Test
    public void sinaLoginStoresTheAccountAndOpensMain() throws Exception {
        LoginSubscriber subscriber = new LoginSubscriber();
        EventBus.getDefault().register(subscriber);
        SplashActivity splash = launchLoginPage();
        signIn(splash, R.id.login_sina_btn, "sina-77", "新用户");
        Intent started = waitForStart(splash);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(subscriber.received);
        assertEquals("新用户", AccountUtils.getUserInfo(app).getUsername());
        // The new user's id is checked only against a lower bound of 1000, not a fixed value.
        assertTrue(AccountUtils.getUserId(app) > 1000);
    }

    @Test
    public void authorisedAccountSkipsTheDialog() throws Exception {
        SplashActivity first = launchLoginPage();
        signIn(first, R.id.login_sina_btn, "1003", "小满");
        waitForStart(first);
        // Only the account preferences are cleared before setUp runs again. The test then expects
        // the Sina button to skip the form, show a ProgressDialog and sign in as user 3.
        app.getSharedPreferences("account", 0).edit().clear().commit();
        TestApp.setUp();

        SplashActivity splash = launchLoginPage();
        splash.findViewById(R.id.login_sina_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        waitForStart(splash);
        assertEquals(3, AccountUtils.getUserId(app));
    }

    @Test
    public void cancelBringsTheButtonsBack() throws Exception {
        SplashActivity splash = launchLoginPage();
        splash.findViewById(R.id.login_sina_btn).performClick();
        // The tapped button hides while the dialog is open. The negative button must bring it back
        // and leave no login.
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.login_sina_btn).getVisibility());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestApp.idle(50);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.login_sina_btn).getVisibility());
        assertFalse(AccountUtils.isLogin(app));
    }

    @Test
    public void refusedLoginShowsFailureAndTheButtons() throws Exception {
        SplashActivity splash = launchLoginPage();
        // The test expects a uid of "null" to be refused, giving the login_failure toast and
        // showing the buttons again.
        signIn(splash, R.id.login_sina_btn, "null", "x");
        TestApp.waitFor(() -> app.getString(R.string.login_failure).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.login_sina_btn).getVisibility());
        assertFalse(AccountUtils.isLogin(app));
    }

    @Test
    public void wechatNeedsTheWechatApp() throws Exception {
        SplashActivity splash = launchLoginPage();
        splash.findViewById(R.id.login_wechat_btn).performClick();
        // With no package installed, the button only toasts and opens no dialog.
        assertEquals(app.getString(R.string.login_wechat_not_installed), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installs a package under the name UmengHelper.isWechatInstalled looks for. The same
        // button then opens the form and signs in as user 2.
        shadowOf(app.getPackageManager()).installPackage(wechat);
        signIn(splash, R.id.login_wechat_btn, "wx-2002", "阿木");
        waitForStart(splash);
        assertEquals(2, AccountUtils.getUserId(app));
    }

    @Test
    public void skipOpensMainAsGuestWhoseOtherTabsAskForLogin() throws Exception {
        SplashActivity splash = launchLoginPage();
        splash.findViewById(R.id.login_skip_btn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Every tab except home must send a guest to SplashActivity with splash_login set.
        for (int tab : new int[]{R.id.tab_discover, R.id.tab_add, R.id.tab_message, R.id.tab_user}) {
            main.findViewById(tab).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(next.getBooleanExtra("splash_login", false));
        }
    }

    @Test
    public void storedAccountGoesStraightToMain() throws Exception {
        // With an account stored and launcher already called, the splash must go on to
        // MainActivity without showing the login page.
        TestApp.login(1, "林溪");
        AppUtils.launcher(app);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent started = waitForStart(splash);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void logoutClearsAccountAndAuthAndReturnsToSplash() throws Exception {
        SplashActivity splash = launchLoginPage();
        signIn(splash, R.id.login_sina_btn, "1001", "林溪");
        waitForStart(splash);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.settings_logout).performClick();

        assertFalse(AccountUtils.isLogin(app));
        assertEquals(0, AccountUtils.getUserId(app));
        assertTrue(settings.isFinishing());
        // Logout must finish both the settings screen and the MainActivity already running, and
        // that MainActivity must start SplashActivity.
        assertTrue(main.get().isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        // The Sina authorisation is cleared later than the account, so it is polled.
        TestApp.waitFor(() -> UMSocialService.getAccount(app, SHARE_MEDIA.SINA) == null);
    }

    @Test
    public void unparsableStoredAccountCountsAsLoggedInWithNoUser() {
        // Malformed JSON under user_json: isLogin still reports true, while the id reads 0 and the
        // username null.
        app.getSharedPreferences("account", 0).edit().putString("user_json", "{not json").commit();
        assertTrue(AccountUtils.isLogin(app));
        assertEquals(0, AccountUtils.getUserId(app));
        assertNull(AccountUtils.getUserInfo(app).getUsername());
    }

    /**
     * An EventBus subscriber. Once registered, the bus calls onEvent for each LoginEvent posted,
     * and received records that one arrived.
     */
    public static class LoginSubscriber {
        boolean received;

        public void onEvent(LoginEvent event) {
            received = true;
        }
    }
}
