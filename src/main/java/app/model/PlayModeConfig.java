/*
 * Holds a flag named mpqTurnOffSwitch and the list of PlayModeItem rules that force a play mode.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

public class PlayModeConfig {

    private boolean mpqTurnOffSwitch = false;

    //播放模式切换的config列表
    private List<PlayModeItem> forcePlayModeConfig = new ArrayList<>();


    /**
     * Accessor names end in List while the field name does not; the list starts empty and the
     * getter returns the live instance.
     */
    public List<PlayModeItem> getForcePlayModeConfigList() {
        return forcePlayModeConfig;
    }

    public boolean isMpqTurnOffSwitch() {
        return mpqTurnOffSwitch;
    }

    public void setForcePlayModeConfigList(List<PlayModeItem> forcePlayModeConfig) {
        this.forcePlayModeConfig = forcePlayModeConfig;
    }

    public void setMpqTurnOffSwitch(boolean mpqTurnOffSwitch) {
        this.mpqTurnOffSwitch = mpqTurnOffSwitch;
    }
}
