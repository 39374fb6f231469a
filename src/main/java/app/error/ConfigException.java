/*
 * Unchecked exception carrying either a message or a wrapped cause.
 */
package app.error;

public class ConfigException extends RuntimeException{

    public ConfigException(String msg) {
        super(msg);
    }

    public ConfigException(Throwable t) {
        super(t);
    }
}
