/*
 * A MutableLiveData whose observe registration does not deliver the value already held, so only
 * later setValue or postValue calls reach the new observer. While registering, it lowers
 * LiveData's private version by reflection and then restores it. It then marks the new observer as
 * having seen the current version.
 */
package com.cv.media.lib.mvx.mvvm;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class VersionSyncLiveData<T> extends MutableLiveData<T> {

    /**
     * Reaches the observer's wrapper through LiveData's private observer map and its get method,
     * whose result is the map entry. The last-version field is declared one class above the
     * wrapper's runtime class. If the data holds version 5, the wrapper is set to 5, so only
     * version 6 and later are delivered.
     */
    private void syncVersion(Observer<? super T> observer) throws IllegalAccessException,
            NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        Field field = LiveData.class.getDeclaredField("mObservers");
        field.setAccessible(true);
        Object mObservers = field.get(this);
        //获取私有方法
        Method method = mObservers.getClass().getDeclaredMethod("get", Object.class);
        method.setAccessible(true);
        //获取Entry中的观察者包装对象
        Object entry = ((Map.Entry) method.invoke(mObservers, observer)).getValue();
        //获取到mLastVersion变量
        Field mLastVersionField = entry.getClass().getSuperclass().getDeclaredField("mLastVersion");
        mLastVersionField.setAccessible(true);

        Field mVersionField = LiveData.class.getDeclaredField("mVersion");
        mVersionField.setAccessible(true);
        //修改liveData里的version到mLastVersionField里
        mLastVersionField.set(entry, mVersionField.get(this));
    }

    /**
     * Replaces LiveData's current version by reflection and returns the previous one.
     */
    private Object swapVersion(Object version) throws NoSuchFieldException, IllegalAccessException {
        Field mVersionField = LiveData.class.getDeclaredField("mVersion");
        mVersionField.setAccessible(true);
        Object previous = mVersionField.get(this);
        mVersionField.set(this, version);
        return previous;
    }

    /**
     * Plain registration that still receives the stored value.
     */
    public void observeIgnoringVersion(LifecycleOwner owner, Observer<T> observer) {
        super.observe(owner, observer);
    }


    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        // While registering, the version is held below any last-seen version so that a started
        // owner does not receive the stored value during registration.
        Object version = null;
        try {
            version = swapVersion(Integer.MIN_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The finally block restores the version even if registration throws, so later dispatches
        // still compare against the real version.
        try {
            super.observe(owner, observer);
        } finally {
            if (version != null) {
                try {
                    swapVersion(version);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            // Without this, the wrapper's old last version would let the stored value through when
            // the owner next becomes active.
            syncVersion(observer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
