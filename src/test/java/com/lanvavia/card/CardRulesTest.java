/*
 * Robolectric tests for four card rules: day headers in the home feed, paging in PageHelper, like
 * counters on cards and comments, and whether the logged-in user owns a card or comment. Cards are
 * built from JSON strings through GsonUtils, so each case sets only the fields it needs.
 * Timestamps are whole seconds counted from BASE in steps of one minute or one day. The day-header
 * checks compare view types, read in adapter order, as one digit string.
 */
package com.lanvavia.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.lanvavia.card.model.CardInfo;
import com.lanvavia.card.model.CommentInfo;
import com.lanvavia.card.net.api.CardListByStatus;
import com.lanvavia.card.ui.HomeAdapter;
import com.lanvavia.card.ui.card.CardHelper;
import com.lanvavia.card.ui.common.PageHelper;
import com.lanvavia.card.ui.main.MainActivity;
import com.lanvavia.card.util.GsonUtils;
import com.lanvavia.card.view.DRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CardRulesTest {

    private static final long DAY = 24 * 3600;
    /**
     * Integer division floors 1700000000 to a UTC midnight (1699920000), and 12 hours are added to
     * reach noon (1699963200). BASE - 60 therefore stays on the same day, while each DAY
     * subtracted lands on the noon of an earlier day.
     */
    private static final long BASE = 1700000000L / DAY * DAY + 12 * 3600;

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
    }

    /**
     * Leaves the "user" object out when author is zero or negative, so the card has no author.
     * liked_count always starts at 5.
     */
    private static CardInfo card(int id, long updatedAt, int author) {
        return GsonUtils.fromJson("{\"id\":" + id + ",\"updated_at\":" + updatedAt + ",\"liked_count\":5"
                + (author > 0 ? ",\"user\":{\"id\":" + author + "}" : "") + "}", CardInfo.class);
    }

    /**
     * Gives one digit per row, so "01101" reads as view type 0, then 1, 1, 0, 1.
     */
    private static String types(RecyclerView.Adapter<?> adapter) {
        StringBuilder types = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            types.append(adapter.getItemViewType(i));
        }
        return types.toString();
    }

    @Test
    public void homeAdapterHeadsEachDayOnceAcrossPagesAndKeepsCardIndexes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeAdapter adapter = new HomeAdapter();
        adapter.setData(Arrays.asList(card(1, BASE, 1), card(2, BASE - 60, 1), card(3, BASE - DAY, 1)));
        // Cards 1 and 2 share BASE's day and card 3 is one day earlier, so each day is headed
        // once: header, card, card, header, card.
        assertEquals("01101", types(adapter));
        // Card 4 falls on card 3's day, so appending it adds no new header, while card 5 starts a
        // new day: "101" is added.
        adapter.addData(Arrays.asList(card(4, BASE - DAY - 60, 1), card(5, BASE - 2 * DAY, 1)));
        assertEquals("01101101", types(adapter));

        FrameLayout parent = new FrameLayout(main);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, HomeAdapter.TYPE_CARD);
        // Adapter row 7 is card 5, but the started intent carries 4, its index in the card data
        // with the three header rows left out.
        adapter.bindViewHolder(holder, 7);
        holder.itemView.performClick();
        assertEquals(4, shadowOf(main).getNextStartedActivity().getIntExtra("position", -1));
    }

    @Test
    public void pageHelperPagesReplacesAppendsEndsAndShowsTheEmptyHint() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DRecyclerView recycler = new DRecyclerView(main, null);
        ((FrameLayout) main.findViewById(android.R.id.content)).addView(recycler);
        final List<String> calls = new ArrayList<>();
        PageHelper<CardListByStatus.Response> helper = new PageHelper<>();
        helper.setDRecyclerView(recycler);
        helper.setEmptyHintRes(R.string.user_tab_like_empty);
        PageHelper.OnResponseListener<CardListByStatus.Response> listener = new PageHelper.OnResponseListener<CardListByStatus.Response>() {
            @Override
            public void onSetData(CardListByStatus.Response response) {
                calls.add("set");
            }

            @Override
            public void onAddData(CardListByStatus.Response response) {
                calls.add("add");
            }
        };
        CardListByStatus.Response response = new CardListByStatus.Response();
        response.pageCount = 2;
        // Mode 0 asks for page 1 before anything has loaded.
        assertEquals("a?page=1", helper.getPageUrl("a", 0));
        helper.updateList(response, 0, listener);
        // After one load of a two-page result, mode 2 asks for the next page and mode 1 asks for
        // page 1 again.
        assertEquals("a?page=2", helper.getPageUrl("a", 2));
        assertEquals("a?page=1", helper.getPageUrl("a", 1));
        // Mode 0 replaced the list through onSetData, and mode 2 appends through onAddData, so two
        // pages are now loaded.
        helper.updateList(response, 2, listener);
        assertEquals("a?page=3", helper.getPageUrl("a", 2));
        assertEquals(Arrays.asList("set", "add"), calls);

        // A mode-1 reload with pageCount 0 starts again from page 1, so the next page is 2. It
        // also shows the empty hint set above inside the recycler.
        response.pageCount = 0;
        helper.updateList(response, 1, listener);
        assertEquals("a?page=2", helper.getPageUrl("a", 2));
        assertNotNull(TestApp.findText(recycler, main.getString(R.string.user_tab_like_empty)));
    }

    @Test
    public void likeMovesCountsByOneOnlyOnAChange() {
        CardInfo card = card(1, BASE, 1);
        // A second like(true) changes nothing, so the count moves from 5 to 6 only once. The same
        // holds for the second like(false) on the comment, which leaves up_count at 0 instead of
        // -1.
        card.like(true);
        card.like(true);
        assertEquals(6, card.getLiked_count());
        card.like(false);
        assertEquals(5, card.getLiked_count());
        assertFalse(card.isLiked());

        CommentInfo comment = GsonUtils.fromJson("{\"id\":1,\"up_count\":0}", CommentInfo.class);
        comment.like(true);
        assertEquals(1, comment.getUp_count());
        comment.like(false);
        comment.like(false);
        assertEquals(0, comment.getUp_count());
    }

    @Test
    public void onlyTheLoggedInAuthorOwnsCardsAndComments() {
        TestApp.login(1, "林溪");
        assertTrue(CardHelper.cardIsMine(card(1, BASE, 1)));
        assertFalse(CardHelper.cardIsMine(card(1, BASE, 2)));
        // Author 0 means the JSON has no user, and a null card also counts as not mine.
        assertFalse(CardHelper.cardIsMine(card(1, BASE, 0)));
        assertFalse(CardHelper.cardIsMine(null));
        assertTrue(CardHelper.commentIsMine(GsonUtils.fromJson("{\"id\":1,\"user\":{\"id\":1}}", CommentInfo.class)));
        assertFalse(CardHelper.commentIsMine(GsonUtils.fromJson("{\"id\":1,\"user\":{\"id\":3}}", CommentInfo.class)));
        assertFalse(CardHelper.commentIsMine(GsonUtils.fromJson("{\"id\":1}", CommentInfo.class)));
    }
}
