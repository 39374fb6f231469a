/*
 * Aliases two of Status's constants, so comparing against them matches Status values by identity;
 * ERROR has no alias here.
 */
package shared.core.app.common.net.result;

import lib.core.app.base.net.model.Status;

/**
 * The request result states under the name these screens use; the values are {@link Status}'s.
 */
public final class ResultStatus {
    public static final Status SUCCESS = Status.SUCCESS;
    public static final Status LOADING = Status.LOADING;

    private ResultStatus() {
    }
}
