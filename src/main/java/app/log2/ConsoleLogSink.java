/*
 * Prints each log record to standard output as a bracketed timestamp, level label and tag,
 * followed by the message. Any throwable's stack trace then goes to standard error.
 */
package app.log2;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ConsoleLogSink implements LogSink {

    @Override
    public void log(int level, String tag, String msg, Throwable t) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("");
        String levelAsString;
        // Chooses the label from Logger's numeric priorities 2 to 6; any other number gets the
        // default.
        switch (level) {
            case 2:
                levelAsString = "";
                break;
            case 3:
                levelAsString = "";
                break;
            case 4:
                levelAsString = "";
                break;
            case 5:
                levelAsString = "";
                break;
            case 6:
                levelAsString = "";
                break;
            default:
                levelAsString = "";

        }
        System.out.println("[" + simpleDateFormat.format(new Date()) + "][" + levelAsString + "][" + tag + "] " + msg);
        if (t != null) {
            t.printStackTrace();
        }


    }
}
