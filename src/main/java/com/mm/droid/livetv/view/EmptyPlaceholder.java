/*
 * Declares an empty package-private class that has no members.
 */
package com.mm.droid.livetv.view;

class EmptyPlaceholder {
}
