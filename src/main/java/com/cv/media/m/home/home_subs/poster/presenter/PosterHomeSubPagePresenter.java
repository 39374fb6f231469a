/*
 * Presenter for a home poster sub-page. It learns which list to show from HomeView arguments and
 * loads that list's items on start. It converts the items to PosterItem records for the view and
 * turns item clicks into a VOD page launch. onStateChanged must set listId before onStart, because
 * onStart fetches whatever id is stored.
 */
package com.cv.media.m.home.home_subs.poster.presenter;

import com.cv.media.lib.mvx.base.BaseActivity;

import android.os.Bundle;
import android.os.Message;

import androidx.annotation.Nullable;

import com.cv.media.c.interfaces.service.vod.VodItem;
import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.lib.mvx.mvp.BasePresenter;
import com.cv.media.lib.mvx.mvp.SimpleCallback;
import com.cv.media.m.home.home.HomeView;
import com.cv.media.m.home.home_subs.poster.PosterHomeSubPageView;
import com.cv.media.m.home.home_subs.poster.model.ItemListModel;
import com.cv.media.m.home.home_subs.poster.model.ItemListModelImpl;

import app.analytics.ActivityPageTracker;

import java.util.ArrayList;
import java.util.List;

public class PosterHomeSubPagePresenter extends BasePresenter<PosterHomeSubPageView> {

    private String listTitle;
    /**
     * Last list received; each new result is compared with it so that an unchanged list doesn't
     * redraw the view.
     */
    private List<VodItem> items;
    private long listId;

    private final ItemListModel model = new ItemListModelImpl();

    public PosterHomeSubPagePresenter(PosterHomeSubPageView view) {
        super(view);
    }


    /**
     * Reused buffer of converted items; the view receives a copy of it.
     */
    private final List<PosterHomeSubPageView.PosterItem> displayItems = new ArrayList<>();

    @Nullable
    @Override
    protected Callback createObserver(String methodName) {

        // Only the notifyClickItem hook gets an observer; any other name gets null.
        if(methodName.equals("notifyClickItem")){
            return new Callback<Integer>() {
                @Override
                public void onResult(Integer param) {
                    ((BaseActivity) getView().getActivity()).putPageInfo(ActivityPageTracker.pageInfoIdsKey, listId);
                    Bundle bundle = new Bundle();
                    bundle.putLong("listId", listId);
                    // The Integer is the clicked poster's index, sent by the fragment.
                    bundle.putInt("itemIndex", param);
                    getView().openVodPage(bundle);
                }
            };
        }

        return null;
    }

    @Override
    protected boolean handleCustomMessage(Message msg) {
        return false;
    }

    @Override
    protected void onStateChanged(boolean selected, PresenterArgs args) {
        if (selected && args.getCallerViewClass() == HomeView.class) {
            List<Long> listIds = (List<Long>) args.getArgument("listId");
            List<String> listTitle = (List<String>) args.getArgument("listTitle");
            // Each argument list holds one entry per sub-page, and this page takes the entry at
            // its own index; for example, with listId [10, 20, 30] and index 1, listId becomes 20.
            this.listId = listIds.get(getView().getIndex());
            this.listTitle = listTitle.get(getView().getIndex());

        } else if (selected == false && args.getCallerViewClass() == HomeView.class) {
            int targetIndex = (int) args.getArgument("switch") ;
            int curIndex = getView().getIndex();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // If no selection has set listId yet, this requests list 0.
        model.loadItemList(listId, new SimpleCallback<List<VodItem>>() {
            @Override
            public void onSuccess(List<VodItem> items) {
                // List.equals compares element by element, so an equal result returns early; on
                // the first result the stored list is null, and the check fails.
                if(items.equals(PosterHomeSubPagePresenter.this.items)){
                    return ;
                }

                PosterHomeSubPagePresenter.this.items = items;

                displayItems.clear();
                for (VodItem item : items){
                    PosterHomeSubPageView.PosterItem posterItem = new PosterHomeSubPageView.PosterItem();

                    posterItem.title = item.getTitle();
                    posterItem.wideImageUrl = item.getWideImageUrl();
                    posterItem.imageUrl = item.getImageUrl();

                    displayItems.add(posterItem);
                }

                // Passing a copy keeps the view from holding the buffer that the next result
                // clears.
                getView().showItems(new ArrayList<PosterHomeSubPageView.PosterItem>(displayItems));
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }
}
