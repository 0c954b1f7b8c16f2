/*
 * Feeds a RecyclerView with cards grouped by day. Each card list is flattened into display items,
 * where a date header comes before every run of cards that share the same local date of their
 * update time. setData rebuilds both the raw card list and the display list. addData appends and
 * continues from the last display item, so a day that spans two pages keeps a single header.
 * Header rows and card rows use separate view holders, and tapping a card opens a detail pager
 * over the raw card list at that card's position.
 */
package com.lanvavia.card.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvavia.card.R;
import com.lanvavia.card.model.CardInfo;
import com.lanvavia.card.ui.card.CardContentHelper;
import com.lanvavia.card.ui.card.CardDetailPagerActivity;
import com.lanvavia.card.ui.card.CardViewHolder;
import com.lanvavia.card.util.L;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_CARD = 1;

    /**
     * Raw cards in arrival order. The whole list is passed to the detail pager, so its positions
     * must match each card item's index.
     */
    private ArrayList<CardInfo> cards = new ArrayList<>();
    /**
     * Rows the adapter actually shows, with headers and cards interleaved.
     */
    private ArrayList<DisplayItem> items = new ArrayList<>();

    @Override public int getItemCount() {
        return items.size();
    }

    @Override public int getItemViewType(int position) {
        return items.get(position).isHeader ? TYPE_HEADER : TYPE_CARD;
    }

    public void setData(List<CardInfo> cardList) {
        cards.clear();
        cards.addAll(cardList);

        items.clear();
        buildItems(cardList, null);

        notifyDataSetChanged();
    }

    public void addData(List<CardInfo> cardList) {
        cards.addAll(cardList);

        int beforeSize = items.size();
        // Expects at least one existing item. The last item supplies the date to compare against
        // and the index to continue from, so a new card on the same day as the last row gets no
        // second header.
        DisplayItem lastItem = items.get(items.size() - 1);
        buildItems(cardList, lastItem);


        // Only the appended rows are announced, starting at the old size.
        notifyItemRangeInserted(beforeSize, items.size() - beforeSize);
    }

    /**
     * Walks the cards in order and adds a header whenever a card's date differs from the previous
     * row's date. Card indexes count up by one across headers. For example, cards A and B on day 1
     * and C on day 2 give header(-1), A(0), B(1), header(1), C(2), so each index is the card's
     * position in cards. Headers are built with alternate false, so the first card after a header
     * gets true and the cards after it alternate.
     */
    private void buildItems(List<CardInfo> cardList, DisplayItem lastItem) {
        long start = System.currentTimeMillis();
        for (int i = 0; i < cardList.size(); i++) {
            CardInfo card = cardList.get(i);

            // updated_at is multiplied by 1000, which treats it as seconds, and is then turned
            // into a LocalDate in the default time zone.
            LocalDate date = new LocalDate(card.getUpdated_at() * 1000L);
            if (lastItem == null) {
                // An index of -1 makes the first card's index 0.
                lastItem = new DisplayItem(true, false, date, -1, null);
                items.add(lastItem);
            } else {
                if (!lastItem.date.equals(date)) {
                    // A new header carries the previous row's index so the card numbering
                    // continues unbroken.
                    lastItem = new DisplayItem(true, false, date, lastItem.index, null);
                    items.add(lastItem);
                }
            }

            boolean alt = !lastItem.alternate;
            int index = lastItem.index + 1;
            items.add(lastItem = new DisplayItem(false, alt, date, index, card));
        }
        L.d("HotAdapter", "parse time: %d", (System.currentTimeMillis() - start));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return new DateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_item_time, parent, false));

            case TYPE_CARD:
                return CardViewHolder.create(parent);

            default:
                throw new IllegalArgumentException("viewType not define: " + viewType);
        }
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case TYPE_HEADER:
                bindDateViewHolder((DateViewHolder) holder, position);
                break;

            case TYPE_CARD:
                bindCardViewHolder((CardViewHolder) holder, position);
                break;
        }
    }

    private void bindDateViewHolder(DateViewHolder dateVH, int position) {
        // Joda pattern giving the month and day numbers followed by the full day-of-week name in
        // the default locale.
        CharSequence text = items.get(position).date.toString("M月d日 EEEE");
        dateVH.dateText.setText(text);
    }

    private void bindCardViewHolder(final CardViewHolder holder, final int position) {
        final DisplayItem item = items.get(position);
        holder.cardContentView.setInfo(item.card);
        // Listeners are set on every bind because holders are reused for other positions; each
        // bind captures its own item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Opens the pager on the full card list, starting at this card's index in it.
                CardDetailPagerActivity.start(holder.itemView.getContext(), CardContentHelper.KEY_HOT, cards, item.index);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                holder.cardContentView.showContentDialog();
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    static class DateViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;

        public DateViewHolder(View itemView) {
            super(itemView);
            dateText = ButterKnife.findById(itemView, R.id.date);
        }
    }

    /**
     * One display row. It is a header when isHeader is set, with card null; otherwise it is a card
     * with its position in cards and an alternating flag.
     */
    private static class DisplayItem {
        boolean alternate;
        LocalDate date;
        int index;
        boolean isHeader;
        CardInfo card;

        public DisplayItem(boolean isHeader, boolean alternate, LocalDate date, int index, CardInfo card) {
            this.isHeader = isHeader;
            this.alternate = alternate;
            this.date = date;
            this.index = index;
            this.card = card;
        }

    }

}
