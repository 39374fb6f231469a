/*
 * Base for pooled OkHttp event listeners. recycle clears state through the subclass's reset and
 * then releases the object to the pool. cts takes timestamps from the elapsed-realtime clock.
 */
package app.base.filter;

import android.os.SystemClock;

import com.cv.media.lib.common_utils.pool.CaptionAdapter;
import com.cv.media.lib.common_utils.pool.Recyclable;

import okhttp3.EventListener;

abstract class BaseTrace extends EventListener    implements Recyclable
{
    protected static long INVALID = -1;

    abstract void reset();

    public void recycle()
    {
        reset();
        CaptionAdapter.release(this);
    }

    protected final long cts()
    {
        return SystemClock.elapsedRealtime();
    }
}
