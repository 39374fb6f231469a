/*
 * Shared once-per-second clock that pushes the current hour and minute, as two-digit strings, to
 * registered listeners. Adding a listener starts an Rx interval if none runs, and removing the
 * last one disposes it, so ticks run only while someone listens. The TimeTicker class lock guards
 * the listener list and subscription, and each tick notifies a snapshot of the list taken under
 * that lock.
 */
package com.cv.media.lib.common_utils.time;

import android.text.format.Time;

import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.lib.common_utils.misc.LazyValue;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class TimeTicker
{
    private static LazyValue<TimeTicker> holder = new LazyValue<TimeTicker>()
    {
        @Override
        protected TimeTicker createValue()
        {
            return new TimeTicker();
        }
    };

    public static TimeTicker getInstance()
    {
        return holder.get();
    }

    /**
     * Reused on every tick; only touched inside map on the emitting thread.
     */
    private final Time time = new Time();
    private final ArrayList<Callback<TimeInfo>> listeners = new ArrayList<>();
    private io.reactivex.disposables.Disposable subscription;

    private void notifyListeners(TimeInfo info)
    {
        ArrayList<Callback<TimeInfo>> snapshot;
        synchronized (TimeTicker.class)
        {
            // Copying under the lock lets listeners add or remove listeners from onResult without
            // breaking this loop, and the calls run outside the lock.
            snapshot = new ArrayList<>(listeners);
        }
        for (Callback<TimeInfo> listener: snapshot)
        {
            listener.onResult(info);
        }
    }

    private void startTicking()
    {
        if (subscription == null)
        {
            // The first tick comes one second after subscribing, and listeners are called on a
            // background thread, not the main thread.
            subscription = Observable.interval(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io()).map(new Function<Long, TimeInfo>()
            {
                @Override
                public TimeInfo apply(Long aLong)
                {
                    time.setToNow();

                    // Pads to two digits: hour 7 gives "07", 14 stays "14".
                    String hourStr = time.hour < 10 ? "0" + time.hour : "" + time.hour;
                    String minuteString = time.minute < 10 ? "0" + time.minute : "" + time.minute;
                    return new TimeInfo(hourStr, minuteString);
                }
            }).subscribe(timeInfo -> notifyListeners(timeInfo));
        }
    }

    private void stopTicking()
    {
        if (subscription != null)
        {
            subscription.dispose();
            subscription = null;
        }
    }

    public void addListener(Callback<TimeInfo> listener)
    {
        synchronized (TimeTicker.class)
        {
            listeners.add(listener);
            // Does nothing if a subscription exists, so all listeners share one ticker.
            startTicking();
        }
    }

    public synchronized void removeListener(Callback<TimeInfo> listener)
    {
        synchronized (TimeTicker.class)
        {
            // Removes one occurrence; a listener added twice is notified twice and needs two
            // removals before ticking can stop.
            listeners.remove(listener);
            if (listeners.isEmpty())
            {
                stopTicking();
            }
        }
    }

    private TimeTicker()
    {
    }

    public static class TimeInfo
    {
        public String hour;
        public String minute;

        public TimeInfo(String hour, String minute)
        {
            this.hour = hour;
            this.minute = minute;
        }
    }
}
