/*
 * Holds one subtitle cue: start and end timecodes, text, begin and end positions and a style;
 * toString prints all six fields.
 */
package app.subtitle.caption;

public class Caption {

    @Override
    public String toString() {
        return "Caption{" +
                "style=" + style +
                ", start=" + start +
                ", end=" + end +
                ", beginPos=" + beginPos +
                ", endPos=" + endPos +
                ", content='" + content + '\'' +
                '}';
    }

    public Timecode start;
    public Timecode end;
    /**
     * Starts empty, not null.
     */
    public String content = "";
    public Timecode beginPos;
    public Timecode endPos;
    public CaptionStyle style;

}
