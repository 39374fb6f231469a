/*
 * Shows genres in a three-column grid and, in edit mode, tracks picked genres in selectedGenreIds,
 * a set matched against each item's extra genreId. The click and refresh listeners are built with
 * this fragment. updateSelection copies set membership onto the item flags and shows the count as
 * n/3 in the host GenresTagsActivity title. genreItems holds only the first page and later pages
 * go only into the adapter, so both updateSelection and the clearing path branch on page. When the
 * fragment becomes hidden while resumed in edit mode with picks, a confirm dialog either clears
 * them all or sends the activity back to page 0.
 */
package com.cv.mobile.m.meta.vod.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.collection.ArraySet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cv.media.lib.mvx.mvvm.MVVMBaseFragment;
import com.cv.mobile.m.meta.vod.ui.activity.GenresTagsActivity;
import com.cv.mobile.m.meta.vod.vm.GenresViewModel;

import com.cv.media.lib.log.Logger;
import app.shared.common.base.model.ItemModel;
import app.shared.mobile.base.ui.dialog.ConfirmDialog;
import app.shared.mobile.meta.vod.R;
import app.shared.mobile.meta.vod.databinding.FragmentGenresBinding;
import app.shared.mobile.meta.vod.ui.adapter.GenresAdapter;
import app.shared.mobile.meta.vod.ui.page.fragment.GenresItemClickListener;
import app.shared.mobile.meta.vod.ui.page.fragment.GenresLoadMoreListener;
import app.shared.mobile.meta.vod.ui.page.fragment.GenresRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class GenresFragment extends MVVMBaseFragment<GenresViewModel, FragmentGenresBinding> {

    private static final String TAG = "GenresTagsFragment";

    public GenresAdapter genresAdapter;
    public int page = 1;
    public int pageSize = 200;
    public long playListId;
    public boolean isEdit = false;
    public boolean isVisible = false;

    /**
     * A null playlistId is stored as 1; initView later turns any non-positive id into 0.
     */
    public static GenresFragment newInstance(Long playlistId, boolean isEdit) {
        GenresFragment fragment = new GenresFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("playListId", playlistId == null ? 1L : playlistId);
        bundle.putBoolean("isEdit", isEdit);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Genre ids picked in edit mode, compared with each item's extra genreId; the first-page load
     * and updateSelection read it, and onViewCreated and the dialog's confirm clear it.
     */
    public Set<String> selectedGenreIds = new ArraySet<>();

    /**
     * First page of genres as last delivered by the view model; later pages are never added to
     * this list.
     */
    public List<ItemModel> genreItems = new ArrayList<>();

    public ConfirmDialog confirmDialog; //分类确认对话框

    /**
     * Records visibility in isVisible; when the fragment becomes hidden while resumed, in edit
     * mode with at least one pick, it asks whether to clear the picks.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        this.isVisible = isVisibleToUser;

        if (!isVisibleToUser && this.isResumed()) { // 变为非可视状态
            if (selectedGenreIds != null && selectedGenreIds.size() > 0 && isEdit) {
                this.showConfirmDialog(
                        "",
                        this.getString(R.string.m_meta_for_you_clear_options_warning_toast),
                        this.getString(R.string.m_meta_clear),
                        this.getString(R.string.cancel),
                        new ConfirmDialog.OnButtonClickListener() {
                            @Override
                            public void onCancel() {
                                // Cancel keeps the picks and switches the host to page 0; the host
                                // must be a GenresTagsActivity for this cast.
                                if (isEdit) {
                                    ((GenresTagsActivity) getActivity()).setCurrentPage(0);
                                }
                            }

                            @Override
                            public void onConfirm() {

                                // Confirm empties the set before the title is rebuilt, so the
                                // title always ends in "(0/3)" after the submit text; then every
                                // item in genreItems is unselected.
                                if (selectedGenreIds != null && isEdit) {
                                    // 清空
                                    selectedGenreIds.clear();
                                    ((GenresTagsActivity) getActivity()).setTitleText(getString(R.string.m_meta_for_you_submit) + "(" + (selectedGenreIds != null ? String.valueOf(selectedGenreIds.size()) : 0) + "/3)");
                                    if (genreItems != null && genreItems.size() > 0) {
                                        for (int i = 0; i < genreItems.size(); i ++) {
                                            genreItems.get(i).setSelected(false);
                                        }
                                    }
                                    // On page 1 the cleared list replaces the adapter; otherwise
                                    // every item already in the adapter is unselected in place.
                                    if (page == 1) {
                                        genresAdapter.setItems(genreItems);
                                    } else {
                                        for (int i = 0; i < genresAdapter.items.size(); i ++) {
                                            genresAdapter.items.get(i).setSelected(false);
                                        }
                                        genresAdapter.notifyDataSetChanged();
                                    }

                                }
                            }
                        });
            }
            if (selectedGenreIds != null && isEdit) {
                Logger.log(TAG, "------>isNotVisibleToUser selectGenresId size is " + selectedGenreIds.size());
            }
        } else if (isVisibleToUser) {
            if (selectedGenreIds != null && selectedGenreIds.size() >= 0 && this.isResumed() && isEdit) {
                Logger.log(TAG, "------>isVisibleToUser selectGenresId size is " + selectedGenreIds.size());
            }
        }
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        // isEdit starts false and is set only in initView, so this clear happens only if initView
        // has already run for this instance; the picks are then dropped for the new view.
        if (selectedGenreIds != null && selectedGenreIds.size() > 0 && isEdit) {
            selectedGenreIds.clear();
            Logger.log(TAG, "------>onViewCreated selectGenresId size is " + selectedGenreIds.size());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_genres;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isEdit) {
            Logger.log(TAG, "------>GenresFragment onResume()");
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (isEdit) {
            Logger.log(TAG, "------>GenresFragment onPause()");
        }
    }

    @Override
    public void initView() {
        if (getArguments() != null) {
            playListId = getArguments().getLong("playListId");
            if (playListId <= 0) {
                playListId = 0;
            }
        }

        if (getArguments() != null) {
            isEdit = getArguments().getBoolean("isEdit", false);
        }

        // Three-column grid; GridLayoutManager is a LinearLayoutManager, so setOrientation applies
        // to it.
        LinearLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(manager);
        // isEdit has to be read above, before this line, because GenresAdapter takes it in its
        // constructor.
        genresAdapter = new GenresAdapter(getActivity(), isEdit);
        binding.recyclerView.setAdapter(genresAdapter);

        genresAdapter.onItemClickListener = new GenresItemClickListener(this);

        viewModel.genreList.observe(this, homeData -> {

            // Indicators are finished before the data check, so a null or empty result still stops
            // them and leaves the list as it was.
            binding.refreshLayout.finishRefresh();
            binding.refreshLayout.finishLoadMore();

            if (homeData != null && homeData.size() > 0) {
                if (page == 1) {
                    // On page 1 genreItems becomes the delivered list itself, and items already
                    // picked are marked; for example, with {"7"} in the set, the item whose extra
                    // genreId is "7" comes back selected.
                    genreItems = homeData;
                    Logger.log(TAG, "------>selectGenres ids = " + selectedGenreIds.toString());
                    if (selectedGenreIds != null) {
                        for (int i = 0; i < genreItems.size(); i++) {
                            if (selectedGenreIds.contains(genreItems.get(i).getExtra().get("genreId"))) {
                                genreItems.get(i).setSelected(true);
                            }
                        }
                    }
                    genresAdapter.setItems(genreItems);
                } else {
                    // Later pages are appended to the adapter only; genreItems keeps just the
                    // first page, so updateSelection also marks items on the adapter's list.
                    genresAdapter.items.addAll(homeData);
                    genresAdapter.notifyDataSetChanged();
                }
            }
        });

        binding.refreshLayout.setOnRefreshListener(new GenresRefreshListener(this));

        binding.refreshLayout.setOnLoadMoreListener(new GenresLoadMoreListener(this));

        // The first load uses the starting page of 1 with 200 items per page.
        viewModel.loadData(playListId, page, pageSize);

    }

    /**
     * The dialog cannot be dismissed by touch or back; cancel and confirm both close it here.
     */
    public final void showConfirmDialog(String topImage, String text, String confirmText, String cancelText, ConfirmDialog.OnButtonClickListener listener) {
        // Each call stores a new dialog in confirmDialog; the wrapper runs the caller's handler
        // first and then dismisses that dialog.
        confirmDialog = new ConfirmDialog(getActivity(), topImage, text, confirmText, cancelText, new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onCancel() {
                listener.onCancel();
                confirmDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                listener.onConfirm();
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }

    /**
     * 更新选择与否
     */
    public final void updateSelection(String genresId) {
        // The caller must already have added or removed genresId in selectedGenreIds; this method
        // only copies that membership onto item flags, the title and the adapter.
        if (selectedGenreIds.contains(genresId)) {
            if (genreItems != null && genreItems.size() > 0) {
                for (int i = 0; i < genreItems.size(); i ++) {
                    // equals is called on the stored genreId value, so every entry in genreItems
                    // must carry one.
                    if (genreItems.get(i).getExtra().get("genreId").equals(genresId)) {
                        genreItems.get(i).setSelected(true);
                    }
                }
            }
        } else {
            if (genreItems != null && genreItems.size() > 0) {
                for (int i = 0; i < genreItems.size(); i ++) {
                    if (genreItems.get(i).getExtra().get("genreId").equals(genresId)) {
                        genreItems.get(i).setSelected(false);
                    }
                }
            }
        }
        ((GenresTagsActivity) getActivity()).setTitleText(getString(R.string.m_meta_for_you_submit) + "(" + (selectedGenreIds != null ? String.valueOf(selectedGenreIds.size()) : 0) + "/3)");
        // The title shows the current count over 3, so two picks give "(2/3)" after the submit
        // text; on page 1 the first-page list is set into the adapter again, otherwise only
        // matching adapter items are updated, since later pages live only there.
        if (page == 1) {
            genresAdapter.setItems(genreItems);
        } else {
            for (int i = 0; i < genresAdapter.items.size(); i ++) {
                ItemModel item = genresAdapter.items.get(i);
                if (genresId.equals(item.getExtra().get("genreId"))) {
                    item.setSelected(selectedGenreIds.contains(genresId));
                }
            }
            genresAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getPageType() {
        return 12;
    }
}
