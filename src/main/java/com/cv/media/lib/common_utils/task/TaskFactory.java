/*
 * Hands out the package-private task implementations through their public interfaces.
 */
package com.cv.media.lib.common_utils.task;

public class TaskFactory {

    public static NormalTask createNormalTask() {
        return new NormalTaskImpl();
    }

    public static SituationTask createSituationTask() {
        return new SituationTaskImpl();
    }
}
