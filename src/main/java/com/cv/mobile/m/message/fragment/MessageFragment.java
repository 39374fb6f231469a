/*
 * Lists the user's messages in a recycler view with pull-to-refresh and load-more. initData picks
 * an unread or all query from a stored preference. loadData fetches messages through MessageApi
 * and QueryMessageMapper, and a DataCallback on the main thread stops the refresh and load-more
 * indicators, hides the progress bar and fills the adapter. The listeners receive this fragment.
 * pageIndex decides whether results replace or extend the list.
 */
package com.cv.mobile.m.message.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cv.mobile.c.ui.view.EmptyRecyclerView;

import core.shared.base.common.storage.prefs.SharedPrefs;
import core.shared.mobile.data.message.DataCallback;
import app.net.message.MessageRepository;
import core.shared.mobile.data.message.QueryMessageConsumer;
import core.shared.mobile.data.message.QueryMessageErrorConsumer;
import core.shared.mobile.data.message.QueryMessageMapper;
import core.shared.mobile.data.message.api.MessageApi;
import core.shared.mobile.data.message.model.QueryType;
import core.shared.mobile.module.message.R;
import core.shared.mobile.module.message.adapter.MessageAdapter;
import core.shared.mobile.module.message.callback.LoadMoreListener;
import core.shared.mobile.module.message.callback.MessageListener;
import core.shared.mobile.module.message.callback.RefreshListener;
import core.shared.mobile.module.message.widget.MessageItemDecoration;

import java.util.List;
import org.apache.commons.lang3.StringUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import io.reactivex.internal.functions.Functions;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;


public class MessageFragment extends BaseLazyFragment {
    public ProgressBar progressBar;
    public QueryType queryType;
    /**
     * With 1, a successful load replaces the items and a failed load clears them. Any other value
     * appends results and keeps items when an error occurs.
     */
    public int pageIndex = 1;
    public EmptyRecyclerView recyclerView;
    public View emptyView;
    public RefreshLayout refreshLayout;
    public MessageAdapter adapter;

    @Override
    public int getHeaderLayoutId() {
        return 0;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.message_fragment_center;
    }

    @Override
    public boolean shouldLoadLazily() {
        // Returning true makes onViewCreated load as soon as the view exists, without waiting for
        // a visibility hint.
        return true;
    }


    @Override
    public void initData() {
        // Only the exact string "UNREAD" selects QueryType.UNREAD. A missing preference defaults
        // to "ALL", and any other stored value also gives ALL.
        queryType = StringUtils.equals("UNREAD",
                SharedPrefs.getInstance().getString("message_unread_or_all", "ALL"))
                ? QueryType.UNREAD
                : QueryType.ALL;
        loadData();
    }

    @Override
    public void bindListeners() {
        // refreshLayout and adapter are assigned in initViews. This relies on the base class
        // calling initViews before bindListeners.
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        refreshLayout.setOnLoadMoreListener(new MessageListener(this));
        adapter.loadMoreListener = new LoadMoreListener(this);
    }

    @Override
    public void initViews() {
        recyclerView = findView(R.id.recycleView);
        emptyView = findView(R.id.empty_view);
        refreshLayout = findView(R.id.refreshLayout);
        progressBar = findView(R.id.progressBar);

        // The title, content and icon views are children of the empty view, so they are looked up
        // from emptyView instead of the fragment root.
        ImageView emptyViewIcon = (ImageView) emptyView.findViewById(R.id.empty_view_icon);
        TextView emptyViewTitle = (TextView) emptyView.findViewById(R.id.empty_view_title);
        TextView emptyViewContent = (TextView) emptyView.findViewById(R.id.empty_view_content);
        emptyViewTitle.setText(R.string.message_empty_view_title);
        emptyViewContent.setText(R.string.message_empty_view_content);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new MessageItemDecoration(getContext()));
        recyclerView.setEmptyView(emptyView);
        adapter = new MessageAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }


    public final void loadData() {
        // loadData uses progressBar, refreshLayout, emptyView and adapter, so it needs initViews
        // to have run first.
        progressBar.setVisibility(View.VISIBLE);
        MessageRepository repository = MessageRepository.getInstance();
        QueryType type = queryType;
        DataCallback callback = new DataCallback() {
            @Override
            public void onNext(Object data) {
                List list = (List) data;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                progressBar.setVisibility(View.GONE);
                // The empty view's child layout is made visible on every response, whether or not
                // items arrived.
                emptyView.findViewById(R.id.empty_view_child_layout).setVisibility(View.VISIBLE);
                // An empty or null list clears the adapter at any pageIndex. For example, page 2
                // returning [] also drops items already shown from page 1.
                if (list == null || list.size() == 0) {
                    adapter.items.clear();
                    adapter.notifyDataSetChanged();
                    return;
                }
                // Example: with pageIndex 1 and five results, the list becomes exactly those five.
                // With pageIndex 2, the five are added after the existing items.
                if (pageIndex == 1) {
                    adapter.items.clear();
                }
                adapter.items.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                progressBar.setVisibility(View.GONE);
                emptyView.findViewById(R.id.empty_view_child_layout).setVisibility(View.VISIBLE);
                // An error on page 1 empties the list. On later pages the items already shown
                // remain.
                if (pageIndex == 1) {
                    adapter.items.clear();
                    adapter.notifyDataSetChanged();
                }
                b.w.a_2.J0(getContext(), e.getMessage(), -1);
            }
        };

        // The enum's ordinal is sent as the query type, so reordering QueryType constants changes
        // the request. The call runs on the I/O scheduler and the consumers run on the main
        // thread, where the callback updates views.
        MessageApi.getInstance().queryMessages(type.ordinal(), 100, 1).map(new QueryMessageMapper(repository))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QueryMessageConsumer(repository, callback), new QueryMessageErrorConsumer(repository, callback),
                        Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }
}
