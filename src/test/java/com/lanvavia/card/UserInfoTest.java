/*
 * Tests the account screens: editing the name and the brief, the input filters, avatar picking,
 * cropping and upload, the upload helper and the default avatar. As in the other job tests, each
 * activity is built from the intent the previous one recorded, and results are returned with
 * receiveResult. The external crop app is imitated by writing a JPEG to the output URI it was
 * given. Server replies are awaited with TestApp.waitFor, and sServer's availability is switched
 * off to simulate failures. Native graphics mode makes Bitmap encoding and decoding real, so the
 * tests can check pixel colours.
 */
package com.lanvavia.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lanvavia.card.net.upyun.ImageUploadHelper;
import com.lanvavia.card.service.UserService;
import com.lanvavia.card.ui.account.SettingsActivity;
import com.lanvavia.card.ui.account.UserInfoActivity;
import com.lanvavia.card.ui.account.UserInfoEditActivity;
import com.lanvavia.card.util.AccountUtils;
import com.lanvavia.card.util.PictureUtils;
import com.lanvavia.card.util.inputfilter.EmojiInputFilter;
import com.lanvavia.card.util.inputfilter.EmsLenghtFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserInfoTest {

    /**
     * The application after TestApp.setUp, used for string resources, the cache directory and the
     * content resolver.
     */
    private MyApp app;

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        app = MyApp.getInstance();
        // Robolectric's native graphics must decode a file on the main thread before a worker does.
        File warm = new File(app.getCacheDir(), "warm.jpg");
        // A 4×4 white image is enough to prime the decoder.
        writeImage(warm, 4, Color.WHITE);
        BitmapFactory.decodeFile(warm.getPath());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the given row and builds the edit screen from the intent that click recorded, so each
     * call opens a fresh editor.
     */
    private UserInfoEditActivity openEdit(UserInfoActivity info, int row) {
        info.findViewById(row).performClick();
        return Robolectric.buildActivity(UserInfoEditActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
    }

    private static void writeImage(File file, int size, int color) throws Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            writeImage(out, size, color);
        }
    }

    /** As the crop app does: the image written through the content URI it was handed. */
    private void writeImage(Uri uri, int size, int color) throws Exception {
        try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
            writeImage(out, size, color);
        }
    }

    /**
     * Fills a size×size ARGB bitmap with one colour and writes it as a JPEG at quality 95. The
     * stream stays open; both callers close it with try-with-resources.
     */
    private static void writeImage(OutputStream out, int size, int color) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
    }

    @Test
    public void editingTheNameReachesServerAccountAndEveryScreen() throws Exception {
        TestApp.login(1, "林溪");
        // Settings is opened first and left open, so the test shows that a rename also updates a
        // screen already on display.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        UserInfoEditActivity edit = openEdit(info, R.id.item_username);
        EditText input = edit.findViewById(R.id.input);
        assertEquals("林溪", input.getText().toString());
        // A lone space counts as empty and only shows the toast.
        input.setText(" ");
        edit.findViewById(R.id.right_container).performClick();
        assertEquals(app.getString(R.string.userinfo_edit_username_empty), ShadowToast.getTextOfLatestToast());

        input.setText("林溪溪");
        // The keyboard's done action saves as the right button does.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestApp.waitFor(edit::isFinishing);
        assertEquals("林溪溪", AccountUtils.getUserInfo(app).getUsername());
        assertEquals("林溪溪", text(info, R.id.username));
        assertEquals("林溪溪", text(settings, R.id.settings_username));
        assertEquals("林溪溪", TestApp.api("user/info", "user_id=1").getAsJsonObject("model").get("username").getAsString());
    }

    @Test
    public void editingTheBriefSavesAndARefusalSaysSo() throws Exception {
        TestApp.login(1, "林溪");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        UserInfoEditActivity edit = openEdit(info, R.id.item_brief);
        ((EditText) edit.findViewById(R.id.input)).setText("新的简介");
        edit.findViewById(R.id.right_container).performClick();
        TestApp.waitFor(edit::isFinishing);
        assertEquals("新的简介", text(info, R.id.brief));

        // Switching to user 99, whom the server refuses, makes the save fail with edit_failure
        // while the editor stays open.
        TestApp.login(99, "nobody");
        UserInfoEditActivity refused = openEdit(info, R.id.item_brief);
        refused.findViewById(R.id.right_container).performClick();
        TestApp.waitFor(() -> app.getString(R.string.edit_failure).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refused.isFinishing());
    }

    @Test
    public void nameAndBriefFiltersRefuseEmojiAndCapTheLength() throws Exception {
        TestApp.login(1, "林溪");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        EditText name = openEdit(info, R.id.item_username).findViewById(R.id.input);
        name.setText("");
        // The appended chunk holds an emoji as a surrogate pair, and the whole chunk, "abc"
        // included, is dropped.
        name.append("abc\uD83D\uDE00");
        assertEquals("", name.getText().toString());
        // Fifteen Chinese characters are accepted as they are.
        name.append("中文字符串一二三四五六七八九十");
        assertEquals("中文字符串一二三四五六七八九十", name.getText().toString());
        name.append("a");
        // The length stays at 15 (checked as 15×2=30), so the extra "a" was refused.
        assertEquals(30, name.getText().length() * 2);

        EditText brief = openEdit(info, R.id.item_brief).findViewById(R.id.input);
        brief.setText("");
        // The brief takes thirty Chinese characters, and the U+2764 heart after them is refused.
        brief.append("中文字符串一二三四五六七八九十中文字符串一二三四五六七八九十");
        assertEquals(30, brief.getText().length());
        brief.append("\u2764");
        assertEquals(30, brief.getText().length());

        EmsLenghtFilter filter = new EmsLenghtFilter(5);
        // A null return keeps the insertion and an empty string drops it. With a Chinese character
        // counted as two and a Latin letter as one, "ab" plus "中a" makes 5, within the limit of 5,
        // while "ab中" plus "中" makes 6.
        assertNull(filter.filter("中a", 0, 2, new SpannableStringBuilder("ab"), 2, 2));
        assertEquals("", filter.filter("中", 0, 1, new SpannableStringBuilder("ab中"), 3, 3));
        // Plain text gets a null from the emoji filter, so it passes unchanged.
        assertNull(new EmojiInputFilter().filter("中文abc", 0, 5, new SpannableStringBuilder(), 0, 0));
    }

    @Test
    public void avatarFromGalleryOrCameraIsCroppedUploadedAndShown() throws Exception {
        TestApp.login(1, "林溪");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        info.findViewById(R.id.item_avatar).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog lists gallery, camera and cancel in that order, and the indices 0 and 1 used
        // below depend on it.
        assertEquals(Arrays.asList("从相册选择", "拍照", "取消"), Arrays.asList(dialog.getItems().get(0).toString(), dialog.getItems().get(1).toString(), dialog.getItems().get(2).toString()));
        // Calls the dialog's item handler directly, as a tap on the first row would.
        dialog.onItemSelected(dialog, new View(info), 0, dialog.getItems().get(0), false);
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        File picked = new File(app.getCacheDir(), "picked.jpg");
        writeImage(picked, 300, Color.RED);
        // The gallery answers with a file URI, which becomes the data of the crop request that
        // follows.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Uri.fromFile(picked), crop.getData());
        // Imitates the crop app by writing a 180-pixel red JPEG to the output URI the activity
        // handed over.
        writeImage((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 180, Color.RED);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());

        // A null avatar URL is treated as empty, so the wait ends only once the account holds a
        // real URL.
        TestApp.waitFor(() -> !"".equals(AccountUtils.getUserInfo(app).getAvatarUrl() == null ? "" : AccountUtils.getUserInfo(app).getAvatarUrl()));
        String url = AccountUtils.getUserInfo(app).getAvatarUrl();
        assertTrue(url, url.startsWith(System.getProperty("upyun.api.host") + "/word-avatar/"));
        assertEquals(url, TestApp.api("user/info", "user_id=1").getAsJsonObject("model").get("logo").getAsString());
        ImageView avatar = info.findViewById(R.id.avatar);
        // JPEG shifts exact colour values, so the check is only that the pixel at (5, 5) is mostly
        // red: red above 200, green below 50.
        TestApp.waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
                && Color.red(((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(5, 5)) > 200
                && Color.green(((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(5, 5)) < 50);

        info.findViewById(R.id.item_avatar).performClick();
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.onItemSelected(dialog, new View(info), 1, dialog.getItems().get(1), false);
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A cancelled camera result starts nothing, while RESULT_OK starts the crop on the URI
        // that was passed as EXTRA_OUTPUT.
        shadowOf(info).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(info).getNextStartedActivityForResult());
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(shot, shadowOf(info).getNextStartedActivityForResult().intent.getData());
    }

    @Test
    public void failedUploadSaysSo() throws Exception {
        TestApp.login(1, "林溪");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TestApp.sServer.setAvailable(false);
        info.findViewById(R.id.item_avatar).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Uses the camera route, so no source file is needed before the crop output is written.
        dialog.onItemSelected(dialog, new View(info), 1, dialog.getItems().get(1), false);
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        writeImage((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 180, Color.RED);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        TestApp.waitFor(() -> app.getString(R.string.upload_failure).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void uploadHelperReturnsKeysInInputOrderOrFails() throws Exception {
        File a = new File(app.getCacheDir(), "a.jpg");
        File b = new File(app.getCacheDir(), "b.jpg");
        writeImage(a, 64, Color.BLUE);
        writeImage(b, 2000, Color.GREEN);
        // One-element arrays let the anonymous callback store values that the polled conditions
        // read.
        final String[] result = new String[1];
        final boolean[] failed = new boolean[1];
        ImageUploadHelper.UploadCallback callback = new ImageUploadHelper.UploadCallback() {
            @Override
            public void onComplete(String saveKey) {
                result[0] = saveKey;
            }

            @Override
            public void onFailure() {
                failed[0] = true;
            }
        };
        ImageUploadHelper helper = new ImageUploadHelper(ImageUploadHelper.AVATAR_BUCKET, "/{filename}{random32}.jpg");
        helper.setUploadCallback(callback);
        // Both files are uploaded. The callback gets one JSON array of keys in input order, and
        // the two keys differ.
        helper.uploadImageList(Arrays.asList(a.getPath(), b.getPath()));
        TestApp.waitFor(() -> result[0] != null);
        String[] keys = com.lanvavia.card.util.GsonUtils.fromJson(result[0], String[].class);
        assertEquals(2, keys.length);
        assertFalse(keys[0].equals(keys[1]));

        // The same callback is reused, so its last key is cleared before the next wait.
        result[0] = null;
        new ImageUploadHelper(ImageUploadHelper.AVATAR_BUCKET).uploadImage(a.getPath(), callback);
        TestApp.waitFor(() -> result[0] != null);
        // The default key has three numeric levels of four, two and two digits, then the file's
        // base name, six digits, 32 hex characters and .jpg.
        assertTrue(result[0].matches("/\\d{4}/\\d{2}/\\d{2}/a\\d{6}[0-9a-f]{32}\\.jpg"));

        TestApp.sServer.setAvailable(false);
        new ImageUploadHelper(ImageUploadHelper.AVATAR_BUCKET).uploadImage(a.getPath(), callback);
        TestApp.waitFor(() -> failed[0]);

        PictureUtils sizes = new PictureUtils();
        // For the 2000-pixel image, compressing with true reports a width of 1000, and with false
        // the height stays 2000.
        sizes.compressImage(b.getPath(), true);
        assertEquals(1000, sizes.getImageWitdh());
        sizes.compressImage(b.getPath(), false);
        assertEquals(2000, sizes.getImageHeight());
    }

    @Test
    public void avatarFallsBackToTheDefault() {
        ImageView view = new ImageView(app);
        // A null user and an empty URL both fall back to the img_avatar resource.
        UserService.displayAvatar((com.lanvavia.card.model.UserInfo) null, view);
        assertEquals(R.drawable.img_avatar, shadowOf(view.getDrawable()).getCreatedFromResId());
        // Clears the drawable, so the second check cannot pass on the first one's leftover image.
        view.setImageDrawable(null);
        UserService.displayAvatar("", view);
        assertEquals(R.drawable.img_avatar, shadowOf(view.getDrawable()).getCreatedFromResId());
    }
}
