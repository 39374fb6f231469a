/*
 * Creates a ResponseSink set up from the given properties.
 */
package app.proxy.engine;

import java.util.Properties;

public interface SinkFactory
{
    ResponseSink createSink(Properties prop);
}
