/*
 * Stand-in for me.jessyan.autosize.internal.CustomAdapt (AndroidAutoSize, which no registry the
 * build reaches serves). A page that implements it gives its own design size instead of the
 * global one.
 */
package me.jessyan.autosize.internal;

public interface CustomAdapt {

    /** true: the design size is a width, false: a height. */
    boolean isBaseOnWidth();

    /** The design size in dp; 0 means the global design size. */
    float getSizeInDp();
}
