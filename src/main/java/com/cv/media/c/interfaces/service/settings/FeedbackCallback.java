/*
 * A single callback fired after the user sends feedback.
 */
package com.cv.media.c.interfaces.service.settings;

/**
 * Told when the user has sent feedback.
 */
public interface FeedbackCallback {
    void onFeedback();
}
