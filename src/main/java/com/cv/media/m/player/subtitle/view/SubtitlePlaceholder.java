/*
 * Empty package-private class with no members or behavior.
 */
package com.cv.media.m.player.subtitle.view;

class SubtitlePlaceholder {
}
