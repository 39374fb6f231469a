/*
 * Playback-side contract the OSD overlay calls: choosing a channel or source line, loading a
 * channel's EPG list, stopping, subscribing to and saving play history, and releasing resources.
 */
package com.mm.droid.livetv.osd.overlay;

import com.mm.droid.livetv.base.BasePresenter;
import com.mm.droid.livetv.epg.EpgBean;
import com.mm.droid.livetv.model.Channel;

public interface OsdPresenter extends BasePresenter<OsdView> {

    void reset();

    void setChannel(EpgBean channel);

    int getCurrentIndex();

    Channel getPlayInfo();

    void setSourceIndex(int sourceIndex);

    void loadChannelList(String source_id);

    void stopPlay();

    void subscribeHistory();

    void saveHistory(int currentSourcePos, int currentLineIndex, int position, String duration);


    void onDestroy();
}
