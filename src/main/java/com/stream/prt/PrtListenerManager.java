/*
 * Process-wide registry that maps channel callbacks to JniPrtListener instances, so native
 * callbacks can be routed by channel and request id. PrtConnect registers one entry per started
 * channel with request id 8383 and removes it on shutdown, and findListener resolves the target
 * for a dispatch. The map is static and guarded by synchronizing on itself. A separate single
 * cache-event listener is held for the player.
 */
package com.stream.prt;

import common.log.Logger;
import common.log.LoggerFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/*
 * PRT listener 辅助类
 */
public class PrtListenerManager {
    private static final Logger logger = LoggerFactory.getLogger(PrtListenerManager.class.getName());

    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile PrtListenerManager mInstance = null;
    /**
     * Keyed by the callback object. Its channel and request ids are read through its getters at
     * lookup time, not stored.
     */
    private static HashMap<PrtManagerCallBack, JniPrtListener> mListenerMap = new HashMap<>();

    private static String TAG = PrtListenerManager.class.getSimpleName();

    public static PrtListenerManager getInstance() {
        if (mInstance == null) {
            synchronized (PrtListenerManager.class) {
                if (mInstance == null) {
                    mInstance = new PrtListenerManager();
                }
            }
        }
        return mInstance;
    }

    private PrtListenerManager() {
    }

    public JniPrtListener findListener(int channelId, int requestId) {
        // Negative ids return null. Request id 8383 matches any entry with the same channel; other
        // ids need both ids to match. Example: findListener(3, 8383) returns the first listener
        // whose key reports channel 3, whatever its request id.
        if (!(channelId >= 0 && requestId >= 0)) {
            logger.error(TAG, "channelId is invalid, do not need to dispatch");
            return null;
        }

        if (mListenerMap == null || mListenerMap.size() <= 0) {
            logger.debug(TAG, "no listener found, do not need to dispatch");
            return null;
        }
        // HashMap iteration order is unspecified, so when several entries match, which one is
        // returned is not fixed.
        synchronized (mListenerMap) {
            Iterator<Map.Entry<PrtManagerCallBack, JniPrtListener>> iterator = mListenerMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<PrtManagerCallBack, JniPrtListener> entry = iterator.next();
                PrtManagerCallBack key = entry.getKey();
                logger.debug(TAG, "requestId:" + key.getRequestId() + ",channelId:" + key.getChannelId());
                // 8383 只按channelId匹配
                if (requestId == 8383) {
                    if (key.getChannelId() == channelId) {
                        return entry.getValue();
                    }
                } else if (key.getRequestId() == requestId && key.getChannelId() == channelId) {
                    return entry.getValue();
                }
            }

        }
        return null;
    }


    public static interface PrtManagerCallBack {
        public int getChannelId();

        public int getRequestId();

    }

    //cache 提供给播放器监听事件
    private PrtCacheEventListener prtCacheEventListener;

    /**
     * 接收prt底层回调信号并分发
     */
    public static interface PrtCacheEventListener {
        void onCacheEvent(int channelId, int event, String param, String desc);
    }

    public PrtCacheEventListener getPrtCacheEventListener() {
        return prtCacheEventListener;
    }

    public void setPrtCacheEventListener(PrtCacheEventListener prtCacheEventListener) {
        this.prtCacheEventListener = prtCacheEventListener;
    }

    /**
     * A negative channel id throws, and a null listener is ignored without notice. A callback
     * already in the map keeps its first listener.
     */
    public void registerListener(int channelId, PrtListenerManager.PrtManagerCallBack callBack, JniPrtListener listener) {
        if (channelId < 0) {
            throw new IllegalArgumentException("para error - channelId = " + channelId + "; listener = " + listener);
        }
        if (listener == null) {
            return;
        }
        synchronized (mListenerMap) {
            if (mListenerMap.get(callBack)==null) {
                logger.debug("registerListener  -------> put channelId:%s", channelId);
                mListenerMap.put(callBack, listener);
            }
        }
        logger.info("registerListener channelId:%d size size:%d", channelId, mListenerMap.size());
    }

    /**
     * Removes every entry whose key reports both ids. Unlike findListener, 8383 gets no
     * channel-only match here.
     */
    public void unRegisterListener(int channelId, int requestId ) {
        synchronized (mListenerMap) {
            logger.debug("unRegisterListener size:%s", mListenerMap.size());
            Iterator<Map.Entry<PrtManagerCallBack, JniPrtListener>> iterator = mListenerMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<PrtManagerCallBack, JniPrtListener> entry = iterator.next();
                PrtManagerCallBack key = entry.getKey();
                if (key.getRequestId() == requestId && key.getChannelId() == channelId) {
                    logger.debug("unRegisterListener  -------> remove");
                    iterator.remove();
                    continue;
                }
            }

        }
        logger.info("unRegisterListener channelId:%d requestId:%d size size:%d", channelId,requestId, mListenerMap.size());
    }

}
