/*
 * Hands out Loggers tagged with a name or a simple class name. If no shared sink is set yet, it
 * first installs a ConsoleLogger.
 */
package common.log;

public class LoggerFactory {

    public static Logger getLogger(String name) {
        if (Logger.getSink() == null)
            Logger.setSink(new ConsoleLogger());
        return Logger.getLogger(name);
    }

    public static Logger getLogger(Class<?> cls) {
        return getLogger(cls.getSimpleName());
    }

    public static Logger forClass(Class<?> cls) {
        return getLogger(cls);
    }

    public static Logger forName(String name) {
        return getLogger(name);
    }

}
