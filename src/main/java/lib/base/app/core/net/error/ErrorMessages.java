/*
 * Adds a static getMessage that passes the error and context straight to the inherited
 * getErrorMessage and returns that text unchanged.
 */
package lib.base.app.core.net.error;

import android.content.Context;

/**
 * Error texts for the user, under the name these callers import; see
 * {@link app.net.error2.ErrorMessages}.
 */
public class ErrorMessages extends app.net.error2.ErrorMessages {

    public static String getMessage(Throwable error, Context context) {
        return getErrorMessage(error, context);
    }
}
