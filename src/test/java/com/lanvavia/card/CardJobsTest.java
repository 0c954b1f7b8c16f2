/*
 * Robolectric tests, in native graphics mode, of the card screens against the server and seed data
 * behind TestApp. They cover the home feed with date headers, paging and refresh, the detail pager
 * and single-card detail, search, tags, likes, comments, replies, deletion, copying and screenshot
 * sharing. The helpers load the home list, open the detail pager from a tapped row and keep its
 * controller so tests can recreate it. They also find the page on screen, scroll rows into view
 * and pick MaterialDialog items. Server state is read back through TestApp.api and counters,
 * polled with TestApp.waitFor.
 */
package com.lanvavia.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.lanvavia.card.model.CardInfo;
import com.lanvavia.card.ui.card.CardCommentActivity;
import com.lanvavia.card.ui.card.CardDetailActivity;
import com.lanvavia.card.ui.card.CardDetailPagerActivity;
import com.lanvavia.card.ui.card.CardHelper;
import com.lanvavia.card.ui.card.CardSearchActivity;
import com.lanvavia.card.ui.main.MainActivity;
import com.lanvavia.card.ui.tag.TagActivity;
import com.lanvavia.card.util.GsonUtils;
import com.lanvavia.card.view.DRecyclerView;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardJobsTest {

    private MyApp app;
    /**
     * Set by openDetail. Tests that recreate the detail pager use it after calling openDetail.
     */
    private ActivityController<CardDetailPagerActivity> detailController;

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        app = MyApp.getInstance();
    }

    private static RecyclerView list(View root) {
        // Each list here sits in a DRecyclerView with id recycler. The inner RecyclerView is the
        // one that holds the adapter.
        return ((DRecyclerView) root.findViewById(R.id.recycler)).getRecyclerView();
    }

    private MainActivity homeLoaded() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = list(main.findViewById(R.id.pager));
        // Waits for the first page, then idles so rows are laid out and
        // findViewHolderForAdapterPosition returns holders.
        TestApp.waitFor(() -> list.getAdapter().getItemCount() > 0);
        TestApp.idle(50);
        return main;
    }

    private static int cardCount(RecyclerView list) {
        int cards = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Sums the view types. This counts cards only while headers have type 0 and cards type
            // 1; any other type value would skew the count.
            cards += list.getAdapter().getItemViewType(i);
        }
        return cards;
    }

    /** The detail pager opened by tapping the home card at this adapter position. */
    private CardDetailPagerActivity openDetail(int position) throws Exception {
        MainActivity main = homeLoaded();
        RecyclerView list = list(main.findViewById(R.id.pager));
        // Positions include header rows, and position 0 is a date header.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        detailController = Robolectric.buildActivity(CardDetailPagerActivity.class, intent).setup();
        CardDetailPagerActivity detail = detailController.get();
        // The page is ready once its list holds more than the card row, or once the end line shows
        // for a card with no comments.
        TestApp.waitFor(() -> list(currentPage(detail)).getAdapter().getItemCount() > 1
                || TestApp.findText(detail.getWindow().getDecorView(), app.getString(R.string.list_end)) != null);
        return detail;
    }

    private static View currentPage(CardDetailPagerActivity detail) {
        ViewPager pager = detail.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // ViewPager keeps neighbouring pages as children. The one on screen has its left edge
            // equal to the pager's scroll offset. Returns null if no child lines up, as during a
            // scroll.
            if (child.getLeft() - pager.getScrollX() == 0) {
                return child;
            }
        }
        return null;
    }

    /** The row at this position, scrolled into view. */
    private static View row(RecyclerView list, int position) throws Exception {
        // Rows off screen have no holder. Scrolling and idling first makes the lookup non-null.
        list.scrollToPosition(position);
        TestApp.idle(30);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static MaterialDialog latestMaterialDialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static void choose(int which) {
        MaterialDialog dialog = latestMaterialDialog();
        // Calls the dialog's item callback directly, as if the row at which were tapped, passing a
        // throwaway view.
        dialog.onItemSelected(dialog, new View(dialog.getContext()), which, dialog.getItems().get(which), false);
    }

    @Test
    public void homeFeedPagesHotCardsUnderDateHeaders() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.findViewById(R.id.pager);
        final RecyclerView list = list(home);
        TestApp.waitFor(() -> list.getAdapter().getItemCount() > 0);
        TestApp.idle(50);
        // The first page holds 10 cards. Header rows make up the rest of the item count.
        assertEquals(10, cardCount(list));
        assertEquals(0, list.getAdapter().getItemViewType(0));
        String header = ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText().toString();
        assertTrue(header, header.matches("\\d+月\\d+日 星期.|\\d+月\\d+日 \\S+"));
        int headers = list.getAdapter().getItemCount() - 10;

        // A huge scroll reaches the bottom and triggers load-more. The next page brings 3 more
        // cards, 13 in all, with at most 3 new headers.
        list.scrollBy(0, 100000);
        TestApp.waitFor(() -> cardCount(list) == 13);
        int newHeaders = list.getAdapter().getItemCount() - 13 - headers;
        assertTrue(newHeaders <= 3);
        list.scrollBy(0, 100000);
        TestApp.idle(50);
        // Scrolling to the bottom after the last page must show the end line in the footer.
        assertNotNull(TestApp.findText(home, app.getString(R.string.list_end)));

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        // The refresh listener is read by reflection from SwipeRefreshLayout's private mListener
        // field and called directly instead of simulating a swipe. The refresh must bring the list
        // back to 10 cards.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        TestApp.waitFor(() -> cardCount(list) == 10);
    }

    @Test
    public void tapOpensDetailPagerOnTheCardAndLongPressTheContentDialog() throws Exception {
        MainActivity main = homeLoaded();
        RecyclerView list = list(main.findViewById(R.id.pager));
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CardDetailPagerActivity.class.getName(), intent.getComponent().getClassName());
        // The intent carries the tapped card's position for the pager. Long-pressing a row opens a
        // MaterialDialog whose first item must match the expected text.
        int position = intent.getIntExtra("position", -1);
        assertTrue(position >= 0);
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        assertEquals("复制", latestMaterialDialog().getItems().get(0).toString());
    }

    @Test
    public void failedFirstLoadOffersRetryThatLoadsAgain() throws Exception {
        // With the server unavailable the first load fails and shows net_failure. Once the server
        // is back, tapping retry fills the list and the failure text is gone.
        TestApp.sServer.setAvailable(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.findViewById(R.id.pager);
        TestApp.waitFor(() -> TestApp.findText(home, app.getString(R.string.net_failure)) != null);
        TestApp.sServer.setAvailable(true);
        TestApp.findText(home, app.getString(R.string.retry)).performClick();
        final RecyclerView list = list(home);
        TestApp.waitFor(() -> list.getAdapter().getItemCount() > 0);
        TestApp.idle(20);
        assertNull(TestApp.findText(home, app.getString(R.string.net_failure)));
    }

    @Test
    public void noHotCardsShowsTheEmptyHint() throws Exception {
        // A seed with one user and no cards leaves the hot list empty, so the empty hint shows.
        TestApp.useSeed("{\"users\":[{\"id\":1,\"username\":\"a\"}],\"cards\":[]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.waitFor(() -> TestApp.findText(main.findViewById(R.id.pager), app.getString(R.string.loadview_hint_empty)) != null);
    }

    @Test
    public void searchListsMatchesOrSaysWhy() throws Exception {
        CardSearchActivity search = Robolectric.buildActivity(CardSearchActivity.class).setup().get();
        EditText input = search.findViewById(R.id.input);
        // An empty query only toasts. A single full-width comma then matches 12 cards in the
        // default seed.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(app.getString(R.string.card_search_input_empty), ShadowToast.getTextOfLatestToast());

        input.setText("，");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final RecyclerView list = list(search.getWindow().getDecorView());
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == 12);

        input.setText("没有这句话");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApp.waitFor(() -> TestApp.findText(search.getWindow().getDecorView(), app.getString(R.string.card_search_result_empty)) != null);
        assertEquals(0, list.getAdapter().getItemCount());

        // A failed search shows net_failure with a retry. The test expects the retry to return one
        // match for the last keyword.
        TestApp.sServer.setAvailable(false);
        input.setText("小王子");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApp.waitFor(() -> TestApp.findText(search.getWindow().getDecorView(), app.getString(R.string.net_failure)) != null);
        TestApp.sServer.setAvailable(true);
        TestApp.findText(search.getWindow().getDecorView(), app.getString(R.string.retry)).performClick();
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == 1);

        search.findViewById(R.id.back).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void detailShowsCardCommentsAndLikesOfTheShownCard() throws Exception {
        TestApp.login(3, "小满");
        CardDetailPagerActivity detail = openDetail(1);
        View page = currentPage(detail);
        // Compared after removing any "…" characters from the shown text.
        assertEquals("生活不是等待风暴过去，而是学会在雨中跳舞。", ((TextView) page.findViewById(R.id.content)).getText().toString().replace("…", ""));
        assertEquals("林溪", ((TextView) page.findViewById(R.id.user_name)).getText().toString());
        assertEquals("2小时前", ((TextView) page.findViewById(R.id.card_time)).getText().toString());
        assertEquals("2", ((TextView) page.findViewById(R.id.info_likes)).getText().toString());
        assertEquals("3", ((TextView) page.findViewById(R.id.info_comments)).getText().toString());
        RecyclerView comments = list(page);
        // One card row plus three comment rows, matching the info_comments count.
        assertEquals(4, comments.getAdapter().getItemCount());
        TextView likeOfSecond = row(comments, 2).findViewById(R.id.comment_like);
        assertEquals("1", likeOfSecond.getText().toString());
        assertTrue(likeOfSecond.isSelected());
        assertTrue(detail.findViewById(R.id.like_text).isSelected());

        ((ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(1);
        assertFalse(detail.findViewById(R.id.like_text).isSelected());

        // After recreate the pager must come back on that same card rather than the first one,
        // without finishing.
        String second = detail.getCurrentCard().getWord();
        detailController.recreate();
        CardDetailPagerActivity again = detailController.get();
        TestApp.waitFor(() -> TestApp.findText(currentPage(again), second) != null);
        assertFalse(again.isFinishing());
    }

    @Test
    public void tagOnAHomeCardOpensThatTagsCards() throws Exception {
        // Custom seed: card 1 is the only hot card and has tags 7 and 8, card 2 has tag 8 only,
        // and card 3 has tag 7 only. The screen for tag 8 must therefore list cards 1 and 2 but
        // not 3.
        TestApp.useSeed("{\"users\": [{\"id\": 1, \"username\": \"甲\"}],"
                + " \"tags\": [{\"id\": 7, \"title\": \"月亮\"}, {\"id\": 8, \"title\": \"古诗\"}],"
                + " \"cards\": [{\"id\": 1, \"created_by\": 1, \"word\": \"海上生明月\", \"hot\": true, \"tags\": [7, 8]},"
                + " {\"id\": 2, \"created_by\": 1, \"word\": \"山高月小\", \"tags\": [8]},"
                + " {\"id\": 3, \"created_by\": 1, \"word\": \"无题\", \"tags\": [7]}],"
                + " \"comments\": [{\"id\": 4, \"prod_id\": 1, \"user_id\": 1, \"content\": \"好\"}]}");
        CardDetailPagerActivity detail = openDetail(1);
        View page = currentPage(detail);
        assertNotNull(TestApp.findText(page, "月亮"));
        TestApp.findText(page, "古诗").performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // The tag chip passes its id and title as the tag_id and tag_title extras.
        assertEquals(8, intent.getIntExtra("tag_id", 0));
        assertEquals("古诗", intent.getStringExtra("tag_title"));

        TagActivity tag = Robolectric.buildActivity(TagActivity.class, intent).setup().get();
        TestApp.waitFor(() -> TestApp.findText(tag.getWindow().getDecorView(), "山高月小") != null);
        assertNotNull(TestApp.findText(tag.getWindow().getDecorView(), "海上生明月"));
        assertNull(TestApp.findText(tag.getWindow().getDecorView(), "无题"));
    }

    @Test
    public void likeTogglesAtOnceAndReachesTheServer() throws Exception {
        TestApp.login(3, "小满");
        CardDetailPagerActivity detail = openDetail(1);
        ((ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(1);
        CardInfo card = detail.getCurrentCard();
        int likes = card.getLiked_count();
        detail.findViewById(R.id.like_layout).performClick();
        assertTrue(detail.findViewById(R.id.like_text).isSelected());
        // The count changes at once, before any reply. The server list for user 3 then grows from
        // 1 to 2 and drops back to 1 after the second tap.
        assertEquals(likes + 1, card.getLiked_count());
        TestApp.waitFor(() -> TestApp.api("up/list", "user_id=3&author_id=3").getAsJsonArray("models").size() == 2);

        detail.findViewById(R.id.like_layout).performClick();
        assertFalse(detail.findViewById(R.id.like_text).isSelected());
        assertEquals(likes, card.getLiked_count());
        TestApp.waitFor(() -> TestApp.api("up/list", "user_id=3&author_id=3").getAsJsonArray("models").size() == 1);
    }

    @Test
    public void guestsAreToldToLogInToLikeOrComment() throws Exception {
        CardDetailPagerActivity detail = openDetail(1);
        detail.findViewById(R.id.like_layout).performClick();
        // Without TestApp.login the user is a guest. Both actions only toast, and the like stays
        // off.
        assertEquals(app.getString(R.string.login_hint_like), ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.comment_layout).performClick();
        assertEquals(app.getString(R.string.login_hint_comment), ShadowToast.getTextOfLatestToast());
        assertFalse(detail.findViewById(R.id.like_text).isSelected());
    }

    @Test
    public void singleCardDetailShowsTheCardOrCloses() throws Exception {
        // The card is taken from the server's search reply, so startCardDetail receives a real
        // CardInfo.
        JsonObject reply = TestApp.api("text/search", "user_id=0&keyword=" + java.net.URLEncoder.encode("小王子", "UTF-8"));
        CardInfo card = GsonUtils.fromJson(reply.getAsJsonArray("models").get(0).toString(), CardInfo.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CardHelper.startCardDetail(main, card);
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<CardDetailActivity> controller = Robolectric.buildActivity(CardDetailActivity.class, intent).setup();
        CardDetailActivity detail = controller.get();
        TestApp.waitFor(() -> TestApp.findText(detail.getWindow().getDecorView(), card.getWord()) != null);
        assertFalse(detail.isFinishing());

        controller.recreate();
        CardDetailActivity again = controller.get();
        TestApp.waitFor(() -> TestApp.findText(again.getWindow().getDecorView(), card.getWord()) != null);
        assertFalse(again.isFinishing());
        again.findViewById(R.id.comment_layout).performClick();
        assertEquals(app.getString(R.string.login_hint_comment), ShadowToast.getTextOfLatestToast());

        // A second activity built from the same intent is expected to finish at once. Only the
        // first one and its recreation show the card.
        CardDetailActivity without = Robolectric.buildActivity(CardDetailActivity.class, intent).setup().get();
        assertTrue(without.isFinishing());
    }

    @Test
    public void commentIsSentAndAppearsAtTheEnd() throws Exception {
        TestApp.login(3, "小满");
        CardDetailPagerActivity detail = openDetail(1);
        detail.findViewById(R.id.comment_layout).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        CardCommentActivity comment = Robolectric.buildActivity(CardCommentActivity.class, intent).setup().get();
        comment.findViewById(R.id.right_container).performClick();
        // Sending with empty input only toasts card_comment_empty.
        assertEquals(app.getString(R.string.card_comment_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) comment.findViewById(R.id.input)).setText("写得好");
        comment.findViewById(R.id.right_container).performClick();
        // The comment screen finishes after sending. The detail list then has 5 rows, with the new
        // comment and the signed-in username at position 4.
        TestApp.waitFor(comment::isFinishing);
        RecyclerView comments = list(currentPage(detail));
        assertEquals(5, comments.getAdapter().getItemCount());
        TestApp.idle(50);
        View last = row(comments, 4);
        assertEquals("写得好", ((TextView) last.findViewById(R.id.comment_content)).getText().toString());
        assertEquals("小满", ((TextView) last.findViewById(R.id.comment_username)).getText().toString());
        // The server then reports 4 comments for product 101, the card opened here.
        assertEquals(4, TestApp.api("comment/list", "user_id=3&prod_id=101").getAsJsonArray("models").size());
    }

    @Test
    public void otherUsersCommentCanBeLikedAndRepliedTo() throws Exception {
        TestApp.login(3, "小满");
        CardDetailPagerActivity detail = openDetail(1);
        RecyclerView comments = list(currentPage(detail));
        View first = row(comments, 1);
        first.performClick();
        // In a comment's dialog, item 0 likes the comment and item 1 opens a reply.
        choose(0);
        TextView like = first.findViewById(R.id.comment_like);
        assertEquals("1", like.getText().toString());
        assertTrue(like.isSelected());
        TestApp.waitFor(() -> TestApp.api("comment/list", "user_id=3&prod_id=101").getAsJsonArray("ups").size() == 2);

        first.performClick();
        choose(1);
        // The reply screen is started through the application, so its intent is read from the
        // app's shadow. It carries the comment author's id, 2.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("user_id", 0));
        CardCommentActivity reply = Robolectric.buildActivity(CardCommentActivity.class, intent).setup().get();
        assertNotNull(TestApp.findText(reply.getWindow().getDecorView(), "回复阿木"));
        assertEquals("回复阿木", ((EditText) reply.findViewById(R.id.input)).getHint().toString());
        ((EditText) reply.findViewById(R.id.input)).setText("同感");
        reply.findViewById(R.id.right_container).performClick();
        TestApp.waitFor(reply::isFinishing);
        // The reply must create a notice for user 2 from user 3. The stored text must be prefixed
        // with the reply marker and the author's name.
        JsonObject notices = TestApp.api("noti-comm/list", "user_id=2");
        JsonObject notice = notices.getAsJsonArray("models").get(0).getAsJsonObject();
        assertEquals(3, notice.getAsJsonObject("user").get("id").getAsInt());
        assertEquals(2, notice.get("comm_userid").getAsInt());
        JsonObject last = TestApp.api("comment/list", "user_id=3&prod_id=101").getAsJsonArray("models").get(3).getAsJsonObject();
        assertEquals("回复@阿木: 同感", last.get("content").getAsString());
    }

    @Test
    public void ownCommentIsDeletedAfterConfirming() throws Exception {
        TestApp.login(1, "林溪");
        CardDetailPagerActivity detail = openDetail(1);
        RecyclerView comments = list(currentPage(detail));
        row(comments, 2).performClick();
        // Tapping one's own comment asks for confirmation. Confirming leaves 3 rows in the list
        // and 2 comments on the server.
        latestMaterialDialog().getActionButton(DialogAction.POSITIVE).performClick();
        TestApp.waitFor(() -> comments.getAdapter().getItemCount() == 3);
        assertEquals(app.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        assertEquals(2, TestApp.api("comment/list", "user_id=1&prod_id=101").getAsJsonArray("models").size());
    }

    @Test
    public void moreDialogCopiesAndDeletesOwnCard() throws Exception {
        TestApp.login(1, "林溪");
        CardDetailPagerActivity detail = openDetail(1);
        detail.findViewById(R.id.right_container).performClick();
        // The card's owner gets two items, copy then delete. Another user gets only copy (see the
        // next test).
        assertEquals(2, latestMaterialDialog().getItems().size());
        choose(0);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(detail.getCurrentCard().getWord(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.card_content_duplicate), ShadowToast.getTextOfLatestToast());
        // The test expects the server counter for key 3 to reach 1 after copying.
        TestApp.waitFor(() -> TestApp.sServer.countings(3) == 1);

        detail.findViewById(R.id.right_container).performClick();
        choose(1);
        latestMaterialDialog().getActionButton(DialogAction.POSITIVE).performClick();
        TestApp.waitFor(detail::isFinishing);
        // Deleting finishes the detail screen. The user's status-3 list, read across two pages,
        // must then hold 12 cards.
        assertEquals(12, TestApp.api("text/list-by-status", "user_id=1&status=3").getAsJsonArray("models").size()
                + TestApp.api("text/list-by-status?page=2", "user_id=1&status=3").getAsJsonArray("models").size());
    }

    @Test
    public void othersCardOffersOnlyCopy() throws Exception {
        TestApp.login(2, "阿木");
        CardDetailPagerActivity detail = openDetail(1);
        detail.findViewById(R.id.right_container).performClick();
        assertEquals(1, latestMaterialDialog().getItems().size());
    }

    @Test
    public void shareTakesAScreenshotAndPostsOrSavesIt() throws Exception {
        CardDetailPagerActivity detail = openDetail(1);
        detail.findViewById(R.id.share_layout).performClick();
        TestApp.idle(50);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(TestApp.findText(dialog.getWindow().getDecorView(), detail.getCurrentCard().getWord()));
        dialog.findViewById(R.id.wechat).performClick();
        assertEquals(app.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        // getShares records each share as tab-separated fields. The platform is read from the
        // first field and the image file path from the third.
        String[] share = UMSocialService.getShares(app).get(0).split("\t");
        assertEquals("WEIXIN", share[0]);
        File image = new File(share[2]);
        // A screenshot file larger than 1000 bytes shows the card view was actually drawn.
        assertTrue(image.length() > 1000);
        TestApp.waitFor(() -> TestApp.sServer.countings(2) == 1);

        detail.findViewById(R.id.share_layout).performClick();
        TestApp.idle(50);
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        String toast = ShadowToast.getTextOfLatestToast();
        // The save toast contains the folder path from its first slash onward. Two files are
        // expected in that folder.
        String folder = toast.substring(toast.indexOf('/'));
        assertTrue(new File(folder).listFiles().length == 2);

        detail.findViewById(R.id.share_layout).performClick();
        TestApp.idle(50);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_cancel).performClick();
        TestApp.idle(50);
        assertFalse(dialog.isShowing());

        detail.findViewById(R.id.share_layout).performClick();
        TestApp.idle(50);
        // Recreating while the share dialog is open must produce a dialog that again shows the
        // card on screen.
        detailController.recreate();
        TestApp.idle(50);
        assertNotNull(TestApp.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), detailController.get().getCurrentCard().getWord()));
    }
}
