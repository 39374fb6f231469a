/*
 * Empty Glide module subclass that keeps AppGlideModule's default configuration.
 */
package com.mm.droid.livetv.util;

import com.bumptech.glide.module.AppGlideModule;


public class MyAppGlideModule extends AppGlideModule {

}
