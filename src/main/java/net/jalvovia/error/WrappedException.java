/*
 * Unchecked exception whose only content is another throwable, kept as its cause.
 */
package net.jalvovia.error;

/**
 * 包装其他异常的运行时异常
 */
public class WrappedException extends RuntimeException {

    public WrappedException(Throwable cause) {
        super(cause);
    }

}
