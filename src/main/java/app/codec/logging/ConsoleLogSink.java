/*
 * Prints each log entry as one bracketed line of time, level label, tag and message to standard
 * output, then the throwable's stack trace if one is given.
 */
package app.codec.logging;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ConsoleLogSink implements LogSink {
	@Override
	public void log(int level, String tag, String message, Throwable t) {
		SimpleDateFormat fmt = new SimpleDateFormat("");
		String levelStr;
		// Levels 2 to 6 each have a case, and any other level falls to the default label.
		switch(level) {
			case 6:
				levelStr = "";
				break;
			case 5:
				levelStr = "";
				break;
			case 4:
				levelStr = "";
				break;
			case 3:
				levelStr = "";
				break;
			case 2:
				levelStr = "";
				break;
			default:
				levelStr = "";
				break;
		}

		System.out.println("[" + fmt.format(new Date()) + "][" + levelStr + "][" + tag + "] " + message);
		if (t != null) {
			t.printStackTrace();
		}
	}
}
