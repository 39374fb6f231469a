/*
 * Base fragment for poster sub-pages. It picks a layout from the display type in its arguments and
 * collects poster and title views as the view tree is configured. It then fills those views from
 * the presenter's items. Posters and titles sit in two lists matched by index: the n-th poster's
 * click reports n to the presenter, and its focus selects the n-th title.
 */
package com.cv.media.m.home.home_subs.poster.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.home.HomeLayoutIds;
import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.m.home.home_subs.BaseHomeSubPageFragment;
import com.cv.media.m.home.home_subs.poster.PosterHomeSubPageCallbacks;
import com.cv.media.m.home.home_subs.poster.PosterHomeSubPageView;
import com.cv.media.m.home.home_subs.poster.ui.view.HomeSubPosterView;
import com.cv.media.m.home.home_subs.poster.ui.view.HomeSubTitleView;

import ui.image.ListUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePosterHomeSubPageFragment extends BaseHomeSubPageFragment implements PosterHomeSubPageView {

    /**
     * Argument key that onCreate reads to get the display type, which chooses the layout.
     */
    public static String DISPLAY_TYPE_KEY = "KEY_DISPLAY_TYPE";

    int displayType ;

    protected final List<HomeSubPosterView> itemViews = new ArrayList<>();
    protected final List<HomeSubTitleView> titleViews = new ArrayList<>();

    /**
     * indexOf turns the poster's registration order into the item index; an unregistered view
     * gives -1.
     */
    private void onItemViewClicked(View v){
        postToPresenter("notifyClickItem", itemViews.indexOf(v));
    }

    @Override
    public void showItems(List<PosterItem> items) {
        // Only as many items as both lists allow are shown; extra items or extra posters are left
        // untouched.
        for (int i = 0; i < Math.min(items.size(), itemViews.size()); i++){
            HomeSubPosterView imageView = itemViews.get(i);

            // A poster wider than it is tall gets the wide image, otherwise the normal one; before
            // layout both sizes are 0, which picks imageUrl.
            ListUtils.loadImage(getActivity(), (imageView.getWidth() > imageView.getHeight()) ? items.get(i).wideImageUrl : items.get(i).imageUrl, imageView,
                    imageView.getImageOptions(), imageView.getPicOptions());

            titleViews.get(i).setVisibility(View.VISIBLE);
            titleViews.get(i).setText(items.get(i).title);
            // The marquee scrolls only while the title is selected, and the poster's focus
            // listener toggles that.
            titleViews.get(i).setEllipsize(TextUtils.TruncateAt.MARQUEE);
        }
    }

    @Override
    public int getLayoutId() {
        switch (displayType){

            case 133:
                return HomeLayoutIds.home_v_homesub_1b;

            case 131:
                return HomeLayoutIds.home_v_homesub_2b_5m;
            case 130:
                return HomeLayoutIds.home_v_homesub_2b_3m_5s;

            case 129:
                return HomeLayoutIds.home_v_homesub_3b_2m;
            case 132 :
                return HomeLayoutIds.home_v_homesub_4b;
            // Any other type, including the 0 that getInt returns when the argument is missing,
            // uses the same layout as 133.
            default:
                return HomeLayoutIds.home_v_homesub_1b;
        }
    }

    @Override
    public void configUI(View view) {
        // Emptied first so that views from an earlier configuration don't keep their indexes.
        itemViews.clear();
        titleViews.clear();
        super.configUI(view);
    }

    @Override
    public void openVodPage(Bundle bundle) {
        ARouter.getInstance()
                .build("/vod/root")
                .with(bundle)
                .navigation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Set before super.onCreate runs, so displayType is ready whenever the base class asks for
        // the layout.
        displayType = bundle.getInt(DISPLAY_TYPE_KEY);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onConfigView(View v) {
        if(v instanceof HomeSubPosterView){
            itemViews.add((HomeSubPosterView) v);
            v.setOnClickListener(v1 -> onItemViewClicked(v1));

            v.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Relies on a title having been registered at the same index as this poster.
                    titleViews.get(itemViews.indexOf(v)).setSelected(hasFocus);
                }
            });
        }else if(v instanceof HomeSubTitleView){
            titleViews.add((HomeSubTitleView) v);
        }
    }

    @Override
    public void notifyClickItem(Callback callback) {
        // Forwards the callback to the @ViewCallback hook together with this fragment.
        PosterHomeSubPageCallbacks.dispatchClickItem(this, callback);
    }
}
