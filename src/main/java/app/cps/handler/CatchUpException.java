/*
 * A checked IOException subtype whose four constructors pass a message, a cause, both or neither
 * straight to IOException.
 */
package app.cps.handler;

import java.io.IOException;

public class CatchUpException extends IOException {

    public CatchUpException() {
        super();
    }

    public CatchUpException(String message, Throwable innerException) {
        super(message, innerException);
    }

    public CatchUpException(String messageFormat) {
        super(messageFormat);
    }

    public CatchUpException(Throwable throwable) {
        super(throwable);
    }
}
