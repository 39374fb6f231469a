/*
 * Declares an empty public class with no fields or methods.
 */
package com.mm.droid.livetv.util;

public class Placeholder {
}
