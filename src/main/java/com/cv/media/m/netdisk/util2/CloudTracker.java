/*
 * Reports a cloud account operation by writing a log line and then forwarding the same values to
 * the analytics tracker.
 */
package com.cv.media.m.netdisk.util2;

import app.analytics.HotTrackerEvents;

import app.log.Logger;

import com.cv.media.lib.tracker.Trackers;

public class CloudTracker {

  public static void logCloudOperation(HotTrackerEvents.AccountAction cloudType, long duration, boolean isSuccess, String failReason) {
    // cloudType must be non-null, because toString is called on it.
    Logger.infoFormat("dataReporting","------>track_1001 cloudOperation, cloudType-%s, duration-%d, isSuccess-%b, failReason-%s",
            cloudType.toString(), duration, isSuccess, failReason);
    Trackers.get(HotTrackerEvents.class).reportCloudOperation(cloudType,duration,isSuccess,failReason);
  }

}
