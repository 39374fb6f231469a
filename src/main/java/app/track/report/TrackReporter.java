/*
 * Reports update-dialog analytics events. Each method first logs the event under the
 * "dataReporting" tag, then sends the update method and version string through the tracker for
 * HotTrackerEvents. reportPopup sends the popup event and reportClick sends the click event.
 */
package app.track.report;

import com.cv.media.lib.tracker.TrackerFactory;

import app.analytics.HotTrackerEvents;

import app.log.Logger;

public class TrackReporter {

  public static void reportPopup(HotTrackerEvents.UpdateMethod method, String versionString) {
    Logger.infoFormat(
        "dataReporting",
        "------>track_1101 updatePopup, type-%s, version-%s",
        method,
        versionString);
    TrackerFactory.get(HotTrackerEvents.class).reportUpdatePopup(method, versionString);
  }

  public static void reportClick(HotTrackerEvents.UpdateMethod method, String versionString) {
    Logger.infoFormat(
        "dataReporting",
        "------>track_1102 updateClick, type-%s, version-%s",
        method,
        versionString);
    TrackerFactory.get(HotTrackerEvents.class).reportUpdateClick(method, versionString);
  }
}
