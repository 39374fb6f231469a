/*
 * Base for on-screen panels: each subclass maps visibility onto its own views, and OsdManager
 * compares priorities, default 2, when showing one exclusively.
 */
package com.mm.droid.livetv.osd;

public abstract class OsdPanel {
    public abstract int getVisibility();

    public abstract void setVisibility(int visibility);

    // bigger priority hide smaller priority
    private int priority = 2;

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
