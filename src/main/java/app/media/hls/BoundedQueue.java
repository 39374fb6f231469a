/*
 * A synchronized fixed-size window over an ArrayList: add evicts from the front when the list is
 * full, and get and size read the items that remain.
 */
package app.media.hls;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that keeps only the last items added: once it holds its capacity, adding drops the
 * oldest. Index 0 is the oldest item kept.
 */
public class BoundedQueue<T> {
    private final int capacity;
    private final List<T> items;

    public BoundedQueue(int capacity) {
        this.capacity = capacity;
        this.items = new ArrayList<>(capacity);
    }

    public synchronized void add(T item) {
        // A capacity of zero or less keeps nothing, so every add is dropped.
        if (capacity <= 0) {
            return;
        }
        if (items.size() >= capacity) {
            // With capacity 3 holding a, b and c, adding d removes a and leaves b, c, d.
            items.remove(0);
        }
        items.add(item);
    }

    public synchronized T get(int index) {
        return items.get(index);
    }

    public synchronized int size() {
        return items.size();
    }
}
