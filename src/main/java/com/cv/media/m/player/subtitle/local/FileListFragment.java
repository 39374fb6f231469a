/*
 * Lets the user browse storage to pick a subtitle file. The top level lists the local disk and
 * each removable volume; each deeper level lists a folder's entries below a ".." row. Navigation
 * is a stack of PathHistoryEntry objects in a static field, so the current folder and the saved
 * scroll rows outlive the fragment and are shared by every instance. onActivityCreated installs
 * the adapter and a back-key handler, and onResume redraws the top of the stack. A row tap either
 * pushes a folder, pops on "..", or passes a subtitle file to the callback.
 */
package com.cv.media.m.player.subtitle.local;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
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

import com.cv.media.lib.common_utils.utils.storage.FileNameUtils;
import com.cv.media.lib.common_utils.utils.storage.StorageUtils;
import com.cv.media.player.LayoutRes;
import com.cv.media.player.PlayerDrawables;
import com.cv.media.player.PlayerIds;

import org.apache.commons.lang3.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class FileListFragment extends ListFragment {
    /**
     * The stack never empties in this code: its bottom entry is the "/" root from the static
     * block, and entries are only popped while the top entry is not the root.
     */
    private static Stack<PathHistoryEntry> pathHistory = new Stack<PathHistoryEntry>();

    static {
        // The "/" entry stands for the volume list; isRootPath compares against this exact string.
        PathHistoryEntry root = new PathHistoryEntry();
        root.path = "/";
        root.scrollPosition = 0;
        root.scrollOffset = 0;

        pathHistory.add(root);
    }

    private FileListAdapter adapter;
    private List<FileItem> currentItems;
    private Callback<File> fileSelectedCallback;

    private static boolean isRootPath(String path) {
        return StringUtils.equals("/", path);
    }

    /**
     * Builds the rows for a path and tags each with a type code that getIconResource and
     * onListItemClick read: 0 local disk, 1 removable volume, 2 folder, 3 file, 4 the ".." row.
     * For "/" this gives the local disk followed by every removable volume. For a folder it gives
     * ".." and then the folder's entries in listFiles order, which has no guaranteed sorting.
     */
    private List<FileItem> listItems(String path) {
        List<FileItem> files = new ArrayList<>();
        if (StringUtils.equals("/", path)) {
            StorageUtils.StorageBean fileSystemBean = StorageUtils.getLocalDiskBean();
            FileItem internal = new FileItem();
            internal.path = fileSystemBean.getPath();
            internal.isRoot = true;
            internal.label = "Local Disk";
            internal.type = 0;
            files.add(internal);

            List<StorageUtils.StorageBean> storageBeans = StorageUtils.getStorageVolumes(getActivity());
            // Only removable volumes are added here; the local disk row comes from
            // getLocalDiskBean instead.
            for (StorageUtils.StorageBean bean : storageBeans) {
                if (!bean.isRemovable()) {
                    continue;
                }
                FileItem item = new FileItem();
                item.path = bean.getPath();
                item.isRoot = true;
                item.label = bean.getDescription();
                item.type = 1;

                files.add(item);
            }
        } else {
            File xPath = new File(path);
            // A path that is missing or is not a folder gives an empty list, without even the ".."
            // row.
            if (xPath.exists() && xPath.isDirectory()) {
                File[] xFiles = xPath.listFiles();

                FileItem returnIcon = new FileItem();
                // onListItemClick recognises this row by its type 4, not by this path string.
                returnIcon.path = "..";
                returnIcon.type = 4;
                returnIcon.isRoot = false;
                returnIcon.label = "..";
                files.add(returnIcon);

                // listFiles() returns null when the directory cannot be read
                if (xFiles != null) {
                    for (File downFile : xFiles) {
                        FileItem downItem = new FileItem();
                        downItem.path = downFile.getPath();
                        downItem.isRoot = false;
                        if (downFile.isDirectory()) {
                            downItem.type = 2;
                        } else {
                            downItem.type = 3;
                        }
                        downItem.label = downFile.getName();

                        files.add(downItem);
                    }
                }
            }
        }
        return files;
    }

    /**
     * Pops every entry above the first "/" entry and returns that entry. Through onResume, a
     * folder that has vanished sends the user back to the volume list rather than to its parent.
     */
    private static PathHistoryEntry findValidHistoryEntry() {
        while (!isRootPath(pathHistory.peek().path)) {
            pathHistory.pop();
        }

        return pathHistory.peek();
    }

    /**
     * Lists entry.path, pushes the entry only when push is true, then restores the entry's saved
     * scroll. A new entry has scrollPosition and scrollOffset at 0, so a newly opened folder
     * starts at the top. An entry reached by popping returns to the row saved when the user left
     * it.
     */
    private void navigateTo(final PathHistoryEntry entry, boolean push) {
        currentItems = listItems(entry.path);
        adapter.setItems(currentItems);

        if (push) {
            pathHistory.add(entry);
        }

        // Posting delays setSelectionFromTop until the list has taken in the new items from
        // setItems, so the saved row applies to the new contents.
        getListView().post(new Runnable() {
            @Override
            public void run() {
                getListView().setSelectionFromTop(entry.scrollPosition, entry.scrollOffset);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new FileListAdapter(getActivity());
        setListAdapter(adapter);
        // The back key climbs one level. At the root it returns false, leaving the event to other
        // handlers.
        getListView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (isRootPath(pathHistory.peek().path)) {
                        return false;
                    } else {
                        pathHistory.pop();
                        navigateTo(pathHistory.peek(), false);
                        return true;
                    }
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void onListItemClick(ListView l, View photoImage, int position, long id) {
        super.onListItemClick(l, photoImage, position, id);
        // The bounds check guards against a tap on a list that has been replaced or is still
        // empty.
        if (currentItems != null && position < currentItems.size()) {
            FileItem item = currentItems.get(position);
            // The ".." row pops the current folder and shows its parent without pushing, so the
            // parent's saved scroll row is restored.
            if (item.type == 4) {
                pathHistory.pop();
                navigateTo(pathHistory.peek(), false);
                return;
            }
            File file = new File(item.path);
            // Volume rows and folders both pass isDirectory, so either one opens a new level.
            if (file.isDirectory()) {
                PathHistoryEntry entry = new PathHistoryEntry();
                entry.path = item.path;
                // Stores the row clicked on the parent's entry, so returning to the parent scrolls
                // to it; for example, clicking row 5 at 40 px from the top saves (5, 40).
                pathHistory.peek().scrollPosition = position;
                pathHistory.peek().scrollOffset = photoImage.getTop();
                navigateTo(entry, true);
            } else {
                // Only the extension decides whether a file is accepted; any other file just shows
                // a toast.
                if (SubtitleFileFinder.isSubtitleFile(FileNameUtils.getExtension(file.getName()))) {
                    if (fileSelectedCallback != null) {
                        fileSelectedCallback.call(file);
                    }
                } else {
                    ToastUtils.showText(getActivity(), "Unsupported file type");
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        PathHistoryEntry entry = pathHistory.peek();
        if (entry == null) {
            throw new RuntimeException("history should not be null forever!");
        }

        // The root is always redrawn. Any other saved folder is redrawn only if it still exists,
        // for example while its volume is still mounted.
        if (!isRootPath(entry.path) && !new File(entry.path).exists()) {
            navigateTo(findValidHistoryEntry(), false);
        } else {
            navigateTo(entry, false);
        }
    }

    public void setFileSelectedCallback(Callback<File> fileSelectedCallback) {
        this.fileSelectedCallback = fileSelectedCallback;
    }

    public static class FileListAdapter extends BaseAdapter {
        /**
         * Holds the same list as the fragment's currentItems, so positions in the two match.
         */
        private List<FileItem> items;

        private LayoutInflater inflater;

        public FileListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void setItems(List<FileItem> items) {
            this.items = items;
            notifyDataSetChanged();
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
            // FileItem does not override hashCode, so ids are identity hashes that change on every
            // listing, even for the same path.
            return items == null ? -1 : items.get(position).hashCode();
        }

        private int getIconResource(int position) {
            FileItem xPath = items.get(position);

            if (xPath.type == 0) {
                return PlayerDrawables.ic_internal;
            } else if (xPath.type == 1) {
                return PlayerDrawables.ic_usb;
            } else if (xPath.type == 2) {
                return PlayerDrawables.ic_folder;
            } else if (xPath.type == 3) {
                // Only a lower-case ".srt" ending gets the subtitle icon; other subtitle files
                // show the generic file icon.
                if (StringUtils.endsWith(xPath.path, ".srt")) {
                    return PlayerDrawables.ic_file_srt;
                } else {
                    return PlayerDrawables.ic_file;
                }
            } else if (xPath.type == 4) {
                return PlayerDrawables.ic_return;
            }
            // Any unknown type code falls back to the generic file icon.
            return PlayerDrawables.ic_file;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (contentView == null) {
                contentView = inflater.inflate(LayoutRes.m_player_layout_view_file_item, null);
                viewHolder = new ViewHolder();

                viewHolder.icon = contentView.findViewById(PlayerIds.file_icon);
                viewHolder.name = contentView.findViewById(PlayerIds.file_name);

                contentView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) contentView.getTag();
            }

            viewHolder.icon.setImageResource(getIconResource(position));
            viewHolder.name.setText(items.get(position).label);

            return contentView;
        }

        private class ViewHolder {
            ImageView icon;
            TextView name;
        }
    }

    static class FileItem {
        /**
         * For the ".." row this holds ".." rather than a real path.
         */
        public String path;
        public boolean isRoot;
        public String label;
        /**
         * One of the codes 0 to 4 set in listItems.
         */
        public int type;
    }

    static class PathHistoryEntry {
        public String path;
        /**
         * The row index and its pixel offset from the top of the list, saved on this entry when
         * the user opens a child folder and reapplied by navigateTo.
         */
        public int scrollPosition;
        public int scrollOffset;
    }
}
