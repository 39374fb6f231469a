/*
 * Declares an empty public class with no fields or methods.
 */
package com.mm.droid.livetv.view;

public class EmptyStub {
}
