/*
 * An adapter that inflates one layout resource for every row. It picks the holder class from the
 * generic type arguments of the concrete adapter's class chain and creates the holder by
 * reflection. When no holder class is found or construction fails, a plain BaseViewHolder wraps
 * the view instead.
 */
package com.cv.media.lib.mvx.mvvm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 使用layoutId来解析viewholder 普通适配器{@link BaseViewHolder}
 */

public abstract class LayoutRecyclerAdapter<T, H extends BaseViewHolder>
        extends BaseRecyclerAdapter<T, H> {

    private int layoutRes;

    public LayoutRecyclerAdapter(Context context, int layoutRes) {
        this(context, null, layoutRes);
    }

    public LayoutRecyclerAdapter(Context context, List<T> items, int layoutRes) {
        super(context, items);
        this.layoutRes = layoutRes;
    }

    /**
     * A non-static inner holder's constructor takes the enclosing instance first, looked up here
     * as the runtime adapter class. Any reflective failure is printed and yields null.
     */
    private H createHolder(Class _class, View v) {
        try {
            Constructor<?> constructor;
            if (_class.isMemberClass() && !Modifier.isStatic(_class.getModifiers())) {
                constructor = _class.getDeclaredConstructor(getClass(), View.class);
                constructor.setAccessible(true);
                return (H) constructor.newInstance(this, v);
            } else {
                constructor = _class.getDeclaredConstructor(new Class[]{View.class});
                constructor.setAccessible(true);
                return (H) constructor.newInstance(v);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(layoutRes, parent, false);
    }

    @Override
    public H createViewHolder(View view, int viewType) {
        return resolveViewHolder(view);
    }

    protected H resolveViewHolder(View view) {
        // Walks from the runtime class upward. For a subclass of BindingRecyclerAdapter<Foo,
        // ItemBinding>, neither argument is a holder, so the search moves up to
        // BindingRecyclerAdapter, whose superclass argument BindingViewHolder<VDB> supplies the
        // class.
        Class<?> _tempClass = getClass();
        Class<H> h = null;
        while (h == null && _tempClass != null) {
            h = (Class<H>) findHolderClass(_tempClass);
            _tempClass = _tempClass.getSuperclass();
        }
        H viewholder = null;
        if (h == null) {
            viewholder = (H) new BaseViewHolder(view);
        } else {
            viewholder = createHolder(h, view);
        }
        // createHolder returns null on failure, so this second check keeps the result non-null.
        if (viewholder == null) {
            viewholder = (H) new BaseViewHolder(view);
        }
        return viewholder;
    }

    /**
     * Returns the first type argument of the direct generic superclass that is a BaseViewHolder
     * subtype, taking the raw class of parameterized arguments, or null.
     */
    private Class findHolderClass(Class _class) {
        Type type = _class.getGenericSuperclass();

        if (type instanceof ParameterizedType) {
            Type[] _types = ((ParameterizedType) type).getActualTypeArguments();
            for (Type t : _types) {
                if (t instanceof Class) {
                    if (BaseViewHolder.class.isAssignableFrom((Class<?>) t)) {
                        return (Class<?>) t;
                    }
                } else if (t instanceof ParameterizedType) {
                    Type r_type = ((ParameterizedType) t).getRawType();
                    if (r_type instanceof Class) {
                        if (BaseViewHolder.class.isAssignableFrom((Class<?>) r_type)) {
                            return (Class<?>) r_type;
                        }
                    }
                }
            }
        }
        return null;
    }
}
