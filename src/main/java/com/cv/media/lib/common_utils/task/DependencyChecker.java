package com.cv.media.lib.common_utils.task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class DependencyChecker {

    // Raises the priority of every dependency so it runs before its dependents.
    static void checkCycle(String taskTag, HashMap<String, Task> taskMap, BaseTask task, boolean isDependency) {
        if (isDependency)
            task.setPriority(task.getPriority() + 1);
        for (Class dependence : task.dependencies) {
            String dependenceTag = dependence.getName();
            if (dependenceTag.equals(taskTag)) {
                // A chain that loops back to the task under the check makes this throw; a loop
                // that does not pass through it is caught when its own members are checked.
                throw new RuntimeException("Initialization: 依赖存在环, 依赖源头任务:" + taskTag + "\t\t[触发环 源头任务:" + task.getTagName() + "]");
            }
            Set<Map.Entry<String, Task>> entrySet = taskMap.entrySet();
            boolean dependencyFound = false;
            for (Map.Entry<String, Task> next : entrySet) {
                String key = next.getKey();
                // Matches on the task's tag class because situation tags end in a hash code, so one
                // dependency class can match several entries.
                if (key.contains(dependence.getName()) && ((BaseTask) next.getValue()).tag == dependence) {
                    checkCycle(taskTag, taskMap, (BaseTask) next.getValue(), true);
                    dependencyFound = true;
                }
            }
            // A dependency that matches no entry in this batch throws. A situation batch holds only
            // the situation tasks still waiting, so there one that has already been scheduled and
            // removed is met, not missing.
            if (!dependencyFound && !(task instanceof SituationTask)) {
                throw new RuntimeException("Initialization: 依赖不存在, 触发源头任务:" + task.getTagName());
            }

        }
    }

    static List<BaseTask> sortTasks(HashMap<String, Task> taskMap) {
        ArrayList<BaseTask> sortTasks = new ArrayList<>();
        Set<Map.Entry<String, Task>> entries = taskMap.entrySet();
        for (Map.Entry<String, Task> next : entries) {
            checkCycle(((BaseTask) next.getValue()).getTagName(), taskMap, (BaseTask) next.getValue(), false);
            sortTasks.add((BaseTask) next.getValue());
        }
        // Highest priority first, so dependencies are posted before their dependents.
        Collections.sort(sortTasks, (o1, o2) -> {
            return o2.getPriority() - o1.getPriority();
        });
        return sortTasks;
    }
}
