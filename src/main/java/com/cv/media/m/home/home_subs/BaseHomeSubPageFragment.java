/*
 * Base fragment for home sub-pages. In onCreate it reads the page index from the fragment
 * arguments, and getIndex returns it. configUI walks the view tree. For each view it passes the
 * view to the subclass hook and tags the view with the concrete page class. When the walk meets a
 * RecyclerView, it registers an attach listener so that rows bound later are tagged the same way.
 */
package com.cv.media.m.home.home_subs;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.lib.common_utils.util.DensityUtils;
import com.cv.media.lib.mvx.mvp.MVPBaseFragment;

public abstract class BaseHomeSubPageFragment extends MVPBaseFragment implements HomeSubPage {

    /**
     * Set once in onCreate from the arguments and stays 0 before that.
     */
    private int index;

    /**
     * Argument key the page index must be stored under; onCreate reads it from there.
     */
    public static String indexKey = "KEY_INDEX";

    // Tags focusable list children with this page's class (tag key 301989888) as they get attached
    private void setupFocusTags(RecyclerView recyclerView) {
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }

            @Override
            public void onChildViewAttachedToWindow(View view) {
                // A row that is a ViewGroup has each view that traverseViews reports checked for
                // focusability; a plain view is checked alone.
                if (view instanceof ViewGroup) {
                    DensityUtils.traverseViews((ViewGroup) view, new Callback<View>() {
                        @Override
                        public void call(View data) {
                            if (!data.isFocusable()) {
                                return;
                            }
                            data.setTag(301989888, BaseHomeSubPageFragment.this.getClass());
                        }
                    });
                } else {
                    if (!view.isFocusable()) {
                        return;
                    }
                    view.setTag(301989888, BaseHomeSubPageFragment.this.getClass());
                }
            }
        });
    }

    @Override
    public void configUI(View view) {
        // The cast needs the root passed in to be a ViewGroup, or it throws ClassCastException.
        DensityUtils.traverseViews((ViewGroup) view, new Callback<View>() {
            @Override
            public void call(View data) {
                // Rows that the RecyclerView binds after this walk are out of the walk's reach, so
                // the listener covers them.
                if(data instanceof RecyclerView) {
                    setupFocusTags((RecyclerView) data);
                }

                onConfigView(data);

                // This runs after onConfigView, so the class tag replaces anything the subclass
                // stored under the same key. Unlike the attach listener, it tags every visited
                // view, focusable or not.
                data.setTag(301989888, BaseHomeSubPageFragment.this.getClass());
            }
        });
    }

    protected abstract void onConfigView(View view);

    @Override
    public void onCreate(Bundle bundle) {
        // This is read before super.onCreate. getArguments() must be non-null, and a missing key
        // gives 0.
        this.index = getArguments().getInt(indexKey);
        super.onCreate(bundle);
    }

    @Override
    public int getIndex() {
        return index;
    }
}
