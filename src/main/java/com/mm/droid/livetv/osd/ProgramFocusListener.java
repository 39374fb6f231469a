/*
 * Callback for the focused programme's display text and for reaching a list edge.
 */
package com.mm.droid.livetv.osd;

interface ProgramFocusListener {
    void onProgramSelected(String time, String name, String description);

    void onEdgeReached(boolean exit);
}
