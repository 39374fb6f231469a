/*
 * Request holding a uid and a list of channel versions; the list starts empty and getItems returns
 * it directly, so callers can add entries without calling setItems.
 */
package com.mm.droid.livetv.model;

import java.util.ArrayList;
import java.util.List;

public class UserChannelList extends BaseRequest {
    private List<ChannelVersion> items = new ArrayList();
    private String uid;

    public List<ChannelVersion> getItems() {
        return this.items;
    }

    public String getUid() {
        return this.uid;
    }

    public void setItems(List<ChannelVersion> items) {
        this.items = items;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
