/*
 * Keeps named on-screen panels and decides which stay visible when one is shown. Panels are
 * registered by key. showExclusive hides, for each other panel, whichever of the pair has the
 * lower priority, then toggles the target. hideAll, clearPanels and showPanel work on the same
 * registry.
 */
package com.mm.droid.livetv.osd;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class OsdManager {
    /**
     * Static, so every OsdManager instance shares one registry; adding under an existing key
     * replaces that panel.
     */
    private static Map<String, OsdPanel> panels = new HashMap<String, OsdPanel>();

    public void addPanel(String key, OsdPanel panel) {
        panels.put(key, panel);
    }

    public void hideAll() {
        for (String key : panels.keySet()) {
            panels.get(key).setVisibility(View.GONE);
        }
    }

    public void hidePanel(OsdPanel target_panel) {
        target_panel.setVisibility(View.GONE);
    }

    public void clearPanels() {
        if (panels != null)
            panels.clear();
    }

    /**
     * On a tie in priority, the loop hides the target itself. So the closing toggle hides the
     * target only when it outranks every other panel and was visible; otherwise the loop has
     * already hidden it and the toggle shows it.
     */
    public void showExclusive(OsdPanel target_panel) {
        for (String key : panels.keySet()) {
            OsdPanel panel = panels.get(key);
            if (panel == target_panel) {
                continue;
            }
            // of the two panels, the one with the lower priority is hidden
            panel = target_panel.getPriority() > panel.getPriority() ? panel : target_panel;
            panel.setVisibility(View.GONE);
        }
        // toggle the target panel
        int visibility = target_panel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        target_panel.setVisibility(visibility);
    }

    /**
     * With exclusive true the panel ends up visible whatever the toggle did; with false the
     * toggle's result stands. Lower-priority panels are hidden either way.
     */
    public void showPanel(OsdPanel panel, boolean exclusive) {
        showExclusive(panel);
        if (exclusive)
            panel.setVisibility(View.VISIBLE);
    }
}
