/*
 * Binds @KeySequence methods to key input in each activity through lifecycle callbacks. On create,
 * attach scans the activity's class chain, caches the sequence-to-method map per class, and stores
 * a WindowCallbackProxy holding one checker per sequence under the activity's hashCode. Start
 * installs that proxy as the window callback, stop restores the captured one, and destroy drops
 * the proxy. Classes with no annotated methods are remembered and skipped on later creates.
 */
package com.cv.media.lib.common_utils.j;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.SparseArray;

import com.cv.media.lib.common_utils.misc.LazyValue;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ActivityMonitor implements Application.ActivityLifecycleCallbacks {

    static LazyValue<ActivityMonitor> instance = new LazyValue<ActivityMonitor>() {
        @Override protected ActivityMonitor createValue() { return new ActivityMonitor(); }
    };

    /**
     * Per-class cache mapping each sequence string to its method, filled only for classes with at
     * least one annotated method.
     */
    final HashMap<Class<? extends Activity>, HashMap<String, Method>> methodsByActivity =
            new HashMap<>();

    SparseArray<WindowCallbackProxy> handlers = new SparseArray<>();

    List<Class<? extends Activity>> ignoredActivities = new ArrayList<Class<? extends Activity>>();

    private ActivityMonitor() {
    }

    static ActivityMonitor getInstance() {
        return instance.get();
    }

    void attach(Activity activity) {
        // This check comes first, so a class already found to have no annotations is not scanned
        // again.
        if (ignoredActivities.contains(activity.getClass())) {
            return;
        }
        Set<Map.Entry<String, Method>> keySet = findAnnotatedMethods(activity);
        if (keySet != null) {

            WindowCallbackProxy proxy = new WindowCallbackProxy(activity);
            for (Map.Entry<String, Method> entry : keySet) {
                proxy.addKeyHandler(entry.getKey(), entry.getValue());
            }
            handlers.put(activity.hashCode(), proxy);
        } else {
            ignoredActivities.add(activity.getClass());
        }
    }

    void detach(Activity activity) {
        handlers.remove(activity.hashCode());
    }

    Set<Map.Entry<String, Method>> findAnnotatedMethods(Activity activity) {
        HashMap<String, Method> methodsList = methodsByActivity.get(activity.getClass());
        if (methodsList == null) {
            methodsList = new HashMap<>();
        } else {
            return methodsList.entrySet();
        }

        List<Method> methods = new ArrayList<Method>();
        // Walks from the activity's own class up through its superclasses and stops at the first
        // class whose name starts with android.app or androidx, so framework methods are not
        // scanned.
        Class clazz = activity.getClass();
        while (clazz != null) {
            if (clazz.getName().startsWith("android.app")
                    || clazz.getName().startsWith("androidx")) {
                break;
            }
            for (Method m : clazz.getDeclaredMethods()) {
                methods.add(m);
            }
            clazz = clazz.getSuperclass();
        }

        for (Method method : methods) {
            KeySequence anno = method.getAnnotation(KeySequence.class);
            if (anno == null) {
                continue;
            }
            // Lets private and protected methods be invoked by reflection later.
            method.setAccessible(true);
            // Subclass methods are listed before superclass ones, so when both declare the same
            // sequence, the superclass method replaces the subclass one in the map.
            methodsList.put(anno.value(), method);
        }
        if (!methodsList.isEmpty()) {
            methodsByActivity.put(activity.getClass(), methodsList);
            return methodsList.entrySet();
        }

        // Null, rather than an empty set, tells attach to add the class to ignoredActivities.
        return null;
    }

    void unhook(Activity activity) {
        WindowCallbackProxy proxy = handlers.get(activity.hashCode());
        if (proxy != null) {
            proxy.restoreCallback();
        }
    }

    /**
     * An activity without a proxy, such as one of an ignored class, makes hook and unhook do
     * nothing.
     */
    void hook(Activity activity) {
        WindowCallbackProxy proxy = handlers.get(activity.hashCode());
        if (proxy != null) {
            proxy.installCallback();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        attach(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        detach(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        hook(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        unhook(activity);
    }
}
