/*
 * Drives card publishing, the discover pager and the tag screen through Robolectric against the
 * API server replacement that TestApp sets up. Activities are chained by hand: a click records an
 * intent, the test builds the next activity from it, and results go back through receiveResult
 * because Robolectric delivers none by itself. The shared toPreview field carries the
 * editor-to-preview intent so that the preview's result can later be returned to the same editor.
 * Asynchronous replies are awaited with TestApp.waitFor, and turning sServer's availability off
 * simulates network failures.
 */
package com.lanvavia.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lanvavia.card.ui.card.CardEditActivity;
import com.lanvavia.card.ui.card.CardEditPreviewActivity;
import com.lanvavia.card.ui.card.CardEditReferenceActivity;
import com.lanvavia.card.ui.card.CardShareDialogFragment;
import com.lanvavia.card.ui.discover.DiscoverActivity;
import com.lanvavia.card.ui.main.MainActivity;
import com.lanvavia.card.ui.tag.TagActivity;
import com.lanvavia.card.view.DRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublishDiscoverTagTest {

    /**
     * The application as it stands after setUp, used to resolve the string resources that toasts,
     * dialogs and load views are compared against.
     */
    private MyApp app;

    @Before
    public void setUp() throws Exception {
        // Reloads the server seed and clears the login, the event bus and the image loader, so no
        // test sees state from an earlier one.
        TestApp.setUp();
        app = MyApp.getInstance();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * DRecyclerView wraps the real list; this unwraps the first view with id recycler under root,
     * in tree order.
     */
    private static RecyclerView list(View root) {
        return ((DRecyclerView) root.findViewById(R.id.recycler)).getRecyclerView();
    }

    /**
     * The add tab only records a start request, so the editor is built from the intent that
     * getNextStartedActivity returns.
     */
    private CardEditActivity openEditor(MainActivity main) {
        main.findViewById(R.id.tab_add).performClick();
        return Robolectric.buildActivity(CardEditActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Set by preview(); a test keeps it so that the editor can receive the preview's result under
     * the same intent it started.
     */
    private Intent toPreview;

    private CardEditPreviewActivity preview(CardEditActivity editor) {
        editor.findViewById(R.id.right_container).performClick();
        // getNextStartedActivity removes the intent from Robolectric's queue, so it has to be kept
        // here for the later receiveResult call.
        toPreview = shadowOf(editor).getNextStartedActivity();
        return Robolectric.buildActivity(CardEditPreviewActivity.class, toPreview).setup().get();
    }

    @Test
    public void publishSendsTextAndReferenceAndEveryoneFollows() throws Exception {
        TestApp.login(3, "小满");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_user).performClick();
        ViewPager mainPager = main.findViewById(R.id.pager);
        // The third page of the main pager holds a nested pager whose first list shows the user's
        // releases.
        ViewPager userPager = mainPager.getChildAt(2).findViewById(R.id.pager);
        final RecyclerView releases = list(userPager);
        // User 3 starts with four releases in the default seed, and publishing must raise that to
        // five.
        TestApp.waitFor(() -> releases.getAdapter().getItemCount() == 4);
        // Moves the nested pager off page 0, so the later check shows that publishing brings it
        // back.
        userPager.setCurrentItem(1);

        CardEditActivity editor = openEditor(main);
        editor.findViewById(R.id.right_container).performClick();
        // With no text, the next button only shows a toast and starts nothing.
        assertEquals(app.getString(R.string.card_edit_content_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.input)).setText("  今天也要好好吃饭  ");

        editor.findViewById(R.id.reference_content).performClick();
        Intent toReference = shadowOf(editor).getNextStartedActivity();
        // No reference has been chosen yet, so the reference screen is opened with an empty
        // string.
        assertEquals("", toReference.getStringExtra("reference"));
        CardEditReferenceActivity reference = Robolectric.buildActivity(CardEditReferenceActivity.class, toReference).setup().get();
        ((EditText) reference.findViewById(R.id.input)).setText("  妈妈 ");
        // Confirming trims "  妈妈 " to "妈妈", sets the result and finishes the screen.
        reference.findViewById(R.id.right_container).performClick();
        assertTrue(reference.isFinishing());
        shadowOf(editor).receiveResult(toReference, Activity.RESULT_OK, shadowOf(reference).getResultIntent());
        assertEquals("妈妈", text(editor, R.id.reference_content));

        CardEditPreviewActivity preview = preview(editor);
        // The preview shows the trimmed text: "  今天也要好好吃饭  " becomes "今天也要好好吃饭".
        assertEquals("今天也要好好吃饭", text(preview, R.id.content));
        assertEquals("妈妈", text(preview, R.id.reference));
        preview.findViewById(R.id.right_container).performClick();
        // Publishing waits for a server reply, so the looper has to run until the preview finishes
        // on success.
        TestApp.waitFor(preview::isFinishing);
        assertEquals(app.getString(R.string.card_edit_release_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        // Handing RESULT_OK back to the editor makes it finish as well, which completes the flow.
        shadowOf(editor).receiveResult(toPreview, Activity.RESULT_OK, null);
        assertTrue(editor.isFinishing());

        assertEquals(0, mainPager.getCurrentItem());
        assertEquals(0, userPager.getCurrentItem());
        TestApp.waitFor(() -> releases.getAdapter().getItemCount() == 5);
        // After the scroll, the looper needs time to lay out row 0; until then
        // findViewHolderForAdapterPosition returns null.
        releases.scrollToPosition(0);
        TestApp.idle(30);
        assertEquals("今天也要好好吃饭", ((TextView) releases.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content)).getText().toString());
        // The newest card comes first in the server's list, and its reference is stored trimmed.
        assertEquals("妈妈", TestApp.api("text/list-by-user-id", "user_id=3").getAsJsonArray("models").get(0).getAsJsonObject().get("reference").getAsString());
    }

    @Test
    public void backAsksBeforeDroppingTextAndPreviewBackKeepsIt() throws Exception {
        TestApp.login(3, "小满");
        CardEditActivity editor = openEditor(Robolectric.buildActivity(MainActivity.class).setup().get());
        ((EditText) editor.findViewById(R.id.input)).setText("一句话");
        CardEditPreviewActivity preview = preview(editor);
        // The preview's left button goes back with RESULT_CANCELED and drops nothing in the
        // editor.
        preview.findViewById(R.id.left_container).performClick();
        assertTrue(preview.isFinishing());
        shadowOf(editor).receiveResult(toPreview, Activity.RESULT_CANCELED, null);
        assertFalse(editor.isFinishing());
        assertEquals("一句话", text(editor, R.id.input));

        // Back with text in the input asks first; the editor stays open until the positive button
        // is pressed.
        editor.onBackPressed();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.card_edit_quit_hint), ((TextView) dialog.getContentView()).getText().toString());
        assertFalse(editor.isFinishing());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void failedPublishStaysOnThePreview() throws Exception {
        TestApp.login(3, "小满");
        // The preview is built directly with the two extras it reads, skipping the editor.
        CardEditPreviewActivity preview = Robolectric.buildActivity(CardEditPreviewActivity.class,
                new Intent().putExtra("card_content", "一句话").putExtra("card_reference", "")).setup().get();
        TestApp.sServer.setAvailable(false);
        preview.findViewById(R.id.right_container).performClick();
        TestApp.waitFor(() -> app.getString(R.string.net_failure).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(preview.isFinishing());

        // Without those extras the preview finishes itself during setup.
        CardEditPreviewActivity empty = Robolectric.buildActivity(CardEditPreviewActivity.class, new Intent()).setup().get();
        assertTrue(empty.isFinishing());
    }

    @Test
    public void referenceKeyboardActionReturnsTrimmedTextAndLeftKeepsIt() {
        CardEditReferenceActivity reference = Robolectric.buildActivity(CardEditReferenceActivity.class,
                new Intent().putExtra("reference", "旧的")).setup().get();
        EditText input = reference.findViewById(R.id.input);
        assertEquals("旧的", input.getText().toString());
        input.setText(" 新的 ");
        // The keyboard's done action works like the confirm button and trims " 新的 " to "新的".
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("新的", shadowOf(reference).getResultIntent().getStringExtra("reference"));

        CardEditReferenceActivity left = Robolectric.buildActivity(CardEditReferenceActivity.class,
                new Intent().putExtra("reference", "旧的")).setup().get();
        // The left button finishes with RESULT_CANCELED, so the caller keeps its old reference.
        left.findViewById(R.id.left_container).performClick();
        assertTrue(left.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(left).getResultCode());
    }

    /**
     * Asserts that the load view is still shown after a second of looper clock, then waits until
     * it hides. The returned screen therefore always has its pager filled.
     */
    private DiscoverActivity discover() throws Exception {
        DiscoverActivity discover = Robolectric.buildActivity(DiscoverActivity.class).setup().get();
        TestApp.idle(1000);
        assertTrue(discover.findViewById(R.id.loadview).isShown());
        TestApp.waitFor(() -> !discover.findViewById(R.id.loadview).isShown());
        return discover;
    }

    @Test
    public void discoverLikesAndPassesCardByCardUntilTheEnd() throws Exception {
        TestApp.login(3, "小满");
        DiscoverActivity discover = discover();
        ViewPager pager = discover.findViewById(R.id.pager);
        // The default seed gives user 3 nine discover cards.
        assertEquals(9, pager.getAdapter().getCount());
        assertNotNull(TestApp.findText(discover.getWindow().getDecorView(), "你要做一个不动声色的大人了。"));

        discover.findViewById(R.id.btn_like).performClick();
        assertEquals(View.VISIBLE, discover.findViewById(R.id.hint_image).getVisibility());
        // Next does not turn the page at once: after 400 ms the pager is still on page 0, and only
        // later on page 1.
        discover.findViewById(R.id.btn_next).performClick();
        TestApp.idle(400);
        assertEquals(0, pager.getCurrentItem());
        TestApp.waitFor(() -> pager.getCurrentItem() == 1);
        discover.findViewById(R.id.btn_next).performClick();
        TestApp.waitFor(() -> pager.getCurrentItem() == 2);
        assertEquals(2, TestApp.api("up/list", "user_id=3&author_id=3").getAsJsonArray("models").size());
        // Both cards shown so far were passed, so the server's discover list drops from nine to
        // seven.
        assertEquals(7, TestApp.api("text/discover", "user_id=3").getAsJsonArray("models").size());

        // Jumps straight to the last of the nine pages, index 8, without animation. Next past it
        // finishes the screen with the discover_empty toast.
        pager.setCurrentItem(8, false);
        discover.findViewById(R.id.btn_next).performClick();
        TestApp.waitFor(discover::isFinishing);
        assertEquals(app.getString(R.string.discover_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void discoverWithNothingLeftSaysSoInTheLoadView() throws Exception {
        // A seed with one user and no cards makes the load view show discover_empty instead of a
        // pager.
        TestApp.useSeed("{\"users\":[{\"id\":3,\"username\":\"小满\"}],\"cards\":[]}");
        TestApp.login(3, "小满");
        DiscoverActivity discover = Robolectric.buildActivity(DiscoverActivity.class).setup().get();
        TestApp.waitFor(() -> TestApp.findText(discover.findViewById(R.id.loadview), app.getString(R.string.discover_empty)) != null);
    }

    @Test
    public void discoverFailuresOfferRetryAndAnotherTry() throws Exception {
        TestApp.login(3, "小满");
        TestApp.sServer.setAvailable(false);
        DiscoverActivity discover = Robolectric.buildActivity(DiscoverActivity.class).setup().get();
        // A failed first load shows a retry button, and the retry succeeds once the server is
        // back.
        TestApp.waitFor(() -> discover.findViewById(R.id.retry).isShown());
        TestApp.sServer.setAvailable(true);
        discover.findViewById(R.id.retry).performClick();
        TestApp.waitFor(() -> !discover.findViewById(R.id.loadview).isShown());

        TestApp.sServer.setAvailable(false);
        // A like that fails only toasts, and the next button still moves on afterwards.
        discover.findViewById(R.id.btn_like).performClick();
        TestApp.waitFor(() -> app.getString(R.string.net_failure).equals(ShadowToast.getTextOfLatestToast()));
        TestApp.sServer.setAvailable(true);
        discover.findViewById(R.id.btn_next).performClick();
        TestApp.waitFor(() -> ((ViewPager) discover.findViewById(R.id.pager)).getCurrentItem() == 1);

        discover.findViewById(R.id.right_container).performClick();
        // Showing the dialog fragment is a posted transaction, so the looper runs before the
        // lookup by its simple class name.
        TestApp.idle(50);
        assertNotNull(discover.getSupportFragmentManager().findFragmentByTag(CardShareDialogFragment.class.getSimpleName()));
    }

    /**
     * tag_id 0 is refused with an IllegalArgumentException during setup.
     */
    @Test(expected = IllegalArgumentException.class)
    public void tagWithoutIdIsRefused() {
        Robolectric.buildActivity(TagActivity.class, new Intent().putExtra("tag_id", 0)).setup();
    }
}
