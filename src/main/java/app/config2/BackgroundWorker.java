/*
 * Base for components that run work on their own started HandlerThread, posting through the
 * protected handler, with the context kept for subclasses.
 */
package app.config2;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

public abstract class BackgroundWorker {

    protected Context context;
    protected Handler handler;

    protected BackgroundWorker(Context context) {
        this.context = context;
        // getClass() gives the concrete subclass, so each thread is named after it.
        HandlerThread handlerThread = new HandlerThread(getClass().getSimpleName() + " work thread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }
}
