/*
 * Adds a typed list to PageStatus that subclasses and this package reach directly.
 */
package app.net.model;

import java.util.List;

/**
 * Paged response whose result is a list of items; the list stays null until it is set.
 */
public class PageBase<T> extends PageStatus {
    protected List<T> result;
}
