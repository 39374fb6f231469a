/*
 * Shows a topic screen with a title, description, backdrop image and a three-column grid of
 * videos. start puts the topic fields into the Intent, and configUI later reads them back, finds
 * the views, sets up the grid and loads data, in that order. loadPage fetches page 1 with up to 50
 * entries on an IO thread and handles the result on the main thread. Only the first non-empty
 * result fills the grid. A click opens the detail route for that item's meta id. The favorite
 * button switches its label and shows a toast.
 */
package com.cv.media.m.meta.vod.list.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cv.media.server.model.MetaType;
import com.cv.media.server.model.VodEntry;
import com.cv.media.lib.mvx.base.BaseActivity;
import com.cv.media.meta.DrawableIds;
import com.cv.media.meta.LayoutIds;
import com.cv.media.meta.MetaDimens;
import com.cv.media.meta.MetaStringIds;
import com.cv.media.meta.ViewIds;
import com.cv.media.m.meta.core.util.DimenUtils;
import com.cv.media.m.meta.vodtype.mvp.model.entity.VodDataInfo;
import com.cv.media.m.meta.vodtype.mvp.model.entity.VodTypeInfo;
import com.cv.media.m.meta.genre.VideoTagAdapter;
import com.cv.media.meta.service.MetaServiceImpl;
import com.cv.media.meta.vod.app.VodHelper;
import com.cv.media.m.meta.vod.list.widget.SpacingItemDecoration;
import com.cv.media.m.meta.vod.recycle.FocusRecyclerViewTV;
import com.cv.media.m.meta.vod.recycle.GridLayoutManagerTV;
import com.cv.media.m.meta.vod.view.MetaRecyclerViewTV;
import com.google.gson.reflect.TypeToken;

import api.model.PlaylistContainer;
import api.model.ResultResponse;
import api.model.PlaylistWrapper;
import api.client.MediaApi;
import app.device.info.GsonConverter;
import app.net.model.ApiResponse2;
import app.analytics.ActivityPageTracker;
import ui.image.ListUtils;
import app.log.Logger;
import app.loading.LoadingDialogManager;
import app.toast.ToastUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Registered with ARouter under /vod/special, so it can be opened by route as well as through
 * start.
 */
@Deprecated
@Route(path = "/vod/special")
public class SpecialTopicActivity extends BaseActivity {

    private String type;
    private long topicId;
    private String name;
    private String description;
    private String backdropUrl;
    private boolean awardInvisible;

    private FocusRecyclerViewTV detailList;
    private FrameLayout frameContainer;
    private ViewGroup rootView;
    private ImageView backgroundImage;
    private TextView seriesTitle;
    private TextView descriptionView;

    private MediaApi dataService;
    private VideoTagAdapter adapter;
    private boolean loaded = false;


    /**
     * Always 1 in this class, so every request asks for the same first page.
     */
    private int pageIndex = 1;


    /**
     * Backing list of the grid; onItemClicked indexes it by adapter position, so it must hold the
     * same items the adapter shows.
     */
    private List<VodDataInfo> topicItems = new ArrayList<>();

    private static final String TAG = SpecialTopicActivity.class.getSimpleName();
    private Button favoriteButton;

    /**
     * Static and shared by all instances, so the last topic started or read overwrites it for
     * every screen.
     */
    private static VodEntry sharedTopic;

    public static void start(Context context, String type, long topicId, String name, String description, String backdropUrl, boolean awardInvisible) {
        final Bundle bundle = new Bundle();
        bundle.putString("TYPE", type);
        bundle.putLong("ID", topicId);
        bundle.putString("Name", name);
        bundle.putString("Description", description);
        bundle.putString("BackDrop", backdropUrl);
        bundle.putBoolean("isAwardInvisible", awardInvisible);
        // The topic is cached before the Activity starts, so sharedTopic is already set while the
        // screen launches.
        cacheTopic(type, topicId, name, description, backdropUrl, awardInvisible);
        final Intent intent = new Intent(context, SpecialTopicActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        context.startActivity(intent);

    }

    /**
     * Only type and id are stored; the name, description, backdrop and award flag are accepted but
     * ignored.
     */
    private static void cacheTopic(String type, long topicId, String name, String description, String backdropUrl, boolean awardInvisible) {
        if (sharedTopic == null) {
            sharedTopic = new VodEntry();
        }
        sharedTopic.setType(type);
        sharedTopic.setId(topicId);
    }

    protected void showLoading() {
        LoadingDialogManager.show(this);
    }

    protected void hideLoading() {
        LoadingDialogManager.dismiss(this);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.layout_special_topic;
    }

    protected void findViews() {
        frameContainer = findViewById(ViewIds.st_frame);
        seriesTitle = findViewById(ViewIds.tv_series_title);
        descriptionView = findViewById(ViewIds.st_description);

        favoriteButton = findViewById(ViewIds.bt_favorites);

        detailList = findViewById(ViewIds.st_detail);
        // Looks up the same view id as frameContainer, so both fields refer to one view.
        rootView = findViewById(ViewIds.st_frame);
        backgroundImage = findViewById(ViewIds.st_bg);

    }


    /**
     * Needs findViews to have run first; any exception from the text, the image or starting the
     * load is only logged, and the screen stays empty.
     */
    protected void initData() {
        dataService = MediaApi.getInstance();

        try {
            seriesTitle.setText(name);
            descriptionView.setText(description);
            // The bundled details background is passed in as the fallback drawable.
            ListUtils.loadImage(this, backdropUrl, backgroundImage,DrawableIds.video_details_bg, ListUtils.ListOption.SIZE_1080_1920);
            loadPage();
        } catch (Exception e) {
            Logger.error(TAG, "initData exception");
        }

    }

    protected void readIntent() {
        Intent data = getIntent();
        if (data != null) {
            this.type = data.getStringExtra("TYPE");
            // A missing ID becomes 0, and that 0 is then used in the fetch request.
            this.topicId = data.getLongExtra("ID", 0);
            this.name = data.getStringExtra("Name");
            this.description = data.getStringExtra("Description");
            this.backdropUrl = data.getStringExtra("BackDrop");
            this.awardInvisible = data.getBooleanExtra("isAwardInvisible", false);
        }
        // Runs even when there is no Intent, caching null and 0 values in that case.
        cacheTopic(type, topicId, name, description, backdropUrl, awardInvisible);
        Logger.info(TAG, "stId：" + topicId +
                ",name : " + name +
                ",description :" + description +
                ",backdrop : " + backdropUrl
        );
    }

    protected void setupRecyclerView() {
        // The 12-span grid combined with a span size of 4 gives 12 / 4 = 3 columns. For example,
        // position 5 lands in row 1, column 2, counting from zero.
        GridLayoutManager layoutManager = new GridLayoutManagerTV(this, 12,
                GridLayoutManager.VERTICAL, false, detailList);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 4;
            }
        });

        detailList.setLayoutManager(layoutManager);
        detailList.setSelectedItemAtCentered(true);
        detailList.setScrollVelocityFactor(19000);

        // Only the right edge gets spacing, which separates neighbouring columns.
        detailList.addItemDecoration(new SpacingItemDecoration(new Rect(0, 0, DimenUtils.dimenToPx(this, MetaDimens.c_ui_sm_16), 0)));

        // The adapter is given the current (empty) list; handleResponse later replaces topicItems
        // and passes the new list through updateItems.
        adapter = new VideoTagAdapter(this, (ArrayList) topicItems, 1);
        detailList.setAdapter(adapter);

        detailList.setOnItemListener(new MetaRecyclerViewTV.OnItemListener() {
            @Override
            public void onItemUnselected(MetaRecyclerViewTV recyclerView, View itemView, int position) {
                itemView.setSelected(false);
            }

            @Override
            public void onItemSelected(MetaRecyclerViewTV recyclerView, View itemView, int position) {
                itemView.setSelected(true);
            }

            @Override
            public void onItemFocusRevised(MetaRecyclerViewTV recyclerView, View itemView, int position) {

            }
        });
        detailList.setOnItemClickListener((metaRecyclerViewTV, view, position) -> onItemClicked(metaRecyclerViewTV, view, position));

        detailList.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                if (newFocus instanceof GridView) {

                } else if (newFocus instanceof ListView) {

                } else if (newFocus instanceof RecyclerView) {

                }
            }
        });
        // Depends on findViews having set favoriteButton.
        bindFavoriteButton();

    }

    @Override
    public void configUI(View view) {
        // Order matters: the intent fields must be read before initData uses them, and the views
        // must exist before the grid and data are set up.
        readIntent();
        findViews();
        setupRecyclerView();
        initData();
    }

    private void loadPage() {
        // Both the success and the error consumers dismiss the dialog, so it never stays open
        // after the request ends.
        showLoading();
        MetaServiceImpl.getInstance()
                .fetchMetaPage(topicId, pageIndex, 50)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResultResponse<PlaylistWrapper>>() {
                    @Override
                    public void accept(ResultResponse<PlaylistWrapper> result) {
                        // Gson re-maps the generic response into a typed ApiResponse2 by way of
                        // the TypeToken, so the two models must share field names.
                        ApiResponse2<PlaylistContainer> response = (ApiResponse2<PlaylistContainer>) GsonConverter.convert(result,new TypeToken<ApiResponse2<PlaylistContainer>>(){}.getType());
                        hideLoading();
                        handleResponse(response);
                        // Runs after handleResponse, which catches its own exceptions, so the page
                        // tracking data is recorded even when parsing fails.
                        putExtraForClass("SpecialTopic:" + topicId);
                        List<Long> itemList = Arrays.asList(topicId);
                        putExtra(ActivityPageTracker.SPECIAL_TOPIC, itemList);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On failure the grid stays empty and nothing is shown to the user.
                        hideLoading();
                    }
                });
    }

    private void handleResponse(ApiResponse2<PlaylistContainer> response) {
        try {
            // A null result means the response could not be turned into a page; only the page
            // index is logged.
            VodTypeInfo vodList = VodHelper.toPagedVodList(response);
            if (vodList == null) {
                Logger.verbose(
                        TAG,
                        "\u83b7\u53d6\u6570\u636e\u5931\u8d25\uff01dataCallBack...pageIndex="
                                + pageIndex);
                return;
            }

            // for first load
            // 只支持单页，不加载更多
            if (topicItems.size() == 0) {
                // The reference is replaced, not merged; a later response while the list is
                // non-empty is ignored.
                topicItems = vodList.getData();
                adapter.updateItems((ArrayList) topicItems);
                return;
            }

        } catch (Exception e) {
        }

    }

    private void onItemClicked(MetaRecyclerViewTV recyclerView, View view, int position) {
        // getMetaId is unboxed directly, so an item without a meta id throws here.
        final VodDataInfo item = topicItems.get(position);
        final long itemId = item.getMetaId().longValue();
        final MetaType itemType = item.getMetaType();
        // The detail screen receives only the meta id under VIDEO_ID.
        ARouter.getInstance().build("/vod/detail").withLong("VIDEO_ID", itemId).navigation(this);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void bindFavoriteButton() {
        // isFavorite always returns false, so the initial label is always the not-in-favorite one.
        favoriteButton.setText(isFavorite()
                ? MetaStringIds.vod_detail_btn_in_favorite
                : MetaStringIds.vod_detail_btn_not_in_favorite);

        favoriteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isFavorite()) {
                    favoriteButton.setText(MetaStringIds.vod_detail_btn_not_in_favorite);
                    ToastUtils.showTextWithDuration(SpecialTopicActivity.this,
                            getString(MetaStringIds.vod_detail_removed_from_favorite), DrawableIds.toast_smile);
                } else {
                    favoriteButton.setText(MetaStringIds.vod_detail_btn_in_favorite);
                    ToastUtils.showTextWithDuration(SpecialTopicActivity.this,
                            getString(MetaStringIds.vod_detail_added_to_favorite), DrawableIds.toast_smile);
                }
            }
        });
    }


    private boolean isFavorite() {
        return false;
    }
}
