package app.net.udp;

import live.server.DownloadGroup;
import live.server.DownloadTask;
import lombok.Data;
import net.altevel.client.listener.Listener;

/**
 * Lombok generates accessors, equals and hashCode for every field.
 */
@Data
public class MrtBlockTask {

    /**
     * The MRT block(Group) sequence.
     */
    private int seq;
    /**
     * The MRT block url info.
     */
    private DownloadTask blockUrlInfo;
    /**
     * The callback of MRT block complete.
     */
    private Listener callback;
    /**
     * The mrt block slice group.
     */
    private DownloadGroup sliceGroup;
    /**
     * The request slice count.
     */
    private int reqCnt;
    /**
     * The send interval.
     */
    private long sendInterval;
    /**
     * The request send time.
     */
    private long reqSendTime;
    /**
     * The error flag.
     */
    private boolean error;
    /**
     * The error message.
     */
    private String errorMsg;

}
