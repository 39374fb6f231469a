/*
 * Builds a StreamSink from a Properties object.
 */
package app.stream.proxy;

import java.util.Properties;

public interface SinkFactory
{
    StreamSink create(Properties props);
}
