/*
 * Links view methods to callbacks from the presenter. For each view method annotated ViewCallback
 * that takes a single Callback, registerCallbacks asks the presenter for an observer by method
 * name. It stores a source that, on subscription, invokes the view method with a Callback
 * forwarding into that observer. bind registers once, then subscribes every entry and keeps the
 * Disposables for unbind. dispatch skips the view method and calls an entry's consumer directly by
 * name with unwrapped arguments.
 */
package com.cv.media.lib.mvx.mvp;

import com.cv.media.lib.anotation.ViewCallback;
import com.cv.media.lib.common_utils.callback.Callback;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PresenterState {
    private final ArrayList<Disposable> subscriptions = new ArrayList<>();
    /**
     * Keyed by method name, so methods with the same name, such as overloads or an interface copy,
     * collapse into the last one seen.
     */
    private final HashMap<String, CallbackEntry> callbacks = new HashMap<>();

    static class CallbackEntry {
        ObservableSource observable;
        Consumer consumer;

        String name;

        CallbackEntry(ObservableSource observable, Consumer consumer, String name) {
            this.observable = observable;
            this.consumer = consumer;
            this.name = name;
        }
    }

    static class MethodObservable<T> implements ObservableSource<T> {
        Method method;
        Object target;
        Callback<T> callback;

        MethodObservable(Method method, Object target) {
            if (method != null) {
                this.method = method;
                // setAccessible allows non-public annotated view methods to be invoked.
                this.method.setAccessible(true);
                this.target = target;
            }
        }

        @Override
        public void subscribe(Observer<? super T> observer) {
            // A null method also leaves target null, so subscribing then does nothing.
            if (target == null) return;
            callback = new Callback<T>() {
                @Override
                public void onResult(T data) {
                    // Each value the view method passes to the callback becomes an onNext and
                    // reaches the consumer. No onComplete or onError is ever sent.
                    observer.onNext(data);
                }
            };
            try {
                method.invoke(target, callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private <T> void subscribe(ObservableSource<T> observable, Consumer<T> consumer) {
        // Subscribing invokes the view method at once, so every bind runs each registered view
        // method one time.
        Disposable subscription = Observable.wrap(observable).subscribe(consumer);
        subscriptions.add(subscription);
    }

    private void collectMethods(Class<?> clazz, List<Method> methods) {
        // getDeclaredMethods covers only this class, not its superclasses. Interfaces are walked
        // recursively, so an interface's annotated method is collected too.
        methods.addAll(Arrays.asList(clazz.getDeclaredMethods()));

        for (Class<?> in : clazz.getInterfaces()) {
            collectMethods(in, methods);
        }
    }

    // 注册回调方法
    private void registerCallbacks(BasePresenter presenter) {
        ArrayList<Method> methods = new ArrayList<>();

        collectMethods(presenter.getView().getClass(), methods);

        for (Method method : methods) {

            // 检查是否有ViewCallback注解
            if (method.getAnnotation(ViewCallback.class) != null) {

                // 检查方法签名
                Class<?>[] params = method.getParameterTypes();
                // The single parameter must be exactly Callback; subtypes or extra parameters are
                // skipped.
                if (params.length == 1 && params[0] == Callback.class) {

                    // 创建观察者
                    Callback<Object> observer =
                            presenter.createObserver(method.getName());
                    // When createObserver returns null, no entry is made for the method.
                    if (observer != null) {
                        MethodObservable<Object> observable =
                                new MethodObservable<>(method, presenter.getView());
                        // Exceptions from the observer are printed, so a failing callback does not
                        // end the subscription.
                        Consumer<Object> callback = o -> {
                            try {
                                observer.onResult(o);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        };

                        CallbackEntry entry = new CallbackEntry(observable, callback, method.getName());
                        callbacks.put(entry.name, entry);
                    }
                }
            }
        }
    }

    // 事件分发
    void dispatch(String name, Object[] objects) {
        Object arg = objects;
        CallbackEntry callback = callbacks.get(name);
        if (callback != null) {
            try {
                if (objects != null) {
                    // One element is passed alone, and an empty or null array passes null. Two or
                    // more elements pass the whole array; for example, dispatch("x", new
                    // Object[]{a, b}) delivers the array.
                    if (objects.length == 1) arg = objects[0];
                    else if (objects.length <= 1) arg = null;
                } else arg = null;
                // Calls the consumer directly, without subscriptions, so it works even before
                // bind.
                callback.consumer.accept(arg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 绑定
    void bind(BasePresenter presenter) {
        // 如果没有注册过，先注册
        if (callbacks.isEmpty()) {
            registerCallbacks(presenter);
        }

        // 订阅
        for (Map.Entry<String, CallbackEntry> entry : callbacks.entrySet()) {
            subscribe(entry.getValue().observable,
                    entry.getValue().consumer);
        }
    }

    // 解绑
    void unbind() {
        for (Disposable subscription : subscriptions) {
            subscription.dispose();
        }
        // Entries stay registered, so a later bind resubscribes without scanning methods again.
        subscriptions.clear();
    }
}
