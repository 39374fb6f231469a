package app.subtitle.caption;

public class Timecode {

    public String formatWith(String format) {
        throw null;
    }
    public int toMillis() {
        throw null;
    }

}
