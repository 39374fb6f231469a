/*
 * Display contract the OSD presenter drives: EPG lists and load errors, the overlay with its
 * channel, line, volume and toast indicators, play history, and the dialog itself with its
 * auto-hide timer and dismissal.
 */
package com.mm.droid.livetv.osd.overlay;

import androidx.fragment.app.FragmentManager;

import com.mm.droid.livetv.base.BaseView;
import com.mm.droid.livetv.epg.EpgBean;
import com.mm.droid.livetv.event.bus.TripleInt;

import java.util.List;

public interface OsdView extends BaseView<OsdPresenter> {
    /**
     * Called on the main thread with the EPG list the presenter fetched for one channel.
     */
    void showChannels(List<EpgBean> channels);

    void showError(Throwable throwable, String id);

    void showOsd();

    void setFullscreen(boolean on);

    /**
     * 显示频道号
     * @param bean
     */
    void showChannelIndex(int bean);

    /**
     * 显示线路
     * @param index
     */
    void showLineIndex(int index);

    /**
     * 显示Toast
     * @param message
     */
    void showToast(String message);

    /**
     * 设置音量
     * @param level
     */
    void setVolumeLevel(int level);

    /**
     * 得到音量
     * @return
     */
    int getVolume();

    /**
     * 得到亮度
     * @return
     */
    int getBrightness();

    /**
     * 更新播放历史
     * @param tripleInt
     */
    void updateHistory(TripleInt tripleInt);

    /**
     * 显示对话框
     * @param fragmentManager
     * @param tag
     */
    void showDialog(FragmentManager fragmentManager, String tag);

    /**
     * 重置计时器
     */
    void resetTimer();

    /**
     * 关闭view
     */
    void dismissView();

    /**
     * 选中上一个节目
     */
    void selectPreviousProgram();

    /**
     * The presenter checks this before showing the dialog so it isn't shown a second time.
     */
    boolean isShowing();
}
