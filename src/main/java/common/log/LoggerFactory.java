package common.log;

public class LoggerFactory {

    public static Logger getLogger(String name) {
        if (Logger.getSink() == null)
            Logger.setSink(new ConsoleLogger());
        return Logger.getLogger(name);
    }

}
