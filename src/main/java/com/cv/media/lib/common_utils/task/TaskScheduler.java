/*
 * Runs registered startup tasks on two Android handlers: normal tasks first, then situation tasks
 * once every normal task has finished. addTask posts each task into taskMap on the background
 * thread, keyed by its tag name. execute then picks the waiting tasks of one kind, orders them so
 * dependencies come first, removes them from the map and sends each one as a RUN_TASK message to
 * the background or main handler. MessageCallback runs the task, counts finished normal tasks, and
 * puts failed or blocked situation tasks back into the map for the next trigger. Listeners hear
 * when all normal tasks finish and when each situation task succeeds.
 */
package com.cv.media.lib.common_utils.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.cv.media.lib.common_utils.lazy.LazyValue;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskScheduler {
    /**
     * The single scheduler that getInstance returns, built by createValue through LazyValue.
     */
    private static final LazyValue<TaskScheduler> instance = new LazyValue<TaskScheduler>() {
        @Override
        protected TaskScheduler createValue() {
            return new TaskScheduler();
        }
    };
    /**
     * Tasks waiting to be sent, keyed by getTagName(). Only code posted to backgroundHandler reads
     * or writes it, so it needs no lock. An entry is removed when its task is sent and is re-added
     * only for a situation task that did not succeed.
     */
    private final LinkedHashMap<String, Task> taskMap = new LinkedHashMap<>();
    /**
     * Added to, removed from and iterated only on mainHandler's thread.
     */
    private final ArrayList<TaskListener> listeners = new ArrayList<>();
    /**
     * Counts distinct normal tasks added; a task whose tag name is already in the map replaces the
     * old entry without counting again.
     */
    private final AtomicInteger normalTaskCount = new AtomicInteger(0);
    /**
     * Normal tasks whose execute() returned true, including ones that ran out of retries; when it
     * equals normalTaskCount, situation tasks are released.
     */
    private final AtomicInteger finishedTaskCount = new AtomicInteger(0);
    private final Handler backgroundHandler;
    /**
     * Set by the first execute call for normal tasks, so later calls return without sending them
     * again; this private flag is never cleared.
     */
    private final AtomicBoolean normalTasksRunning = new AtomicBoolean(false);
    /**
     * Latest values from observeNetwork and observeAccount; a situation task that needs either one
     * is not run while it is false.
     */
    private final AtomicBoolean networkConnected = new AtomicBoolean(false);
    private final AtomicBoolean accountLoggedIn = new AtomicBoolean(false);
    /**
     * Handler(Callback) binds to the looper of the thread that constructs the scheduler, which is
     * the first caller of getInstance. Tasks not marked in-thread, listener calls and the all-done
     * message run there.
     */
    private final Handler mainHandler = new Handler(new MessageCallback());
    Disposable networkSubscription;
    Disposable accountSubscription;
    private boolean debug = false;
    private TaskScheduler() {
        // A dedicated HandlerThread runs in-thread tasks and all taskMap work; it is started
        // before its looper is taken because getLooper gives no looper for a thread that is not
        // alive.
        HandlerThread handlerThread = new HandlerThread((TaskScheduler.class.getSimpleName() + "I"));
        handlerThread.start();
        backgroundHandler = new Handler(handlerThread.getLooper(), new MessageCallback());
    }

    private void runDelayed(Class taskClz, String[] triggers) {
        execute(taskClz, triggers);
    }

    /**
     * Repeats execute's gate on the background thread because the counts may have changed since
     * execute checked them. While normal tasks are unfinished, a situation run is tried again
     * through execute after 1000 ms.
     */
    private void executeInternal(Class taskClz, String trigger) {
        if (SituationTask.class.isAssignableFrom(taskClz) && normalTaskCount.get() > finishedTaskCount.get()) {
            backgroundHandler.postDelayed(() -> runDelayed(taskClz, new String[]{trigger}), 1000);
            return;
        }
        executeTasksOfType(taskClz, trigger);
    }

    private void log(String content) {
        if (debug) {
            Log.v(TaskScheduler.class.getSimpleName(), content);
        }
    }

    /**
     * Takes the waiting tasks of the requested kind, for example NormalTaskImpl entries for
     * NormalTask.class, and passes them to DependencyChecker, which raises each dependency's
     * priority and sorts higher priority first. If A depends on B, checking A raises B to priority
     * 1, so B is sent before A. A cycle, or a normal task's missing dependency, makes sortTasks
     * throw here.
     */
    private <T extends BaseTask> void executeTasksOfType(Class<? extends Task> taskClz, String trigger) {
        if (taskMap.isEmpty()) {
            log("提前结束 任务执行 因为 任务列表为空\treason:" + trigger);
            return;
        }
        log("开始 执行任务 任务类型:" + taskClz.getSimpleName() + "\treason: " + trigger);
        Set<Map.Entry<String, Task>> entries = taskMap.entrySet();
        HashMap<String, Task> taskList = new HashMap<>();
        for (Map.Entry<String, Task> next : entries) {

            if (taskClz.isAssignableFrom(next.getValue().getClass())) {
                taskList.put(next.getKey(), next.getValue());
            }
        }
        log("符合" + taskClz.getSimpleName() + "执行条件的 任务数量:" + taskList.size());
        log("开始 进行排序任务表 任务类型:" + taskClz.getSimpleName());
        List<BaseTask> nodes = DependencyChecker.sortTasks(taskList);
        log("结束 进行排序任务表 任务类型:" + taskClz.getSimpleName());
        // Each task leaves the map as it is sent, so a later trigger does not send it twice.
        // Dependency order rests only on the order in which messages are sent, so tasks on
        // different handlers or with different delays may run in another order.
        for (BaseTask node : nodes) {
            taskMap.remove(node.getTagName());
            scheduleTask(node);
        }
    }

    /**
     * Runs on mainHandler for NOTIFY_ALL_TASK_DONE: it queues the first situation run on the
     * background thread, then tells every listener.
     */
    private void notifyAllNormalTasksFinished() {

        backgroundHandler.post(() -> runSituationTasks());
        for (TaskListener listener : listeners) {
            listener.onAllNormalTaskFinish();
        }
    }

    /**
     * Reposts to mainHandler so the list is iterated on the thread that owns it.
     */
    private void notifySituationTask(SituationTask situationTask) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (TaskListener listener : listeners) {
                    listener.onSituationTask(situationTask);
                }
            }
        });
    }

    /**
     * Only a situation task carries a delay. setInThread chooses the background handler, and any
     * other task runs on mainHandler. The same path resends a normal task that returned false.
     */
    private void scheduleTask(BaseTask task) {
        long delay = 0;
        if (task instanceof SituationTaskImpl) {
            delay = ((SituationTaskImpl) task).getDelay();
        }
        if (task.isInThread()) {
            backgroundHandler.sendMessageDelayed(backgroundHandler.obtainMessage(MessageCode.RUN_TASK, task), delay);
        } else {
            mainHandler.sendMessageDelayed(mainHandler.obtainMessage(MessageCode.RUN_TASK, task), delay);
        }
    }


    public static TaskScheduler getInstance() {
        return instance.get();
    }

    /**
     * A listener added after all normal tasks finished is told at once. The call is skipped while
     * NOTIFY_ALL_TASK_DONE is still queued, because that message will reach the new listener too.
     * normalTaskCount > 0 keeps it from firing before any normal task was added.
     */
    private void addListenerInternal(TaskListener listener) {
        if (!listeners.contains(listener)){
            listeners.add(listener);
        }
        if (normalTaskCount.get() > 0 && normalTaskCount.get() == finishedTaskCount.get() && !mainHandler.hasMessages(MessageCode.NOTIFY_ALL_TASK_DONE)) {
            listener.onAllNormalTaskFinish();
        }
    }

    /**
     * Only a newly inserted key counts toward normalTaskCount; situation tasks are logged but
     * never counted.
     */
    private void addTaskInternal(Task task) {
        if (taskMap.put(((BaseTask) task).getTagName(), task) == null) {
            if (task instanceof SituationTask) {
                log("添加Situation任务 初始化类:" + ((BaseTask) task).getTagName());
            } else if (task instanceof NormalTask) {
                log("添加Normal任务 初始化类:" + ((BaseTask) task).getTagName());
                normalTaskCount.incrementAndGet();
            }
        }
    }

    /**
     * Triggered once normal tasks are done; it goes through execute, so the gate is checked again.
     */
    private void runSituationTasks() {
        String[] situationTrigger = new String[]{"normalTasks done event",};
        execute(SituationTask.class, situationTrigger);
    }

    /**
     * Removal is posted to mainHandler so it never overlaps an iteration of the list, which also
     * happens there.
     */
    public void removeListener(TaskListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listeners.remove(listener);
            }
        });
    }

    /**
     * Triggers only label the log, and just the first one is kept.
     */
    public <T extends BaseTask> void execute(Class<? extends Task> taskClz, String... triggers) {
        if (NormalTask.class.isAssignableFrom(taskClz)) {
            if (normalTasksRunning.get()) {
                log("重复执行Normal Task!!");
                return;
            }
            normalTasksRunning.set(true);
        }
        log("请求执行任务 任务类型:" + taskClz.getSimpleName());
        // Situation tasks wait until every normal task has finished.
        if (SituationTask.class.isAssignableFrom(taskClz) && normalTaskCount.get() > finishedTaskCount.get()) {
            log("正常任务 未全部执行成功,  条件任务轮空 下一轮");
            // Polls again through runDelayed, keeping every trigger.
            backgroundHandler.postDelayed(() -> runDelayed(taskClz, triggers), 1000);
            return;
        }
        // An absent or empty triggers array leaves an empty label.
        String trigger = "";
        if (triggers != null && triggers.length > 0) {
            trigger = triggers[0];
        }
        String finalTrigger = trigger;
        backgroundHandler.post(() -> executeInternal(taskClz, finalTrigger));
    }

    public void addListener(TaskListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(() -> addListenerInternal(listener));
    }

    /**
     * A task without a tag has no tag name to key it by; outside debug it is dropped without
     * notice.
     */
    public void addTask(Task task) {
        if (((BaseTask) task).tag == null) {
            if (debug) {
                throw new RuntimeException("任务 一定要指定 初始化类");
            } else {
                return;
            }
        }
        backgroundHandler.post(() -> addTaskInternal(task));
    }

    /**
     * Each true value re-runs waiting situation tasks, so ones blocked on login try again. A false
     * value only updates the flag, so those tasks stay skipped.
     */
    public void observeAccount(io.reactivex.Observable<Boolean> accountObs) {
        accountSubscription = accountObs.subscribe(new io.reactivex.functions.Consumer<Boolean>() {

            private void runAccountEvent() {
                execute(SituationTask.class, new String[]{"account event"});
            }

            @Override
            public void accept(Boolean isLoggedIn) {
                accountLoggedIn.set(isLoggedIn);
                if (isLoggedIn) {
                    backgroundHandler.post(() -> runAccountEvent());
                }
            }
        });
    }

    /**
     * Same as observeAccount for the network flag: connecting re-runs waiting situation tasks.
     */
    public void observeNetwork(io.reactivex.Observable<Boolean> networkObs) {
        networkSubscription = networkObs.subscribe(new io.reactivex.functions.Consumer<Boolean>() {

            private void runNetworkEvent() {
                execute(SituationTask.class, new String[]{"network event"});
            }

            @Override
            public void accept(Boolean isConnected) {
                networkConnected.set(isConnected);
                if (isConnected)
                    backgroundHandler.post(() -> runNetworkEvent());
            }
        });
    }

    /**
     * Both callbacks reach listeners on mainHandler's thread.
     */
    public interface TaskListener {
        void onSituationTask(SituationTask situationTask);

        void onAllNormalTaskFinish();
    }

    // Message codes handled by MessageCallback.
    private static final class MessageCode {
        static final int RUN_TASK = 2186;
        static final int NOTIFY_ALL_TASK_DONE = 2202;
    }


    /**
     * Serves both handlers, each with its own instance, so a task runs on whichever thread its
     * handler belongs to. Returning false lets Handler fall through to its own empty
     * handleMessage.
     */
    private class MessageCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MessageCode.RUN_TASK) {
                boolean success = false;
                BaseTask task = (BaseTask) msg.obj;
                boolean isNormalTask = task instanceof NormalTask;
                boolean shouldRun = false;
                if (isNormalTask) {
                    shouldRun = true;
                } else if (task instanceof SituationTask) {
                    SituationTaskImpl situationTask = (SituationTaskImpl) task;
                    shouldRun = true;
                    if (situationTask.needsNetwork && !networkConnected.get()) {
                        shouldRun = false;
                    }
                    if (situationTask.needsAccount && !accountLoggedIn.get()) {
                        shouldRun = false;
                    }
                }
                if (shouldRun) {
                    long start = System.currentTimeMillis();
                    log("Initialization 运行任务:" + task.toString());
                    success = task.execute();
                    log("Initialization 运行任务" + (success ? "完成:" : "异常:") + task.toString() + " 使用时间: " + (System.currentTimeMillis() - start) + "毫秒 主线程: " + (task.isInThread() ? "否" : "是"));
                } else {
                    log("Initialization 运行任务不成立:" + task.toString());
                }
                // A failed or blocked situation task goes back into taskMap on the background
                // thread and waits for the next network, account or normal-done trigger. A normal
                // task that returned false is resent at once, and with three retries it runs at
                // most three times before execute reports true.
                if (!success) {
                    if (task instanceof SituationTask) {
                        backgroundHandler.post(() -> putTask(task));
                    } else if (NormalTask.class.isAssignableFrom(task.getClass())) {
                        scheduleTask(task);
                    }
                } else if (success && isNormalTask) {
                    // The finished count equals the total when the last added normal task
                    // completes. The notice always goes to mainHandler, whichever thread ran that
                    // task.
                    int count = finishedTaskCount.incrementAndGet();
                    if (count == normalTaskCount.get()) {
                        mainHandler.sendEmptyMessage(MessageCode.NOTIFY_ALL_TASK_DONE);
                    }
                } else if (success && task instanceof SituationTask) {
                    // Posted to mainHandler, where notifySituationTask posts once more before
                    // calling listeners. A task that ran out of retries is reported here too.
                    mainHandler.post(() -> notifySituation(task));
                }
            } else if (msg.what == MessageCode.NOTIFY_ALL_TASK_DONE) {
                notifyAllNormalTasksFinished();
            }
            return false;
        }

        private void notifySituation(BaseTask task) {
            notifySituationTask((SituationTask) task);
        }

        private void putTask(BaseTask task) {
            taskMap.put(task.getTagName(), (Task) task);
        }
    }
}
