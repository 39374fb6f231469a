/*
 * Fixed intervals in seconds: two hours is 7200 and ten minutes is 600.
 */
package app.ota.parse;

import java.util.concurrent.TimeUnit;

public class TimeConstants {

  public static final long twoHoursSeconds = TimeUnit.HOURS.toSeconds(2);
  public static final long tenMinutesSeconds = TimeUnit.MINUTES.toSeconds(10);
}
