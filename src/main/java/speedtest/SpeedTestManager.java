/*
 * Shared entry point for the bandwidth test. Each start call creates a fresh SpeedTest and
 * forwards its progress and completion to the listener held here at the moment each event fires.
 */
package speedtest;

import speedtest.engine.SpeedTest;

public class SpeedTestManager {

    private static SpeedTestManager instance;

    private SpeedTest.SpeedTestListener listener;
    private SpeedTest speedTest;

    public static SpeedTestManager getInstance() {
        if (instance == null) {
            synchronized (SpeedTestManager.class) {
                if (instance == null) {
                    instance = new SpeedTestManager();
                }
            }
        }
        return instance;
    }

    public SpeedTest getSpeedTest() {
        return speedTest;
    }

    /**
     * The listener can be set or replaced before or during a run. The forwarding callbacks read
     * this field when they fire, and drop the event while it is null.
     */
    public void setListener(SpeedTest.SpeedTestListener listener) {
        this.listener = listener;
    }

    public void start(String url) {
        speedTest = new SpeedTest();
        speedTest.setListener(new SpeedTest.SpeedTestListener() {
            @Override
            public void onProgress(SpeedTest.SpeedTestResult result) {
                if (listener != null) {
                    listener.onProgress(result);
                }
            }

            @Override
            public void onComplete() {
                if (listener != null) {
                    listener.onComplete();
                }
            }
        });
        speedTest.start(url);
    }

}
