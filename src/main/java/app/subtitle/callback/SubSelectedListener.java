/*
 * Callback receiving two ints, tempOffset and currentTime, when a subtitle is selected.
 */
package app.subtitle.callback;

public interface SubSelectedListener {
    void onSubSelected(int tempOffset, int currentTime);
}
