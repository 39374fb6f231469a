package app.subtitle.callback;

public interface SubSelectedListener {
    /**
     * Receives both offset values together on each change.
     */
    void onPositionChanged(int tempOffset, int currentTime);
}
