/*
 * Scans every removable storage volume for subtitle files, shows the matches as one flat list, and
 * passes the tapped File to a callback. A scan starts from setUserVisibleHint when the fragment
 * becomes visible and runs off the main thread. It then replaces the list adapter with the
 * results, or with an empty list after a toast if it fails. Hiding the fragment drops the adapter,
 * and onDestroy ends a scan that is still running. Taps do nothing until setFileSelectedCallback
 * has supplied a callback.
 */
package com.cv.media.m.player.subtitle.local;

import android.annotation.SuppressLint;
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

import app.common.callback.Callback;
import app.subtitle.file.SubtitleFileFinder;
import app.toast.ToastUtils;

import com.cv.media.lib.common_utils.utils.storage.StorageUtils;
import com.cv.media.player.LayoutRes;
import com.cv.media.player.PlayerDrawables;
import com.cv.media.player.PlayerIds;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AutoScanFragment extends ListFragment {
    /**
     * Holds the running or last finished scan; it stays null until the first scan starts.
     */
    private Disposable scanDisposable;
    /**
     * Receives the chosen subtitle file; while it is null, taps on rows do nothing.
     */
    private Callback<File> fileSelectedCallback;

    /**
     * The scan runs on the io scheduler and posts results to the main thread; scanDisposable is
     * kept to avoid starting a second scan and to end the scan when the fragment is destroyed.
     */
    @SuppressLint("AutoDispose")
    private void startScan() {
        scanDisposable = Observable
                .create(new ObservableOnSubscribe<List<File>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<File>> emitter) {
                        // This runs on an io thread, so the volume list is read off the main
                        // thread. Having no volumes and having no removable volume both end in the
                        // same error, and so in the same toast.
                        List<StorageUtils.StorageBean> storageBeans = StorageUtils.getStorageVolumes(getActivity());
                        if (storageBeans == null || storageBeans.isEmpty()) {
                            emitter.onError(new RuntimeException("No USB disk found!"));
                            return;
                        }
                        List<StorageUtils.StorageBean> usbDiskDescList = new ArrayList<>();
                        for (StorageUtils.StorageBean bean : storageBeans) {
                            // Only removable volumes are searched; for example, with internal
                            // storage plus one USB disk, only the disk's path reaches
                            // SubtitleFileFinder.
                            if (bean.isRemovable()) {
                                usbDiskDescList.add(bean);
                            }
                        }
                        if (usbDiskDescList.isEmpty()) {
                            emitter.onError(new RuntimeException("No USB disk found!"));
                            return;
                        }
                        List<File> subFiles = new ArrayList<>();
                        // Results from all volumes are joined in the order the volumes were
                        // returned, so the list shows them disk by disk.
                        for (StorageUtils.StorageBean bean : usbDiskDescList) {
                            subFiles.addAll(SubtitleFileFinder.findSubtitleFiles(bean.getPath()));
                        }
                        // A single list is emitted, so the adapter is set once per scan rather
                        // than growing as files are found.
                        emitter.onNext(subFiles);
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> files) {
                        // This runs on the main thread because of observeOn above, which is needed
                        // because setListAdapter touches views.
                        setListAdapter(new AutoScanAdapter(getActivity(), files));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ToastUtils.showText(getActivity(), throwable.getMessage());
                        // An empty adapter is set so the list shows no rows after the error toast.
                        setListAdapter(new AutoScanAdapter(getActivity(), Collections.<File>emptyList()));
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // RxJava marks a subscriber as disposed once it completes or fails, so a finished scan
            // does not block a new one. Each time the fragment becomes visible again it rescans; a
            // scan is skipped only while one is still in flight.
            if (scanDisposable == null || scanDisposable.isDisposed()) {
                startScan();
            }
        } else {
            setListAdapter(null); // Clear the list while hidden
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        if (fileSelectedCallback != null) {
            // This covers an adapter built with a null list, whose getItem returns null.
            if (getListAdapter().getItem(position) == null)
                return;
            fileSelectedCallback.call((File) getListAdapter().getItem(position));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public void setFileSelectedCallback(Callback<File> fileSelectedCallback) {
        this.fileSelectedCallback = fileSelectedCallback;
    }

    @Override
    public void onDestroy() {
        // Disposing stops delivery of a late result, so neither consumer runs against a destroyed
        // fragment.
        if (scanDisposable != null && !scanDisposable.isDisposed()) {
            scanDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * A read-only adapter over a list of files; it keeps the given list as it is and never changes
     * it.
     */
    public static class AutoScanAdapter extends BaseAdapter {
        private List<File> files;
        private Context context;

        public AutoScanAdapter(Context context, List<File> initialFiles) {
            this.context = context;
            files = initialFiles;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return files == null ? 0 : files.size();
        }

        @Override
        public Object getItem(int position) {
            return files == null ? null : files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (contentView == null) {
                contentView = LayoutInflater.from(context).inflate(LayoutRes.m_player_layout_view_file_item, null);
                viewHolder = new ViewHolder();
                viewHolder.icon = contentView.findViewById(PlayerIds.file_icon);
                viewHolder.name = contentView.findViewById(PlayerIds.file_name);
                // The holder is stored in the tag so that recycled rows skip the findViewById
                // lookups.
                contentView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) contentView.getTag();
            }

            // Unlike getCount, this assumes files is not null. It still holds because getView is
            // only called for positions below getCount, which is 0 for a null list.
            File entry = files.get(position);
            // Every row gets the srt icon whatever its extension, since all entries come from the
            // subtitle scan.
            viewHolder.icon.setImageResource(PlayerDrawables.ic_file_srt);
            viewHolder.name.setText(entry.getName());

            return contentView;
        }

        private class ViewHolder {
            ImageView icon;
            TextView name;
        }
    }

}
