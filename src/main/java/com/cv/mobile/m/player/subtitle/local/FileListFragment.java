/*
 * Browses storage one directory at a time and hands a chosen subtitle file to fileCallback. A
 * virtual root "/" lists the primary storage and the removable volumes. Any other path lists a
 * ".." entry followed by that directory's children. Navigation history lives in a static stack
 * shared by every instance, whose bottom entry is always the root: opening a folder pushes an
 * entry, while ".." and the back key pop one. loadDirectory rebuilds the items, swaps them into
 * the adapter and restores the entry's scroll position, so it needs the adapter created in
 * onActivityCreated.
 */
package com.cv.mobile.m.player.subtitle.local;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.cv.media.lib.common_utils.utils.storage.StorageUtils;

import base.media.common.utils.io.file.naming.FileNameUtils;
import base.media.player.core.common.callback.ValueCallback;
import base.media.player.core.subtitle.format.SubtitleExtensions;
import base.media.player.ui.mobile.DrawableRes;
import base.media.player.ui.mobile.IdRes;
import com.cv.media.player.LayoutRes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import org.apache.commons.lang3.StringUtils;


public class FileListFragment extends ListFragment {

    /**
     * Renders FileItems and picks each row's icon from the item's type.
     */
    public static class FileListAdapter extends BaseAdapter {

        public List<FileItem> items;
        public LayoutInflater inflater;

        public FileListAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the item's identity hash as its id, or -1 when no list is set.
            return items == null ? -1 : items.get(position).hashCode();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ItemHolder holder;

            if (convertView == null) {
                convertView = inflater.inflate(LayoutRes.m_player_layout_view_file_item, null);
                holder = new ItemHolder();
                holder.icon = convertView.findViewById(IdRes.file_icon);
                holder.title = convertView.findViewById(IdRes.file_name);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }

            // Icon by type: internal, removable, folder and ".." each have their own icon. A file
            // gets the srt icon only when its path ends in lowercase ".srt". For example, "a.srt"
            // gets it, while "a.SRT" and "a.ass" get the generic file icon.
            holder.icon.setImageResource(items.get(position).type == FileItem.TYPE_INTERNAL ? DrawableRes.ic_internal :
                    items.get(position).type == FileItem.TYPE_EXTERNAL ? DrawableRes.ic_usb :
                            items.get(position).type == FileItem.TYPE_FOLDER ? DrawableRes.ic_folder :
                                    items.get(position).type == FileItem.TYPE_FILE ? StringUtils.endsWith(items.get(position).path, ".srt") ? DrawableRes.ic_file_srt : DrawableRes.ic_file :
                                            items.get(position).type == FileItem.TYPE_RETURN ? DrawableRes.ic_return : DrawableRes.ic_file);
            holder.title.setText(items.get(position).name);

            return convertView;
        }

        public class ItemHolder {
            public ImageView icon;
            public TextView title;
        }
    }

    /**
     * One list row: the path used for navigation, the shown name and one of the TYPE_ constants.
     */
    public static class FileItem {
        public String path;
        public String name;
        public int type;

        final static int TYPE_INTERNAL = 0;
        final static int TYPE_EXTERNAL = 1;
        final static int TYPE_FOLDER = 2;
        final static int TYPE_FILE = 3;
        final static int TYPE_RETURN = 4;
    }

    public ValueCallback<File> fileCallback;
    public FileListAdapter adapter;
    public List<FileItem> items;

    /**
     * A directory on the history stack, plus the list position and pixel offset that
     * setSelectionFromTop applies after the directory loads.
     */
    public static class HistoryEntry {
        public String path;
        public int position;
        public int offset;
    }

    /**
     * Exact match against "/". For example, "/storage" and null are not the root.
     */
    public static boolean isRootPath(String path) {
        String rootPath = "/";
        return StringUtils.equals(rootPath, path);
    }

    /**
     * Static, so history is shared by all instances and outlives a recreated fragment. The static
     * block seeds it with the root entry, and no code path pops that entry.
     */
    public static Stack<HistoryEntry> backStack = new Stack<>();

    static {
        HistoryEntry historyEntry = new HistoryEntry();
        historyEntry.path = "/";
        historyEntry.position = 0;
        historyEntry.offset = 0;
        backStack.add(historyEntry);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-shows whatever entry is on top, so returning to the page keeps the last directory.
        HistoryEntry historyEntry = backStack.peek();
        if (historyEntry == null) {
            throw new RuntimeException("history should not be null forever!");
        }

        // If the current directory has vanished, for example because a removable volume was
        // ejected, history is unwound down to the root entry.
        if (!isRootPath(historyEntry.path) && !new File(historyEntry.path).exists()) {
            while (!isRootPath(backStack.peek().path)) {
                backStack.pop();
            }
            historyEntry = backStack.peek();
        }

        loadDirectory(historyEntry, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new FileListAdapter(getActivity());
        setListAdapter(adapter);
        getListView();

        // Back walks up the history before the key is allowed to leave the list.
        getListView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean processed = false;
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Returning false at the root lets the back event reach other handlers.
                    if (isRootPath(backStack.peek().path)) return false;
                    backStack.pop();
                    processed = true;
                    loadDirectory(backStack.peek(), false);
                }
                return processed;
            }
        });
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Ignores clicks with no list or a position beyond it.
        if (items == null || position >= items.size()) return;

        FileItem item = items.get(position);

        // ".." pops the current directory and reloads the entry beneath it without pushing.
        if (item.type == FileItem.TYPE_RETURN) {
            backStack.pop();
            loadDirectory(backStack.peek(), false);
            return;
        }

        File file = new File(item.path);
        // Opening a folder records the clicked row's position and its top offset in pixels. The
        // entry is pushed only inside loadDirectory, after the listing is built.
        if (file.isDirectory()) {
            HistoryEntry historyEntry = new HistoryEntry();
            historyEntry.path = item.path;
            historyEntry.position = position;
            historyEntry.offset = v.getTop();
            loadDirectory(historyEntry, true);
        } else {
            String fileExtension = FileNameUtils.getExtension(file.getName());

            // The extension is lowercased before lookup, so "Movie.SRT" matches the same entry as
            // "movie.srt".
            if (SubtitleExtensions.extensions.contains(fileExtension.toLowerCase())) {
                if (fileCallback != null)
                    fileCallback.call(file);
            } else {
                b.w.a_2.J0(getActivity(), "Unsupported file type", -1);
            }
        }
    }

    /**
     * Builds the items for the entry's path, publishes them to the adapter, optionally pushes the
     * entry, then scrolls. Pass needFreshHistory true only for a new directory. Entries already on
     * the stack are reloaded with false to avoid pushing duplicates.
     */
    public final void loadDirectory(final HistoryEntry historyEntry, boolean needFreshHistory) {

        String dirPath = historyEntry.path;

        List<FileItem> newItems = new ArrayList<>();

        if (isRootPath(dirPath)) {
            StorageUtils.StorageBean defaultInternalStorageBean = new StorageUtils.StorageBean();
            // The primary storage is always listed first as "Local Disk". Only removable volumes
            // are added from the storage list, which keeps the primary storage from being listed
            // twice.
            defaultInternalStorageBean.path = Environment.getExternalStorageDirectory().getPath();
            defaultInternalStorageBean.removable = false;
            defaultInternalStorageBean.label = "Local Disk";

            FileItem internalStorage = new FileItem();
            internalStorage.path = defaultInternalStorageBean.path;
            internalStorage.name = defaultInternalStorageBean.label;
            internalStorage.type = FileItem.TYPE_INTERNAL;
            newItems.add(internalStorage);

            for (StorageUtils.StorageBean storageBean : StorageUtils.getStorageList(getActivity())) {
                if (storageBean.removable) {
                    FileItem storageItem = new FileItem();
                    storageItem.path = storageBean.path;
                    storageItem.name = storageBean.label;
                    storageItem.type = FileItem.TYPE_EXTERNAL;
                    newItems.add(storageItem);
                }
            }
        } else {
            File dir = new File(dirPath);
            // A missing path or a plain file yields an empty list, with no ".." row.
            if (dir.exists() && dir.isDirectory()) {
                File[] dirFiles = dir.listFiles();

                // ".." is always the first row, ahead of the children, which keep listFiles order.
                FileItem returnItem = new FileItem();
                returnItem.path = "..";
                returnItem.type = FileItem.TYPE_RETURN;
                returnItem.name = "..";
                newItems.add(returnItem);

                // listFiles() returns null for directories that cannot be read
                if (dirFiles != null) {
                    for (File dirFile : dirFiles) {
                        FileItem item = new FileItem();
                        item.path = dirFile.getPath();
                        item.type = dirFile.isDirectory() ? FileItem.TYPE_FOLDER : FileItem.TYPE_FILE;
                        item.name = dirFile.getName();
                        newItems.add(item);
                    }
                }
            }
        }

        // The fragment and the adapter share the same list, so clicks resolve against exactly what
        // is shown.
        items = newItems;

        adapter.items = items;
        adapter.notifyDataSetChanged();

        if (needFreshHistory) backStack.add(historyEntry);

        getListView();


        // Posting the scroll defers it until after the list has processed the data change.
        getListView().post(new Runnable() {
            @Override
            public void run() {
                getListView();
                getListView().setSelectionFromTop(historyEntry.position, historyEntry.offset);
            }
        });
    }

}
