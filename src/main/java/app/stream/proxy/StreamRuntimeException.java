/*
 * Unchecked exception built from a message alone, with no cause.
 */
package app.stream.proxy;

public class StreamRuntimeException extends RuntimeException
{
    public StreamRuntimeException(String message)
    {
        super(message);
    }
}
