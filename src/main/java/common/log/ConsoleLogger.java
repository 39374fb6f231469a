package common.log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Simple implementation output logs to System.out.
 */
public class ConsoleLogger implements LogSink {

    @Override
    public void log(int level, String tag, String message, Throwable ex) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                ""
        );
        String levelStr;
        switch (level) {
            case 2: {
                levelStr = "";
                break;
            }
            case 3: {
                levelStr = "";
                break;
            }
            case 4: {
                levelStr = "";
                break;
            }
            case 5: {
                levelStr = "";
                break;
            }
            case 6: {
                levelStr = "";
                break;
            }
            default: {
                levelStr = "";
            }
        }
        System.out.println(
                "[" + dateFormat.format(new Date()) + "]["
                        + levelStr + "][" + tag + "] " + message
        );
        if (ex != null) {
            ex.printStackTrace();
        }
    }
}
