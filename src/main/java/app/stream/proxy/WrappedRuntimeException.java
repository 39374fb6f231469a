/*
 * Unchecked exception whose only content is a wrapped cause.
 */
package app.stream.proxy;

public class WrappedRuntimeException extends RuntimeException
{
    public WrappedRuntimeException(Throwable cause)
    {
        super(cause);
    }
}
