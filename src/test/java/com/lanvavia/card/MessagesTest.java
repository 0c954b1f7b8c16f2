/*
 * End-to-end tests of the message page against a seeded test server: the unread dot on the main
 * tab, three lists of notices (likes, comments, system), marking notices read, refresh events, the
 * failure and empty states, and the wording of each row. Most tests seed three users, one card and
 * two system notices, then call the server API directly to create the likes and comments that
 * become notices for user 1. The tests then open MainActivity, switch to the message tab and wait
 * until the nested pager's lists fill. The final test calls each adapter's getContent directly and
 * needs no server.
 */
package com.lanvavia.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.lanvavia.card.model.NotificationInfo;
import com.lanvavia.card.model.event.MessageRefreshEvent;
import com.lanvavia.card.ui.account.UserActivity;
import com.lanvavia.card.ui.card.CardDetailActivity;
import com.lanvavia.card.ui.main.MainActivity;
import com.lanvavia.card.ui.message.MessageCommentAdapter;
import com.lanvavia.card.ui.message.MessageLikeAdapter;
import com.lanvavia.card.ui.message.MessageSystemAdapter;
import com.lanvavia.card.util.GsonUtils;
import com.lanvavia.card.view.DRecyclerView;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Two system notices, both for user 1 on card 101: one of type 1, three hours old, and one of
     * type 2, two hours old.
     */
    private static final String SEED = "{\"users\":[{\"id\":1,\"username\":\"林溪\"},{\"id\":2,\"username\":\"阿木\"},{\"id\":3,\"username\":\"小满\"}],"
            + "\"cards\":[{\"id\":101,\"created_by\":1,\"word\":\"一句话\",\"hot\":true,\"hours_ago\":1}],"
            + "\"notices\":[{\"id\":1,\"kind\":\"sys\",\"user_id\":1,\"prod_id\":101,\"type\":1,\"hours_ago\":3},"
            + "{\"id\":2,\"kind\":\"sys\",\"user_id\":1,\"prod_id\":101,\"type\":2,\"hours_ago\":2}]}";

    private MyApp app;

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        TestApp.useSeed(SEED);
        app = MyApp.getInstance();
    }

    /** Another user likes the card, a third likes user 1's comment, comments are written and replied. */
    private static void othersAct() throws Exception {
        TestApp.api("text/up", "user_id=2&prod_id=101&author_id=1&operation=1");
        // The id of user 1's own comment is read from the create reply, so user 3 can like that
        // exact comment next.
        int comment = TestApp.api("comment/create", "user_id=1&prod_id=101&content=mine").getAsJsonObject("model").get("id").getAsInt();
        TestApp.api("comm-up/up", "user_id=3&prod_id=101&comm_id=" + comment);
        TestApp.api("comment/create", "user_id=2&prod_id=101&content=nice");
        // The content is URL-encoded because it is sent in a form body and contains non-ASCII text
        // and a colon. comm_userid=1 makes it a reply to user 1.
        TestApp.api("comment/create", "user_id=3&prod_id=101&comm_userid=1&content=" + java.net.URLEncoder.encode("回复@林溪: 对", "UTF-8"));
    }

    private static RecyclerView list(ViewPager pager, int page) {
        // Looks up the page's fragment through the pager adapter and then the list inside its
        // DRecyclerView. The fragment's view must already exist, so the page has to have been
        // created.
        View view = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
        return ((DRecyclerView) view.findViewById(R.id.recycler)).getRecyclerView();
    }

    private static View row(RecyclerView list, int position) throws Exception {
        // Scrolls and runs the looper first, because findViewHolderForAdapterPosition only finds
        // rows that have been laid out.
        list.scrollToPosition(position);
        TestApp.idle(30);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String content(View row) {
        return ((TextView) row.findViewById(R.id.content)).getText().toString();
    }

    private MainActivity mainWithMessages() throws Exception {
        TestApp.login(1, "林溪");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the unread dot, so the click below happens only after the unread check has
        // answered.
        TestApp.waitFor(() -> main.findViewById(R.id.tab_message_prompt).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.tab_message).performClick();
        return main;
    }

    private static ViewPager messagePager(MainActivity main) {
        // The message page is child 1 of the main pager. Its own pager has the same id, so the
        // search starts from that child.
        return ((ViewPager) main.findViewById(R.id.pager)).getChildAt(1).findViewById(R.id.pager);
    }

    @Test
    public void dotShowsWhileUnreadNoticesRemainAndHidesOnTheMessageTab() throws Exception {
        TestApp.login(3, "小满");
        MainActivity none = Robolectric.buildActivity(MainActivity.class).setup().get();
        // User 3 has no notices. The test waits for the logged "exists_new" reply and idles, so
        // the GONE dot reflects the answer and not the state before loading.
        TestApp.waitFor(() -> ShadowLog.getLogsForTag("ResponseHandler").stream().anyMatch(log -> log.msg.contains("exists_new")));
        TestApp.idle(50);
        assertEquals(View.GONE, none.findViewById(R.id.tab_message_prompt).getVisibility());

        MainActivity main = mainWithMessages();
        // Opening the message tab hides the dot and moves the main pager to item 1.
        assertEquals(View.GONE, main.findViewById(R.id.tab_message_prompt).getVisibility());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void listsShowEachKindOfNoticeAndOpenCardOrUser() throws Exception {
        othersAct();
        MainActivity main = mainWithMessages();
        ViewPager pager = messagePager(main);
        TabLayout tabs = ((ViewPager) main.findViewById(R.id.pager)).getChildAt(1).findViewById(R.id.tabs);
        assertEquals("赞", ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
        final RecyclerView likes = list(pager, 0);
        TestApp.waitFor(() -> likes.getAdapter().getItemCount() == 2);
        // The comment list stays empty until its tab is selected, because it loads only once
        // opened.
        assertEquals(0, list(pager, 1).getAdapter().getItemCount());
        View first = row(likes, 0);
        // Row 0 is the like on user 1's comment and row 1 is the like on the card. A selected row
        // marks an unread notice.
        assertEquals("小满 赞了你的评论", content(first));
        assertEquals("阿木 赞了你的文字", content(row(likes, 1)));
        assertTrue(first.isSelected());

        first.findViewById(R.id.avatar).performClick();
        Intent user = shadowOf(main).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(3, user.getIntExtra("user_id", 0));
        first.performClick();
        // Clicking a row clears its unread mark and opens the card, while clicking the avatar
        // opens the liker's page.
        assertFalse(first.isSelected());
        assertEquals(CardDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Tab and pager are kept in step both ways: selecting a tab moves the pager, and
        // setCurrentItem below moves the tab.
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        final RecyclerView comments = list(pager, 1);
        TestApp.waitFor(() -> comments.getAdapter().getItemCount() == 2);
        assertEquals("小满 回复了你的文字", content(row(comments, 0)));
        assertEquals("阿木 评论了你的文字", content(row(comments, 1)));

        pager.setCurrentItem(2);
        assertEquals(2, tabs.getSelectedTabPosition());
        final RecyclerView system = list(pager, 2);
        TestApp.waitFor(() -> system.getAdapter().getItemCount() == 2);
        // The type 2 notice, two hours old, comes before the type 1 notice, three hours old.
        // System rows hide the avatar.
        View hot = row(system, 0);
        assertEquals(app.getString(R.string.message_system_hot), content(hot));
        assertEquals(View.GONE, hot.findViewById(R.id.avatar).getVisibility());
        assertEquals(app.getString(R.string.message_system_discover), content(row(system, 1)));
    }

    @Test
    public void leavingTheMessagePageReadsAllAndRefreshReloadsOnlyStartedLists() throws Exception {
        othersAct();
        MainActivity main = mainWithMessages();
        ViewPager pager = messagePager(main);
        final RecyclerView likes = list(pager, 0);
        TestApp.waitFor(() -> likes.getAdapter().getItemCount() == 2);
        assertTrue(row(likes, 0).isSelected());

        // Moving from the message tab to the user tab marks every notice read, so both like rows
        // lose their selection.
        main.findViewById(R.id.tab_user).performClick();
        TestApp.idle(30);
        assertFalse(row(likes, 0).isSelected());
        assertFalse(row(likes, 1).isSelected());

        TestApp.api("text/up", "user_id=3&prod_id=101&author_id=1&operation=1");
        // The refresh event reloads the likes list, which already loaded, and it now shows user
        // 3's new like. The comment list was never opened, and after a further idle it must still
        // be empty.
        EventBus.getDefault().post(new MessageRefreshEvent());
        TestApp.waitFor(() -> likes.getAdapter().getItemCount() == 3);
        TestApp.idle(100);
        assertEquals(0, list(pager, 1).getAdapter().getItemCount());
    }

    @Test
    public void emptyAndFailedListsSaySoAndRetry() throws Exception {
        TestApp.login(2, "阿木");
        // User 2 has no notices, and the server is switched off before the activity loads.
        TestApp.sServer.setAvailable(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_message).performClick();
        View likes = ((FragmentPagerAdapter) messagePager(main).getAdapter()).getItem(0).getView();
        TestApp.waitFor(() -> TestApp.findText(likes, app.getString(R.string.net_failure)) != null);
        // On failure the progress view is hidden and the failure text with its retry button is
        // shown. After retrying against the working server, the empty hint for likes appears.
        assertFalse(likes.findViewById(R.id.discover_progress).isShown());
        TestApp.sServer.setAvailable(true);
        TestApp.findText(likes, app.getString(R.string.retry)).performClick();
        TestApp.waitFor(() -> TestApp.findText(likes, app.getString(R.string.message_like_empty)) != null);
    }

    private static NotificationInfo notice(String json) {
        return GsonUtils.fromJson(json, NotificationInfo.class);
    }

    @Test
    public void rowTextsNameEachKindAndHighlightTheName() {
        NotificationInfo card = notice("{\"user\":{\"username\":\"Ann\"}}");
        // A comm_id marks a like on a comment, and a comm_userid marks a reply. Without either,
        // the notice refers to the card.
        NotificationInfo ofComment = notice("{\"comm_id\":5,\"user\":{\"username\":\"Ann\"}}");
        NotificationInfo reply = notice("{\"comm_userid\":1,\"user\":{\"username\":\"Ann\"}}");
        MessageLikeAdapter like = new MessageLikeAdapter(app);
        MessageCommentAdapter comment = new MessageCommentAdapter(app);
        MessageSystemAdapter system = new MessageSystemAdapter(app);
        assertEquals("Ann 赞了你的文字", like.getContent(card).toString());
        assertEquals("Ann 赞了你的评论", like.getContent(ofComment).toString());
        assertEquals("Ann 评论了你的文字", comment.getContent(card).toString());
        assertEquals("Ann 回复了你的文字", comment.getContent(reply).toString());
        Spanned spanned = (Spanned) like.getContent(card);
        ForegroundColorSpan span = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class)[0];
        // Only the user name is colored: "Ann" covers characters 0 to 3.
        assertEquals(0, spanned.getSpanStart(span));
        assertEquals(3, spanned.getSpanEnd(span));
        assertEquals(app.getResources().getColor(R.color.text_violet), span.getForegroundColor());
        // System type 3 has no text, while type 1 gives the discover string.
        assertEquals("", system.getContent(notice("{\"type\":3}")).toString());
        assertEquals(app.getString(R.string.message_system_discover), system.getContent(notice("{\"type\":1}")).toString());
    }
}
