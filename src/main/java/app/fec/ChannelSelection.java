/*
 * Plain holder for the channel id, page index and set of selected integer keys of one selection,
 * read and written only through its getters and setters.
 */
package app.fec;

import java.util.Set;

public class ChannelSelection {
    private int channelId;
    private Set<Integer> selectedKeys;
    private int pageIndex;

    public int getChannelId() {
        return channelId;
    }

    public Set<Integer> getSelectedKeys() {
        return selectedKeys;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setChannelId(int i) {
        this.channelId = i;
    }

    public void setSelectedKeys(Set<Integer> set) {
        // Stores the caller's set itself, not a copy, so later changes to that set show through
        // getSelectedKeys.
        this.selectedKeys = set;
    }

    public void setPageIndex(int i) {
        this.pageIndex = i;
    }
}
