/*
 * Registry of in-flight GroupTasks keyed by their seq. StreamEngine's request, cancel, callback
 * and player-thread paths all share it. A seq can be registered only while no task with that seq
 * is present.
 */
package app.config3;

import app.live.slice.SliceGroup;

import java.util.concurrent.ConcurrentHashMap;

public class ChannelGroups {
    /**
     * 当前所有组
     */
    private final ConcurrentHashMap<Integer, GroupTask> groups = new ConcurrentHashMap<>();

    /**
     * 添加组信息。
     *
     * @param task
     * @return 添加成功
     */
    public boolean addGroup(GroupTask task) {
        // A duplicate seq is refused and the task already stored is kept.
        if (groups.containsKey(task.getSeq())) {
            return false;
        }
        groups.put(task.getSeq(), task);
        return true;
    }

    public ConcurrentHashMap<Integer, GroupTask> getGroups() {
        return groups;
    }

    public int size() {
        return groups.size();
    }

    public GroupTask getGroup(int seq) {
        GroupTask task = groups.get(seq);
        return task == null ? null : task;
    }

    /**
     * Looks the task up by the SliceGroup's seq, so it removes only a task whose key equals that
     * group's seq, and returns false when there is none.
     */
    public boolean removeGroup(SliceGroup config) {
        GroupTask task = groups.get(config.getSeq());
        if (task == null) {
            return false;
        }
        removeGroupById(config.getSeq());
        return true;
    }

    public void removeGroupById(int seq) {
        synchronized (groups) {
            groups.remove(seq);
        }
    }
}
