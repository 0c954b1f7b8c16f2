/*
 * Shows cards grouped under date headers in a RecyclerView. setData and addData store the cards in
 * mData and flatten them through parseData into mHotInfos, a list that mixes header rows and card
 * rows. Item count, view type and binding all read mHotInfos. parseData adds a header whenever a
 * card's update date differs from the row before it, and gives each card row its index into mData,
 * which a tap passes to the detail pager. addData continues from the last existing row, so it
 * needs at least one row already present.
 */
package com.lanvavia.card.ui.home;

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

public class HotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes: getItemViewType returns one of them and onCreateViewHolder switches on it.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_CARD = 1;

    /**
     * Cards in arrival order. A card row's cardPosition is its index here, and taps hand over this
     * whole list.
     */
    private ArrayList<CardInfo> mData = new ArrayList<>();
    /**
     * Display rows with headers interleaved; adapter positions index this list, not mData.
     */
    private ArrayList<HotInfo> mHotInfos = new ArrayList<>();


    @Override
    public int getItemViewType(int position) {
        // Header rows shift positions: with a header at 0 and cards at 1 and 2, position 2 shows
        // mData index 1.
        return mHotInfos.get(position).isHeader ? TYPE_HEADER : TYPE_CARD;
    }

    @Override
    public int getItemCount() {
        return mHotInfos.size();
    }

    /**
     * Passing null as lastInfo makes the first card always get a header and a cardPosition of 0.
     */
    public void setData(List<CardInfo> newData) {
        mData.clear();
        mData.addAll(newData);
        mHotInfos.clear();
        parseData(newData, null);
        notifyDataSetChanged();
    }

    /**
     * Precondition: mHotInfos must not be empty, because the last row is read as the starting
     * state.
     */
    public void addData(List<CardInfo> moreData) {
        mData.addAll(moreData);
        int oldSize = mHotInfos.size();
        // Starting from the last row avoids a duplicate header when the first new card shares the
        // last date, and keeps cardPosition counting on from mData's old end.
        parseData(moreData, mHotInfos.get(mHotInfos.size() - 1));
        // The inserted count includes any new header rows as well as the cards.
        notifyItemRangeInserted(oldSize, mHotInfos.size() - oldSize);
    }

    //解析数据
    private void parseData(List<CardInfo> data, HotInfo lastInfo) {

        long start = System.currentTimeMillis();
        // Trace for dates D1, D1, D2 from null: header(D1, -1), card(0, left), card(1, right),
        // header(D2, 1), card(2, left).
        for (int i = 0; i < data.size(); i++) {
            CardInfo cardInfo = data.get(i);
            // updated_at is taken as seconds; the 1000L keeps the product in long milliseconds,
            // and LocalDate reads it in the default time zone.
            LocalDate localDate = new LocalDate(cardInfo.getUpdated_at() * 1000L);
            if (lastInfo == null) {
                // The -1 makes the first card's cardPosition come out as 0.
                lastInfo = new HotInfo(true, false, localDate, -1, null);
                mHotInfos.add(lastInfo);
            } else if (!lastInfo.localDate.equals(localDate)) {
                // A header copies the previous card's position so the next card still gets
                // previous + 1.
                lastInfo = new HotInfo(true, false, localDate, lastInfo.cardPosition, null);
                mHotInfos.add(lastInfo);
            }
            // isLeft flips from the row before; headers carry false, so the first card after each
            // header is left.
            lastInfo = new HotInfo(false, !lastInfo.isLeft, localDate, lastInfo.cardPosition + 1, cardInfo);
            mHotInfos.add(lastInfo);
        }
        L.d("HotAdapter", "parse time: %d", System.currentTimeMillis() - start);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_HEADER:
                // attachToRoot is false because RecyclerView attaches the item view itself.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_item_time, parent, false);
                holder = new HeaderViewHolder(view);
                break;
            case TYPE_CARD:
                holder = CardViewHolder.create(parent);
                break;
            default:
                throw new IllegalArgumentException("viewType not define: " + viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case TYPE_HEADER:
                onBindHeaderViewHolder((HeaderViewHolder) holder, position);
                break;
            case TYPE_CARD:
                onBindCardViewHolder((CardViewHolder) holder, position);
                break;
        }

    }

    private void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
        HotInfo item = mHotInfos.get(position);

        // Month, day and full weekday name in the default locale, for example "3月5日" followed by
        // the weekday.
        String strDate = item.localDate.toString("M月d日 EEEE");
        holder.timeView.setText(strDate);
    }

    private void onBindCardViewHolder(CardViewHolder holder, int position) {
        HotInfo item = mHotInfos.get(position);

        holder.cardContentView.setInfo(item.card);

        // Listeners are set on every bind because recycled holders would otherwise keep an older
        // row's listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses cardPosition, the index into mData, not the adapter position, so the pager
                // opens on the tapped card.
                CardDetailPagerActivity.start(v.getContext(), CardContentHelper.KEY_HOT, mData, item.cardPosition);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                holder.cardContentView.showContentDialog();
                // Returning true consumes the long press so it is not also treated as a click.
                return true;
            }
        });
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView timeView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            timeView = ButterKnife.findById(itemView, R.id.date);
        }
    }


    /**
     * One display row. Headers have a null card and carry the previous card's cardPosition.
     */
    private static class HotInfo {

        public HotInfo(boolean isHeader, boolean isLeft, LocalDate localDate, int cardPosition, CardInfo card) {
            this.isHeader = isHeader;
            this.isLeft = isLeft;
            this.localDate = localDate;
            this.cardPosition = cardPosition;
            this.card = card;
        }

        boolean isHeader;//是头部
        boolean isLeft;//是左边卡片
        LocalDate localDate;//日期
        int cardPosition;//卡片的位置
        CardInfo card;//卡片

    }
}
