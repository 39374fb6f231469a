/*
 * Wraps a map from string keys to string lists. It starts empty, and the setter stores whatever
 * map it is given, null included, without copying it.
 */
package com.cv.media.account.login;

import app.net.model.BaseModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayMode extends BaseModel {
    private Map<String, List<String>> playModes = new HashMap<>();

    public Map<String, List<String>> getPlayModes() {
        return playModes;
    }

    public void setPlayModes(Map<String, List<String>> playModes) {
        this.playModes = playModes;
    }
}
