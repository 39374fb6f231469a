package com.cv.media.lib.mvx.mvp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cv.media.lib.common_utils.callback.Callback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * Presenter基类 - 实现MVP架构中的Presenter层
 *
 * <p>职责：
 * <ul>
 *   <li>持有View接口引用，通过 {@link #getView()} 访问（按调用线程选择代理）</li>
 *   <li>实现生命周期回调（多数为空实现，子类按需override）</li>
 *   <li>实现参数广播：{@link #broadcastArgs} 立即分发，{@link #queueArgs} 缓冲到目标Presenter关联时</li>
 *   <li>实现Handler消息处理，子类通过 {@link #handleCustomMessage(Message)} 扩展</li>
 *   <li>通过反射代理目标View接口，将View方法调用路由到立即/延后/空操作</li>
 *   <li>按View接口类型管理Presenter实例，支持多Presenter场景</li>
 * </ul>
 *
 * @param <T> View接口类型，必须继承自 {@link BaseView}
 */
public abstract class BasePresenter<T extends BaseView> implements PresenterLifecycle, Handler.Callback {

    // ==================== Handler消息常量 ====================
    /** 执行 {@link #postToMain(Runnable)} 提交的Runnable（值 1092） */
    protected static final int MSG_RUNNABLE = 1092;
    /** 缓冲事件消息（值 1090），由 {@link #flushPendingEvents()} 发送 */
    protected static final int MSG_PENDING_EVENT = 1090;
    /** 保留消息常量（值 1091） */
    protected static final int MSG_RESERVED = 1091;
    /** 保留消息常量（值 1093） */
    protected static final int MSG_SPARE = 1093;

    // ==================== 依赖引用 ====================
    private final Handler handler = new Handler(this);
    T view;

    // ==================== View代理 ====================
    // 空操作代理：返回boolean返回false，返回int返回-1，其余返回null
    // 作用：View已解绑时作为安全占位，避免NPE
    private T noOpView;

    // 工作线程代理：void方法通过Handler转交给主线程代理，其余方法直接调用
    private T workerView;

    // 主线程代理：UI未就绪时延后void方法的调用
    private T mainView;

    // 视图接口类型（绑定View实现的第一个接口，用于按类型管理Presenter）
    private Class viewInterface;

    // ==================== 缓冲队列 ====================
    /** 在 onResume 时逐条以 MSG_PENDING_EVENT 消息发出并清空 */
    private final ArrayList<PendingEvent> pendingEvents = new ArrayList<>();

    // ==================== 状态标记 ====================
    /** Presenter 是否处于启动状态（onStart/onViewCreated后为true，onStop后为false） */
    private boolean started = false;

    // ==================== 子类抽象方法 ====================

    /**
     * 创建观察者 - 子类必须实现
     *
     * @param event 事件标识
     * @return 观察者实例
     */
    protected abstract Callback createObserver(String event);

    /**
     * 处理自定义Message - 子类必须实现
     * <p>在 {@link #handleMessage(Message)} 中先于默认处理调用。
     *
     * @param msg 待处理的消息
     * @return boolean 已处理返回true
     */
    protected abstract boolean handleCustomMessage(Message msg);

    /**
     * 参数到达回调 - 子类必须实现
     *
     * @param isStarted true=关联时从缓冲队列取出，false=立即分发
     * @param args 参数实例
     */
    @SuppressWarnings("WeakerAccess")
    protected abstract void onStateChanged(boolean isStarted, PresenterArgs args);

    /**
     * 构造函数 - 绑定View并注册Presenter
     *
     * @param v 具体View实现
     */
    public BasePresenter(T v) {
        // The three view proxies and the registry entry exist once this returns, so subclass field
        // initializers run after registration and after any queued args have already reached
        // onStateChanged.
        bindView(v);
    }

    // ==================== 内部实现 ====================

    /**
     * 在绑定的View上调用方法，异常交由 {@link #handleError(Throwable)} 处理
     *
     * @param viewMethod 反射方法
     * @param args 方法参数列表
     */
    private void invokeOnView(Method viewMethod, Object[] args) {
        try {
            // This calls the real view directly, bypassing the proxies, so it must only run once
            // the UI is ready, which is why runWhenUiReady wraps it.
            viewMethod.invoke(view, args);
        } catch (Exception e) {
            handleError(e);
        }
    }

    /**
     * 注册事件处理器 - 由 onStart() 在UI就绪后调用
     * <p>订阅View的回调以刷新View，并启动注册表中的状态对象。
     */
    private void registerEvents(){
        getView().subscribe(new Callback<Object>() {
            @Override
            public void onResult(Object data) {
                refreshView();
            }
        });
        PresenterState state = PresenterRegistry.getInstance().getState(this);
        if (state != null) {
            state.bind(this);
        }
    }

    /**
     * 绑定View - 创建三个代理并注册Presenter
     *
     * <p>View未实现任何接口时抛出的异常交由 {@link #handleError(Throwable)} 处理
     *
     * @param v View实例
     */
    private void bindView(T v) {
        view = v;
        try {
            // Only the directly declared interfaces are proxied; interfaces implemented by a
            // superclass of the view are not included.
            Class[] interfaces = view.getClass().getInterfaces();

            if ( interfaces.length == 0 )
                throw new Exception(view.getClass().getSimpleName() + " 没有实现任何View接口");

            // 取第一个接口作为View接口类型
            viewInterface = interfaces[0];

            // 空操作代理，返回类型的默认值
            noOpView = (T) Proxy.newProxyInstance(
                this.view.getClass().getClassLoader(),
                interfaces,
                (o, method, args) -> {
                    // boolean 返回 false，int 返回 -1，其他类型返回 null
                    Class<?> returnType = method.getReturnType();
                    // Proxied methods returning other primitives such as long or float would fail
                    // when null is unboxed, so only boolean and int are safe to call on the
                    // unbound placeholder.
                    if (returnType == boolean.class) {
                        return Boolean.FALSE;
                    } else if (returnType == int.class) {
                        return -1;
                    }
                    return null;
                }
            );

            // 工作线程代理
            workerView = (T) Proxy.newProxyInstance(
                this.view.getClass().getClassLoader(),
                interfaces,
                (o, method, args) -> dispatchToMainView(o, method, args)
            );

            // 主线程代理
            mainView = (T) Proxy.newProxyInstance(
                view.getClass().getClassLoader(),
                interfaces,
                (o, method, args) -> dispatchToUiView(o, method, args)
            );
        } catch (Exception e) {
            handleError(e);
        }

        // This runs even when proxy creation failed, so a view with no interfaces is still bound
        // and registered, with viewInterface left null.
        v.bindPresenter(this);
        if (isAutoRegister()) {
            PresenterRegistry.getInstance().attachPresenter(this);
        }
    }

    /**
     * 取消绑定View - 清空引用并从注册表移除
     */
    private void detachView() {
        if (view != null) {
            // noOpView stays set, so after this getView() returns the placeholder instead of
            // throwing.
            view = null;
        }
        PresenterRegistry.getInstance().detachPresenter(this);
    }

    /**
     * 将 pendingEvents 中的每一项以 MSG_PENDING_EVENT 消息发出，然后清空
     */
    private void flushPendingEvents() {
        for (PendingEvent item : pendingEvents) {
            // Each event becomes a message that handleMessage accepts and drops as handled, unless
            // handleCustomMessage claims it first.
            getHandler().sendMessage(getHandler().obtainMessage(MSG_PENDING_EVENT, item));
        }

        pendingEvents.clear();
    }

    /**
     * 工作线程代理的调用处理
     *
     * <p>void方法：通过Handler转交给主线程代理执行，立即返回null
     * <p>其余方法：直接在当前线程调用View
     *
     * @param o 代理对象
     * @param method 反射获得的方法
     * @param args 方法参数
     * @return 方法返回值（void方法返回null）
     */
    private Object dispatchToMainView(Object o, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        // Only void calls can be deferred, because a caller waiting on a return value needs it
        // synchronously; those are invoked on the calling worker thread.
        if (method.getReturnType() == void.class) {
            // The call is routed through mainView rather than the view itself, so it is deferred
            // again if the UI is still not ready when the message runs.
            postToMain(() -> invokeOnMainView(method, args));
            return null;
        }

        return  method.invoke(view, args);
    }

    /**
     * 主线程代理的调用处理
     *
     * <p>void方法且UI未就绪：延后到UI就绪时执行，立即返回null
     * <p>其余情况：直接调用View
     *
     * @param o 代理对象
     * @param method 反射获得的方法
     * @param args 方法参数
     * @return 方法返回值（延后时返回null）
     */
    private Object dispatchToUiView(Object o, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        // If the view was detached, view is null here; getView only returns mainView while view is
        // set, but a deferred call already in flight can reach this after onDestroy.
        if (method.getReturnType() == void.class && !view.isUiReady()) {
            view.runWhenUiReady(() -> invokeOnView(method, args));
            return null;
        }

        return method.invoke(view, args);
    }

    /**
     * 经主线程代理执行View方法，异常交由 {@link #handleError(Throwable)} 处理
     *
     * @param method 反射方法
     * @param args 方法参数
     */
    private void invokeOnMainView(Method method, Object[] args) {
        try {
            method.invoke(mainView, args);
        } catch (Exception e) {
            handleError(e);
        }
    }

    /**
     * 创建参数实例 - 工厂方法
     * <p>自动在 KEY_CALLER_VIEW_CLASS 中写入调用方View接口类型。
     *
     * @return 新的PresenterArgs实例
     */
    protected final PresenterArgs createArguments() {
        PresenterArgs args = new PresenterArgs();
        // Any failure here leaves the args without the caller key, so getCallerViewClass then
        // returns null.
        try {
            args.putArgument(PresenterArgs.KEY_CALLER_VIEW_CLASS, viewInterface);
        } catch (Exception e){
        }

        return args;
    }

    /** 刷新View - 调用View.refreshData() */
    protected void refreshView() {
        getView().refreshData();
    }

    /**
     * 异常处理 - 默认打印堆栈，子类可override
     *
     * @param e 异常
     */
    protected void handleError(Throwable e) {
        e.printStackTrace();
    }

    // ==================== 公开支持方法 ====================

    /**
     * 立即把参数分发给目标View类型（含其子类型）已关联的所有Presenter
     *
     * @param toView 目标View类型
     * @param args 参数，为null时不做任何事
     */
    protected final void broadcastArgs(Class<? extends BaseView> toView, PresenterArgs args) {
        PresenterRegistry.getInstance().broadcastArgs(toView, args);
    }

    /**
     * 缓冲参数，等目标View类型的Presenter关联时再交给它
     *
     * @param toView 目标View类型
     * @param args 参数，为null时不做任何事
     */
    protected final void queueArgs(Class<? extends BaseView> toView, PresenterArgs args) {
        PresenterRegistry.getInstance().queueArgs(toView, args);
    }

    /**
     * 将Runnable作为 MSG_RUNNABLE 消息提交到Handler执行
     *
     * @param run 待执行Runnable
     */
    protected final void postToMain(Runnable run) {
        getHandler().sendMessage(
            getHandler().obtainMessage(MSG_RUNNABLE, run)
        );
    }

    @Override
    public void onViewCreated(Bundle inState, Bundle outState) {
        started = true;
    }

    /**
     * Handler消息回调
     *
     * <p>处理顺序：
     * <ol>
     *   <li>View已解绑时丢弃消息</li>
     *   <li>handleCustomMessage() - 子类自定义处理</li>
     *   <li>MSG_PENDING_EVENT - 直接视为已处理</li>
     *   <li>MSG_RUNNABLE - 执行Runnable</li>
     * </ol>
     *
     * @param msg 消息
     * @return boolean 已处理返回true
     */
    @Override
    public final boolean handleMessage(Message msg) {
        // Messages arriving after onDestroy, including queued Runnables, are swallowed so that no
        // work runs against a detached view.
        if (!isViewBound())
            return true;

        try {
            if (handleCustomMessage(msg)) {
                return true;
            }
        } catch (Exception e) {
            // 子类处理异常时继续走默认逻辑
        }

        switch (msg.what) {
            case MSG_PENDING_EVENT: {
                return true;
            }
            case MSG_RUNNABLE: {
                Object obj = msg.obj;
                // The instanceof test alone already rejects null.
                if (obj == null || !(obj instanceof Runnable)) {
                    return true;
                }

                try {
                    ((Runnable) obj).run();
                } catch (Exception e) {
                    handleError(e);
                }

                return true;
            }
            default: {
                return false;
            }
        }
    }

    // ==================== Handler访问 ====================

    /**
     * 获取Handler实例
     *
     * @return Handler实例
     */
    protected Handler getHandler() {
        return handler;
    }

    /**
     * 查找特定类型（含子类）的Presenter实例
     *
     * @param cls Presenter类型
     * @param <T> Presenter子类型
     * @return ArrayList<T> 该类型及其子类的Presenter实例
     */
    protected final <T extends BasePresenter> ArrayList<T> getPresenters(Class<T> cls ) {
        return PresenterRegistry.getInstance().findPresenters(cls);
    }

    /**
     * 获取字符串资源
     *
     * @param resId 字符串资源ID
     * @return 字符串内容，activity为null时返回空字符串
     */
    public final String getString(int resId) {
        // This goes through the proxy, so when unbound the no-op view returns null and the method
        // yields an empty string.
        if ( getView().getActivity() == null) {
            return "";
        }

        return getView().getActivity().getString(resId);
    }

    /**
     * 获取格式化字符串
     *
     * @param resId  字符串资源ID
     * @param args  格式化参数
     * @return  格式化后的字符串，activity为null时返回空字符串
     */
    protected final String getFormattedString(int resId, Object... args) {
        if ( getView().getActivity() == null) {
            return "";
        }

        return getView().getActivity().getString(resId, args);
    }

    // ==================== PresenterLifecycle接口实现 ====================

    /** Presenter 是否在构造时注册到 {@link PresenterRegistry}，默认 {@code true}
     * @return true 进行注册, false 不进行注册*/
    protected boolean isAutoRegister() {
        return true;
    }

    @Override
    public void onCreate() {}

    /**
     * Activity结果回调 - 空实现，由子类override
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回的Intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    /**
     * 启动回调 - 在UI就绪后注册事件
     */
    @Override
    public void onStart() {
        started = true;
        // Subscriptions and the registry state start are held back until the UI exists, so calling
        // onStart repeatedly subscribes again each time.
        getView().runWhenUiReady(() -> registerEvents());
    }

    /**
     * 恢复回调 - 发出缓冲事件
     */
    @Override
    public void onResume() {
        flushPendingEvents();
    }

    @Override
    public void onPause() {
    }

    /**
     * 停止回调 - 将started标记为false并停止注册表中的状态对象
     */
    @Override
    public void onStop() {
        started = false;
        // getState returns null for a presenter that was never registered, for example when
        // isAutoRegister returns false, and then there is nothing to stop.
        PresenterState state = PresenterRegistry.getInstance().getState(this);
        if (state != null) {
            state.unbind();
        }
    }

    @Override
    public void onSaveInstanceState( Bundle outState) {}

    @Override
    public void onRestoreInstanceState( Bundle inState) {}

    /**
     * 销毁回调 - 解绑 View 并移除 PresenterRegistry 注册
     */
    @Override
    public void onDestroy() {
        detachView();
    }

    /** 获取View代理：
     * <ul>
     *   <li>View已解绑 → noOpView（空操作）</li>
     *   <li>调用方不在主线程 → workerView</li>
     *   <li>调用方在主线程 → mainView</li>
     * </ul>
     * @return View 代理实例*/
    public T getView() {
        // noOpView is null only if proxy creation failed; then with view also null the worker or
        // main proxy is null too.
        if (view == null && noOpView != null)
            return noOpView;

        // Comparing threads rather than loopers means any non-main thread, even one with its own
        // Looper, gets the worker proxy.
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            return workerView;
        } else {
            return mainView;
        }
    }

    public boolean isViewBound() {
        return view != null;
    }

    protected boolean isStarted() {
        return started;
    }

    // ==================== 参数容器 ====================

    public static class PresenterArgs {
        public static final String KEY_CALLER_VIEW_CLASS = "KEY_CALLER_VIEW_CLASS";

        // 存储参数的内部Map
        private final HashMap<String, Object> arguments = new HashMap<>();

        // 判断是否存在指定key的参数
        public boolean hasArgument(String argument) {
            return arguments.containsKey(argument);
        }

        // 获取参数value
        public Object getArgument(String argument) {
            return arguments.get(argument);
        }

        // 获取创建参数的View类型
        public Class<? extends BaseView> getCallerViewClass() {
            return (Class<? extends BaseView>) getArgument(KEY_CALLER_VIEW_CLASS);
        }

        // 存储参数
        public PresenterArgs putArgument(String argument, Object value) {
            arguments.put(argument, value);
            return this;
        }

        // 批量存入参数
        public PresenterArgs putAllArguments(Map<String, Object> stringObjectMap) {
            arguments.putAll(stringObjectMap);
            return this;
        }
    }

    // ==================== Presenter注册表 ====================

    static final class PresenterRegistry {
        // 用于 removeAll 剔除列表中的 null 占位
        private static final List<Object> NULLS = Arrays.asList(null, null, null, null, null);

        // ==================== 数据结构 ====================
        private final HashMap<BasePresenter, PresenterState> stateByPresenter = new HashMap<>();
        // 按Presenter类型注册的Presenter列表，用于 findPresenters(cls) 查找
        private final HashMap<Class<BasePresenter>, List<BasePresenter>> presentersByClass = new HashMap<>();
        // 按View类型缓冲的参数，等待对应Presenter关联
        private final HashMap<Class<BaseView>, Queue<PresenterArgs>> pendingArgs = new HashMap<>();
        // 按View类型注册的Presenter，供广播用
        private final HashMap<Class<BaseView>, Queue<BasePresenter>> queuedPresenters = new HashMap<>();

        // ==================== 核心方法 ====================

        // 注册 Presenter，并把其View类型缓冲的一条参数交给它
        private void attachPresenter(BasePresenter presenter) {
            Class viewClass = presenter.viewInterface;

            Queue<PresenterArgs> pendingArgsQueue = pendingArgs.get(viewClass);
            // The fallback takes whichever matching supertype key the HashMap iterates first, so
            // with several matches the choice is not defined.
            if (pendingArgsQueue == null || pendingArgsQueue.isEmpty()) {
                // 精确匹配为空，取第一个可由该View类型赋值的缓冲类型
                for (Class<?> queuedClass : pendingArgs.keySet()) {
                    if (queuedClass.isAssignableFrom(viewClass) && !pendingArgs.get(queuedClass).isEmpty()) {
                        pendingArgsQueue = pendingArgs.get(queuedClass);
                        break;
                    }
                }
            }

            // 每次关联只取出一条
            if (pendingArgsQueue != null && pendingArgsQueue.size() > 0) {
                // Args are handed over before the presenter is in any registry map, so within
                // onStateChanged the presenter cannot yet be found or broadcast to.
                presenter.onStateChanged(true, pendingArgsQueue.poll());
            }

            getPresenterQueue(viewClass).offer(presenter);
            getPresenterList(presenter.getClass()).add(presenter);
            stateByPresenter.put(presenter, new PresenterState());
        }

        // ==================== Query ====================

        private List<BasePresenter> getPresenterList(Class viewClass) {
            List<BasePresenter> presenterList = presentersByClass.get(viewClass);

            if (presenterList == null) {
                presenterList = new ArrayList<>();
                presentersByClass.put(viewClass, presenterList);
            }

            // 剔除 null 占位，列表为空时放入单个 null
            presenterList.removeAll(NULLS);
            if (presenterList.size() == 0) {
                presenterList.add(null);
            }

            return presenterList;
        }

        // ==================== Singleton ====================

        static class RegistryHolder {
            static final PresenterRegistry INSTANCE = new PresenterRegistry();
        }

        public static PresenterRegistry getInstance() {
            return RegistryHolder.INSTANCE;
        }

        /**
         * 获取此View类型及所有子类型对应的Presenter
         */
        private Queue<BasePresenter> getPresentersFor(Class view) {
            Queue<BasePresenter> presenters = new LinkedList<>();

            presenters.addAll(getPresenterQueue(view));

            for (Class queuedView : queuedPresenters.keySet()) {
                // The reference comparison skips the exact type already added above, avoiding
                // duplicates for it.
                if (queuedView != view && view.isAssignableFrom(queuedView)) {
                    presenters.addAll(getPresenterQueue(queuedView));
                }
            }
            return presenters;
        }

        /**
         * 获取或创建 View类型对应的 Presenter 队列
         */
        private Queue<BasePresenter> getPresenterQueue(Class view) {
            Queue<BasePresenter> queue = queuedPresenters.get(view);
            if (queue == null) {
                queue = new LinkedList<>();
                queuedPresenters.put(view, queue);
            }

            return queue;
        }

        private Queue<PresenterArgs> getPendingArgsQueue(Class viewClass) {
            Queue<PresenterArgs> queue = pendingArgs.get(viewClass);
            if (queue == null) {
                queue = new LinkedList<>();
                pendingArgs.put(viewClass, queue);
            }
            return queue;
        }

        private void detachPresenter(BasePresenter presenter) {
            getPresenterList(presenter.getClass()).remove(presenter);
            getPresenterQueue(presenter.viewInterface).remove(presenter);

            PresenterState presenterState = stateByPresenter.remove(presenter);
        }

        /**
         * 查找该 Presenter 类型及其子类的所有实例
         */
        <T extends BasePresenter> ArrayList<T> findPresenters(Class<T> iid) {
            List<BasePresenter> targets = getPresenterList(iid);
            ArrayList<T> presenters = new ArrayList(targets);

            ArrayList<Class> iids = new ArrayList<>(presentersByClass.keySet());
            iids.remove(iid);

            for (Class subClassCandidate : iids) {
                // The walk stops on reaching Object, so a candidate whose superclass is Object
                // directly throws when its getSuperclass returns null on the next step.
                Class candidate = subClassCandidate.getSuperclass();

                do {
                    if (candidate.equals(iid)) {
                        // This copies the subclass lists including their null placeholders,
                        // because they are read directly and not through getPresenterList.
                        presenters.addAll((List) presentersByClass.get(subClassCandidate));
                    }
                    candidate = candidate.getSuperclass();
                } while (candidate != Object.class);
            }

            return presenters;
        }

        // 返回presenter的状态对象
        public PresenterState getState(BasePresenter presenter) {
            return presenter == null ? null : stateByPresenter.get(presenter);
        }

        // ==================== 广播/缓冲 ====================

        // 直接分发给已关联的 Presenter，不经过缓冲队列
        void broadcastArgs(Class<? extends BaseView> toView, PresenterArgs args) {
            if (args == null || toView == null) {
                return;
            }

            // Iterates a snapshot copy, so presenters attaching or detaching inside onStateChanged
            // do not disturb this loop.
            for (BasePresenter presenter : getPresentersFor(toView)) {
                presenter.onStateChanged(false, args);
            }
        }

        // 将参数存入缓冲队列，等待 Presenter 关联时分发
        void queueArgs(Class<? extends BaseView> toView, PresenterArgs args) {
            if (args == null || toView == null) {
                return;
            }

            getPendingArgsQueue(toView).offer(args);
        }
    }

    /**
     * A named background task of a presenter; it runs and reports like {@link BaseModel.Task}.
     */
    public static class Task<R> extends BaseModel.Task<R> {
        public Task(String key, boolean replace, java.util.concurrent.Callable<? extends TaskResult<R>> callable,
                    SimpleCallback<R> callback) {
            super(key, replace, callable, callback);
        }
    }

    /** The latest running task of each key of this presenter whose task replaces earlier ones. */
    private final java.util.Map<String, BaseModel.Task<?>> runningTasks = new java.util.concurrent.ConcurrentHashMap<>();

    /** Runs the task off the main thread; its callback is called on the main thread. */
    protected void execute(BaseModel.Task<?> task) {
        task.start(runningTasks);
    }
}
