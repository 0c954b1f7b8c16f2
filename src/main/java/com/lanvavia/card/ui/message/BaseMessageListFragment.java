/*
 * Shared base for the notification list tabs. On attach it creates a PageHelper and asks the
 * subclass for its adapter. Once the view exists, it wires the recycler view to both, maps
 * pull-to-refresh to fetchData(1) and load-more to fetchData(2), and the first page start calls
 * fetchData(0). Between onViewCreated and onDestroyView it listens on the default EventBus: a read
 * event marks every loaded row read, and a refresh event reloads only while the page is started.
 * Subclasses supply the adapter and the network fetch, whose response type is T.
 */
package com.lanvavia.card.ui.message;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.InjectView;

import com.lanvavia.card.R;
import com.lanvavia.card.model.event.MessageReadEvent;
import com.lanvavia.card.model.event.MessageRefreshEvent;
import com.lanvavia.card.net.BaseResponse;
import com.lanvavia.card.ui.common.BaseFragment;
import com.lanvavia.card.ui.common.PageHelper;
import com.lanvavia.card.view.DRecyclerView;

import de.greenrobot.event.EventBus;

public abstract class BaseMessageListFragment<T extends BaseResponse> extends BaseFragment {

    @InjectView(R.id.recycler)
    DRecyclerView mDRecyclerView;

    protected MessageBaseAdapter mAdapter;
    protected PageHelper<T> mPageHelper;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.fragment_message_list;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Created in onAttach rather than onViewCreated, so subclasses can configure the helper,
        // such as its empty hint, right after super.onAttach and before any view exists.
        mPageHelper = new PageHelper<>();
        mAdapter = createAdapter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Paired with unregister in onDestroyView, so events only arrive while mDRecyclerView is
        // bound.
        EventBus.getDefault().register(this);
        mPageHelper.setDRecyclerView(mDRecyclerView);

        mDRecyclerView.setAdapter(mAdapter);
        mDRecyclerView.setHasFixedSize(true);
        mDRecyclerView.addDividerItemDecoration();

        mDRecyclerView.setOnLoadListener(new DRecyclerView.OnLoadListener() {
            @Override
            public void onRefresh() {
                fetchData(1);
            }

            @Override
            public void onLoadMore() {
                fetchData(2);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPageFirstStart() {
        super.onPageFirstStart();
        fetchData(0);
    }

    public void onEvent(MessageReadEvent event) {
        mAdapter.readAll();
    }

    public void onEvent(MessageRefreshEvent event) {
        // A refresh posted while this page is not started is dropped rather than queued for later.
        if (isStarted()) {
            fetchData(0);
        }
    }

    protected abstract MessageBaseAdapter createAdapter();

    // page is handed to PageHelper: 0 initial load, 1 pull to refresh, 2 load more
    protected abstract void fetchData(int page);
}
