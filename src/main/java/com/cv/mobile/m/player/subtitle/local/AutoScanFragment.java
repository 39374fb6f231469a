/*
 * Lists subtitle files found by a background scan and passes a tapped file to a callback. When the
 * page becomes visible to the user, a FileSource built around this fragment runs on RxJava's io
 * scheduler. Its results are delivered on the main thread to LoadSuccessConsumer or
 * LoadErrorConsumer, which also receive this fragment. Hiding the page clears the list adapter. A
 * click reads the File from whatever adapter is set at that moment and hands it to fileCallback.
 */
package com.cv.mobile.m.player.subtitle.local;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import base.media.player.core.common.callback.ValueCallback;
import base.media.player.ui.mobile.DrawableRes;
import base.media.player.ui.mobile.IdRes;
import com.cv.media.player.LayoutRes;
import base.media.player.ui.mobile.subtitle.local.FileSource;
import base.media.player.ui.mobile.subtitle.local.LoadErrorConsumer;
import base.media.player.ui.mobile.subtitle.local.LoadSuccessConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

public class AutoScanFragment extends ListFragment {

    /**
     * Subscription of the current scan. A new scan starts only when this is null or already
     * disposed, so repeated visibility changes don't start overlapping scans.
     */
    public Disposable loadDisposable;

    /**
     * Shows one row per File in the shared file-item layout. A null list reads as an empty list.
     */
    public static class FileAdapter extends BaseAdapter {

        public Context context;
        public List<File> files;

        public FileAdapter(Context context, List<File> files) {
            this.context = context;
            this.files = files;
        }

        @Override
        public int getCount() {
            return files == null ? 0 : files.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null instead of throwing when no list is set, and the click handler skips
            // null items.
            return files == null ? null : files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            FileHolder holder;

            // Rows are recycled. A view is inflated only when none is passed in, and its child
            // views are cached in a FileHolder tag so reused rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(LayoutRes.m_player_layout_view_file_item, null);
                holder = new FileHolder();
                holder.icon = convertView.findViewById(IdRes.file_icon);
                holder.name = convertView.findViewById(IdRes.file_name);
                convertView.setTag(holder);
            } else {
                holder = (FileHolder) convertView.getTag();
            }

            File file = files.get(position);

            // Every row gets the srt icon, whatever the file's extension.
            holder.icon.setImageResource(DrawableRes.ic_file_srt);
            holder.name.setText(file.getName());

            return convertView;
        }

        public class FileHolder {
            public ImageView icon;
            public TextView name;

        }
    }

    /**
     * Receives the chosen File. While it is null, clicks are ignored.
     */
    public ValueCallback<File> fileCallback;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Scan when the page becomes visible, drop the list when it is hidden
        if (isVisibleToUser) {
            // Guards against starting a second scan while one is still subscribed.
            if (loadDisposable == null || loadDisposable.isDisposed()) {
                FileSource fileSource = new FileSource(this);
                loadDisposable = new ObservableCreate<>(fileSource).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new LoadSuccessConsumer(this), new LoadErrorConsumer(this), Functions.EMPTY_ACTION, Functions.emptyConsumer());
            }
        } else {
            // With the adapter cleared the list shows nothing until a new adapter is set.
            setListAdapter(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        if (fileCallback == null) return;

        // getItem is called once for the null check and again for the cast.
        if (l.getAdapter().getItem(position) != null) {
            File file = (File) l.getAdapter().getItem(position);
            fileCallback.call(file);
        }
    }
}
