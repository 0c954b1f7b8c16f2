package com.lanvavia.card.ui.common;

import com.lanvavia.card.net.BaseResponse;
import com.lanvavia.card.view.DRecyclerView;

/**
 * Paging of one list. type 0 is the first load and 1 a refresh, both of page 1; type 2 loads the
 * page after the last one shown. The page goes into the query string.
 */
public class PageHelper<T extends BaseResponse> {

    private DRecyclerView mDRecyclerView;
    private int mEmptyHintRes;
    private int mPage;

    public void setDRecyclerView(DRecyclerView recyclerView) {
        mDRecyclerView = recyclerView;
    }

    public void setEmptyHintRes(int resId) {
        mEmptyHintRes = resId;
    }

    private int getPage(int type) {
        return type == 2 ? mPage + 1 : 1;
    }

    public String getPageUrl(String url, int type) {
        return url + "?page=" + getPage(type);
    }

    public void updateList(T response, int type, OnResponseListener<T> listener) {
        updateList(response, type, listener, null);
    }

    /**
     * Replaces the list (types 0, 1) or appends to it (type 2) and stops the spinners. Without a
     * callback, load more stays on while pages remain, the last page shows the end prompt and a
     * first page with nothing shows the empty hint.
     */
    public void updateList(T response, int type, OnResponseListener<T> listener, onListUpdateCallback callback) {
        int page = getPage(type);
        mPage = page;
        if (type == 2) {
            listener.onAddData(response);
        } else {
            listener.onSetData(response);
        }
        mDRecyclerView.setRefreshing(false);
        mDRecyclerView.setLoading(false);
        if (callback != null) {
            callback.onListUpdate(page);
        } else if (response.pageCount <= 0) {
            mDRecyclerView.setLoadMoreEnabled(false);
            if (type != 2) {
                mDRecyclerView.promptEmpty(mEmptyHintRes);
            }
        } else if (page < response.pageCount) {
            mDRecyclerView.setLoadMoreEnabled(true);
        } else {
            mDRecyclerView.promptEnd();
        }
    }

    public interface OnResponseListener<T> {
        void onSetData(T response);

        void onAddData(T response);
    }

    public interface onListUpdateCallback {
        void onListUpdate(int page);
    }
}
