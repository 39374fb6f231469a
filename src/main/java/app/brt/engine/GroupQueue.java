package app.brt.engine;

import app.fec.FecGroup;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * SliceData队列，按sequence排序，相同sequence保存到map中.
 * map的key是element.tag
 */

public class GroupQueue {
    /**
     * Groups by sequence in ascending order; each sequence maps group name to group.
     */
    private final TreeMap<Integer, Map<String, FecGroup>> groupsBySeq = new TreeMap<>();
    /**
     * Highest sequence removed from the head; offers at or below it are refused, so with 0
     * sequences 0 and below are refused.
     */
    private int lastDroppedSeq;

    public synchronized boolean offer(FecGroup group) {
        if (group.getGroupId() <= lastDroppedSeq) return false;
        Map<String, FecGroup> data = groupsBySeq.get(group.getGroupId());
        if (data == null) {
            // Double-checked under the outer lock so two threads cannot create two maps for one
            // sequence.
            synchronized (groupsBySeq) {
                data = groupsBySeq.get(group.getGroupId());
                if (data == null) {
                    data = new HashMap<>();
                    data.put(group.getName(), group);
                    groupsBySeq.put(group.getGroupId(), data);
                }
            }
        } else {
            if (data.containsKey(group.getName())) return false;
            synchronized (data) {
                if (data.containsKey(group.getName())) return false;
                data.put(group.getName(), group);
            }
        }
        return true;
    }

    /**
     * 获取最小的完全的group
     */
    public synchronized FecGroup peekReady() {
        if (groupsBySeq.size() == 0) return null;
        Map<String, FecGroup> data = groupsBySeq.firstEntry().getValue();
        Collection<FecGroup> elements = data.values();
        for (FecGroup element : elements) {
            if (element.isComplete()) return element;
        }
        return null;
    }

    /**
     * 获取最小的group
     */
    public synchronized FecGroup peek() {
        if (groupsBySeq.size() == 0) return null;
        Map<String, FecGroup> data = groupsBySeq.firstEntry().getValue();
        Collection<FecGroup> elements = data.values();
        // Returns any one group of the oldest sequence, with no order among names.
        for (FecGroup e : elements) return e;
        return null;
    }

    public int size() {
        return groupsBySeq.size();
    }

    /**
     * remove element, note lastDroppedSeq may be zero
     */
    public synchronized boolean remove(FecGroup e) {
        Map<String, FecGroup> data = groupsBySeq.get(e.getGroupId());
        if (data == null) return false;
        if (!data.containsKey(e.getName())) return false;
        synchronized (data) {
            data.remove(e.getName());
        }
        // check if the map is empty
        if (data.isEmpty() || e.isComplete()) {
            synchronized (groupsBySeq) {
                // check if the map is empty, double check
                if (data.isEmpty() || e.isComplete()) {
                    // lastDroppedSeq advances only when the removed sequence is the head, so
                    // removing a later one leaves the bound as is.
                    if (groupsBySeq.firstEntry().getKey() == e.getGroupId()) lastDroppedSeq = e.getGroupId();
                    groupsBySeq.remove(e.getGroupId());
                    return true;
                }
            }
        }
        return false;
    }
}
