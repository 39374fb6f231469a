package app.brt.engine;

import app.fec.DownloadPlan;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.List;

public class SampledUdpChannel extends UdpClient {

    private long totalCount = 0;
    private long passedCount = 0;

    public SampledUdpChannel(List<DownloadPlan.HostPort> servers, String host, int bufferSize, PerformanceMonitor monitor) throws SocketException, UnknownHostException {
        super(servers, host, bufferSize, monitor);
    }

    @Override
    public DatagramPacket pollPacket() throws IOException {
        DatagramPacket packet = super.pollPacket();
        if (packet == null) {
            return null;
        }
        // The first 99 packets always pass. After that a packet passes only while the dropped share
        // is at least dropRatio percent, so roughly that share of later packets is dropped.
        if (++totalCount < 100) {
            ++passedCount;
            return packet;
        }
        if ((100 * (totalCount - passedCount) / totalCount) >= EngineConfig.dropRatio) {
            ++passedCount;
            return packet;
        }
        return null;
    }
}
