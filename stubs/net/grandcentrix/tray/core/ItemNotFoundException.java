/*
 * Stand-in for net.grandcentrix.tray.core.ItemNotFoundException of the Tray preferences library,
 * which no registry serves: thrown when a key has no stored value.
 */
package net.grandcentrix.tray.core;

public class ItemNotFoundException extends Exception {

    public ItemNotFoundException(final String detailMessage, final Object... args) {
        super(String.format(detailMessage, args));
    }
}
