package com.cv.mobile.m.message.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cv.mobile.c.ui.view.EmptyRecyclerView;

import core.shared.base.common.storage.prefs.SharedPrefs;
import core.shared.mobile.data.message.DataCallback;
import core.shared.mobile.data.message.MessageRepository;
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

import m.a.a.c.h_2;

/**
 * Shows the message list for the ALL or UNREAD filter chosen by the stored preference.
 */
public class MessageFragment extends BaseLazyFragment {
    public ProgressBar progressBar;
    public QueryType queryType;
    /**
     * Only the value 1 is checked: page 1 replaces the adapter items, and any other page appends
     * to them.
     */
    public int pageIndex = 1;
    public EmptyRecyclerView recyclerView;
    public View emptyView;
    public e.q.a.a.g.i_2 refreshLayout;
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
        return true;
    }


    @Override
    public void initData() {
        // Uses the same preference key and default as MessageActivity, so the list agrees with the
        // highlighted tab.
        queryType = h_2.e("UNREAD",
                SharedPrefs.getInstance().getString("message_unread_or_all", "ALL"))
                ? QueryType.UNREAD
                : QueryType.ALL;
        loadData();
    }

    @Override
    public void bindListeners() {
        // adapter is created in initViews, which the base class runs before this method.
        refreshLayout.d(new RefreshListener(this));
        refreshLayout.c(new MessageListener(this));
        adapter.loadMoreListener = new LoadMoreListener(this);
    }

    @Override
    public void initViews() {
        recyclerView = findView(R.id.recycleView);
        emptyView = findView(R.id.empty_view);
        refreshLayout = findView(R.id.refreshLayout);
        progressBar = findView(R.id.progressBar);

        ImageView emptyViewIcon = (ImageView) emptyView.findViewById(R.id.empty_view_icon);
        TextView emptyViewTitle = (TextView) emptyView.findViewById(R.id.empty_view_title);
        TextView emptyViewContent = (TextView) emptyView.findViewById(R.id.empty_view_content);
        emptyViewTitle.setText(R.string.message_empty_view_title);
        emptyViewContent.setText(R.string.message_empty_view_content);

        LinearLayoutManager layoutManager = new LinearLayoutManager(S());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.g(new MessageItemDecoration(S()));
        recyclerView.setEmptyView(emptyView);
        adapter = new MessageAdapter(S());
        recyclerView.setAdapter(adapter);
    }


    public final void loadData() {
        // Shown here and hidden again in both callbacks below.
        progressBar.setVisibility(View.VISIBLE);
        MessageRepository repository = MessageRepository.getInstance();
        QueryType type = queryType;
        DataCallback callback = new DataCallback() {
            @Override
            public void onNext(Object data) {
                List list = (List) data;
                refreshLayout.b();
                refreshLayout.a();
                progressBar.setVisibility(View.GONE);
                // The empty view's inner layout is made visible only after a response or an error
                // arrives.
                emptyView.findViewById(R.id.empty_view_child_layout).setVisibility(View.VISIBLE);
                // An empty or null result clears the list whatever the page index, so the empty
                // view can take its place.
                if (list == null || list.size() == 0) {
                    adapter.items.clear();
                    adapter.k();
                    return;
                }
                if (pageIndex == 1) {
                    adapter.items.clear();
                }
                adapter.items.addAll(list);
                adapter.k();
            }

            @Override
            public void onError(Throwable e) {
                refreshLayout.b();
                refreshLayout.a();
                progressBar.setVisibility(View.GONE);
                emptyView.findViewById(R.id.empty_view_child_layout).setVisibility(View.VISIBLE);
                // On a later page, items already shown are kept. Only a failed first page empties
                // the list.
                if (pageIndex == 1) {
                    adapter.items.clear();
                    adapter.k();
                }
                b.w.a_2.J0(S(), e.getMessage(), -1);
            }
        };

        // The filter is sent as its enum ordinal, so reordering QueryType changes the value sent.
        MessageApi.getInstance().queryMessages(type.ordinal(), 100, 1).k(new QueryMessageMapper(repository))
                .q(g.a.y.a_2.b).l(g.a.s.a.a_2.a())
                .o(new QueryMessageConsumer(repository, callback), new QueryMessageErrorConsumer(repository, callback),
                        g.a.w.b.a_2.b, g.a.w.b.a_2.c);
    }
}
