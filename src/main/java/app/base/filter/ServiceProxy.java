/*
 * Wraps a service interface in a JDK dynamic proxy. Methods returning Describable are answered
 * with one SimpleDescribable shared by all calls. Every other method goes to the target by
 * reflection, and exceptions raised in the target are unwrapped and rethrown. setListeners gives
 * the shared describable its BaseFilter source.
 */
package app.base.filter;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import okhttp3.Interceptor;

class ServiceProxy<T> {

    private T target;
    private T proxy;

    private static List<Method> declaredMethods = Arrays.asList(Describable.class.getDeclaredMethods());
    private SimpleDescribable handler;

    public ServiceProxy(Class<T> anInterface, T targetObject) {
        this.target = targetObject;
        handler = new SimpleDescribable();
        Object o = Proxy.newProxyInstance(
                anInterface.getClassLoader(),
                new Class[]{anInterface},
                (proxy, method, args) -> {
                    return invokeTarget(targetObject, proxy, method, args);
                }
        );
        proxy = (T) o;
    }

    private Object invokeTarget(
            Object targetObject,
            Object o,
            Method method,
            Object[] objects) throws Throwable {
        // Exact return type match; such methods never reach the target.
        if (method.getReturnType() == Describable.class) {
            return handler;
        }

        try {
            return method.invoke(targetObject, objects);
        } catch (Throwable ive) {
            // Method.invoke wraps a target's own exception in InvocationTargetException, so
            // throwing the cause gives the caller the original exception, for example an
            // IOException.
            if (ive.getCause() != null) {
                throw ive.getCause();
            }
            throw ive;
        }
    }

    T getProxy() {
        return proxy;
    }

    public void setListeners(List<Interceptor> listeners) {
        for (Interceptor interceptor : listeners) {
            // If the list holds several BaseFilters, the last one wins; with none, source stays
            // unset.
            if (interceptor instanceof BaseFilter) {
                handler.source = (BaseFilter) interceptor;
            }
        }
    }
}
