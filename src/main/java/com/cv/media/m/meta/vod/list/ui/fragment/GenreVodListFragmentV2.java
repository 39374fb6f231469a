/*
 * Adds nothing to VodListFragmentV2; createGenreFragment returns it for V3 and V4.
 */
package com.cv.media.m.meta.vod.list.ui.fragment;

public class GenreVodListFragmentV2 extends VodListFragmentV2 {

}
