/*
 * Base class for transports: subclasses must implement connect, stop, isRunning and onEvent, while
 * onSwitch and getNetworkScore are optional hooks whose defaults do nothing and return 0.
 */
package app.transport.callback;

import com.stream.prt.NetworkState;

import app.brt.engine.ValueProvider;
import app.stats.StatsListener;

import java.util.Map;

public abstract class TransportHandler {


    public void onSwitch(boolean isUdp, int localPort) {
    }

    /**
     * 连接入口
     *
     * @param media
     * @param proj
     * @param live
     * @param plan
     * @param cb
     * @param configProvider
     * @throws Exception
     */
    public abstract void connect(String media, String proj, String live, String plan, StreamCallback cb, ValueProvider configProvider, StatsListener mListener) throws Exception;

    public abstract void stop();

    public abstract boolean isRunning();

    public abstract void onEvent(int event, Map<String, Object> rc);

    public int getNetworkScore(NetworkState state) {
        return 0;
    }

}
