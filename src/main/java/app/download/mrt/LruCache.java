/*
 * Caches transformed values by key, using a fixed set of recency slots to decide which key to
 * drop. put transforms a value once, stores it, and records the key in a slot; get refreshes that
 * slot's timestamp on a hit. When every slot is taken, insertEntry evicts the key with the oldest
 * timestamp from the map, so keys added by put stay limited to the slot count. All slot work runs
 * under the cache's own monitor, and put holds that monitor too.
 */
package app.download.mrt;

import android.util.ArrayMap;

import app.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class LruCache<T, B> {
    public interface Transformer<C> {

        C transform(C input);
    }

    private static final String TAG = "a";

    private Map<T, B> map = Collections.synchronizedMap(new ArrayMap<T, B>());
    private Transformer<B> transformer;

    private static class Entry<S> {

        long timestamp;
        S value;
    }

    private List<Entry<T>> entries;
    private int nextSlot = 0;

    private int accessCount = 0;
    private int hitCount = 0;

    public LruCache(Transformer<B> transformer_) {
        this(transformer_, 4);
    }

    /**
     * A capacity below 1 falls back to 4. Slots start null, so the first capacity puts fill them
     * without evicting anything.
     */
    public LruCache(Transformer<B> transformer_, int capacity) {
        transformer = transformer_;
        if (capacity < 1)
            capacity = 4;
        this.entries = new ArrayList<>(capacity);
        for (int i = 0; i < capacity; i++) {
            this.entries.add(null);
        }
    }

    // Stores the key in a free slot, or evicts the least recently used one.
    synchronized private void insertEntry(T item) {
        List<Entry<T>> slots = entries;
        if (slots == null)
            return;

        // Scans once around the ring starting at nextSlot and stops at the first empty slot;
        // otherwise it keeps the smallest timestamp, and ties go to the slot scanned first.
        // Example: nextSlot 2 and timestamps [5,3,9,3] scan slots 2,3,0,1 and pick slot 3.
        int index = nextSlot;
        long earliestTime = Long.MAX_VALUE;
        int candidateIndex = index;

        while (true) {
            Entry<T> e = slots.get(index);
            if (e == null) {
                candidateIndex = index;
                break;
            }
            long timestamp = e.timestamp;
            if (timestamp < earliestTime) {
                earliestTime = timestamp;
                candidateIndex = index;
            }
            index++;
            if (index == slots.size())
                index = 0;
            if (index == nextSlot)
                break;
        }

        // The evicted key is removed from the map before its slot is reused; nextSlot then moves
        // just past the written slot, wrapping to 0.
        Entry<T> e = slots.get(candidateIndex);
        if (e != null) {
            remove(e.value);
            index = candidateIndex;
        } else {
            index = candidateIndex;
        }
        e = new Entry<>();
        e.timestamp = System.currentTimeMillis();
        e.value = item;
        slots.set(index, e);
        index++;
        nextSlot = index;
        if (nextSlot >= slots.size())
            nextSlot = 0;
    }

    /**
     * Called only for keys found in the map: accessCount counts these calls, and hitCount counts
     * those whose key is also in a slot.
     */
    synchronized private void touch(T key) {
        List<Entry<T>> slots = entries;
        if (slots == null)
            return;
        accessCount++;
        for (Entry<T> e : slots) {
            if (e != null && e.value.equals(key)) {
                e.timestamp = System.currentTimeMillis();
                hitCount++;
                break;
            }
        }
    }

    public void put(T key, B value) {
        Map<T, B> cache = map;
        if (cache == null)
            return;

        // Checked once without the lock to skip locking for known keys, then again under it
        // because another thread may have added the key in between. An existing value is never
        // replaced, and transform runs once per stored key.
        if (cache.containsKey(key))
            return;

        synchronized (this) {
            if (cache.containsKey(key))
                return;

            value = transformer.transform(value);
            cache.put(key, value);
            insertEntry(key);
        }
        Logger.debugFormat(TAG, "save cacheData[%s][%d]", key, cache.size());
    }

    public B get(T key) {
        Map<T, B> cache = map;
        List<Entry<T>> slots = entries;
        if (cache == null || slots == null)
            return null;

        B value = cache.get(key);
        if (value != null) {
            touch(key);
        }
        Logger.debugFormat(TAG, "get %s cacheData[%s][%d][%d][%d/%d]"
                , (value != null ? "hit" : "missing")
                , key
                , cache.size()
                , slots.size()
                , hitCount
                , accessCount);
        return value;
    }

    /**
     * Removes the key only from the map; its slot keeps the key until insertEntry overwrites it.
     */
    public void remove(T key) {
        Map<T, B> cache = map;
        if (cache == null)
            return;
        B value = cache.remove(key);
        if (value != null) {
            Logger.debugFormat(TAG, "remove cacheData[%s][%d] succeed", key, cache.size());
        }
    }

    public int size() {
        return map.size();
    }
}
