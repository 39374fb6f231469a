/*
 * Each static method forwards its arguments unchanged to one method of HotTrackerEvents, so
 * callers need no tracker reference. The names differ between the two sides: reportPlayClick maps
 * to reportSearchRecommendClick, reportDuration to reportPageView and reportCache to
 * reportWatchOffline. Nothing here validates or buffers values.
 */
package com.cv.media.m.meta.core.util;

import com.cv.media.lib.tracker.TrackerManager;

import app.analytics.HotTrackerEvents;

/**
 * Sends the statistics events of the meta pages (search, filters, rating, favourites and offline
 * copies) through the app's event tracker.
 */
public final class PlayStatsReporter {

    private PlayStatsReporter() {
    }

    /**
     * Fetched from TrackerManager on every call rather than cached, so this class holds no tracker
     * state.
     */
    private static HotTrackerEvents events() {
        return TrackerManager.get(HotTrackerEvents.class);
    }

    /** A click on an item of the recommended list shown before any search. */
    public static void reportPlayClick(String name, String id) {
        events().reportSearchRecommendClick(name, id);
    }

    /** A click on a search result. */
    public static void reportSearchClick(String keyword, String name, String id) {
        events().reportSearchResultClick(keyword, name, id);
    }

    /** The user went to the search box. */
    public static void reportSearchFocus() {
        events().reportTryToSearch();
    }

    /**
     * resultCount is passed on as a long, unchanged.
     */
    public static void reportSearchResult(String keyword, long resultCount) {
        events().reportSearchResult(keyword, resultCount);
    }

    public static void reportTagClick(String tagName, String tagId) {
        events().reportSearchPopularTagClick(tagName, tagId);
    }

    public static void reportFilter(String conditions, String categoryName, String categoryId) {
        events().reportFilter(conditions, categoryName, categoryId);
    }

    /** The rating dialog was opened. */
    public static void reportRating(String id, String name) {
        events().reportTryToRate(id, name);
    }

    /** The outcome of sending a rating. */
    public static void reportRating(String id, String name, String rating, boolean success, String failReason) {
        // The rating is sent as text, and success and failReason are forwarded exactly as given.
        events().reportRate(id, name, rating, success, failReason);
    }

    /**
     * The same FavoriteAction type also describes add or remove in reportCache.
     */
    public static void reportFavorite(String id, String name, HotTrackerEvents.FavoriteAction action) {
        events().reportFavorite(id, name, action);
    }

    /** Time spent on the page of one playlist, in milliseconds. */
    public static void reportDuration(String id, String name, long durationMs) {
        events().reportPageView(id, name, durationMs);
    }

    /** An episode was added to or removed from the offline copies. */
    public static void reportCache(String id, String name, HotTrackerEvents.FavoriteAction action) {
        events().reportWatchOffline(id, name, action);
    }
}
