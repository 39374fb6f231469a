package app.subtitle.caption;

public class Timecode {

    private final int millis;

    public Timecode(int millis) {
        this.millis = millis;
    }

    /** Fills the hh, mm, ss and ms fields of a format such as "hh:mm:ss,ms". */
    public String formatWith(String format) {
        return format.replace("hh", String.format("%02d", millis / 3600000))
                .replace("mm", String.format("%02d", millis / 60000 % 60))
                .replace("ss", String.format("%02d", millis / 1000 % 60))
                .replace("ms", String.format("%03d", millis % 1000));
    }
    public int toMillis() {
        return millis;
    }

}
