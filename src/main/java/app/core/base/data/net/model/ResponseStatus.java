/*
 * The three constants are the very same Status references, so == and equals match across either
 * name; the private constructor keeps the class from being instantiated.
 */
package app.core.base.data.net.model;

import lib.core.app.base.net.model.Status;

/**
 * The request result states under the name these view models use; the values are
 * {@link Status}'s.
 */
public final class ResponseStatus {
    public static final Status SUCCESS = Status.SUCCESS;
    public static final Status ERROR = Status.ERROR;
    public static final Status LOADING = Status.LOADING;

    private ResponseStatus() {
    }
}
