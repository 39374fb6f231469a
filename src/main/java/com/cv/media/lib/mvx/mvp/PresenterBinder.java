/*
 * Maps view interfaces to presenter classes, and uses that map to build or find a view's
 * presenter. registerPresenters fills the static map and must run before createPresenter or
 * findPresenter can match anything. Both methods resolve a view by walking its class hierarchy for
 * the first implemented interface that has a mapped presenter. Creation then calls the presenter
 * constructor that takes that interface. Lookup searches the registry for a presenter of that
 * class holding this exact view. postEvent wraps a map of arguments and broadcasts it through the
 * registry.
 */
package com.cv.media.lib.mvx.mvp;

import android.util.Pair;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

//用来管理BaseView与Presenter
public class PresenterBinder {
    /**
     * Static and shared by every view; only registerPresenters passes it on to be filled.
     */
    private static HashMap<Class<? extends BaseView>, Class<? extends BasePresenter>> presenterMap =
            new HashMap<>();

    static BasePresenter createPresenter(BaseView view) {
        Pair pair = resolvePresenterPair(view);
        if (pair != null) {
            try {
                Class<? extends BasePresenter> presenterClazz =
                        (Class<? extends BasePresenter>) pair.second;
                Class<? extends BaseView> viewClazz = (Class<? extends BaseView>) pair.first;
                // Needs a constructor declared with exactly the matched interface as its
                // parameter; one taking the concrete view class is not found. Any failure,
                // including both pair fields being null when nothing matched, is printed and null
                // is returned.
                Constructor<? extends BasePresenter> constructor =
                        presenterClazz.getDeclaredConstructor(viewClazz);
                return constructor.newInstance(view);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else return null;
    }

    public static BasePresenter findPresenter(BaseView view) {
        Pair pair = resolvePresenterPair(view);
        if (pair != null) {

            Class<? extends BasePresenter> presenterClazz =
                    (Class<? extends BasePresenter>) pair.second;
            List<? extends BasePresenter> presenters = BasePresenter.PresenterRegistry
                    .getInstance()
                    .findPresenters(presenterClazz);
            for (BasePresenter p :
                    presenters) {
                // Matches by identity, so another instance of the same view class does not get
                // this presenter.
                if (p != null && p.view == view) {
                    return p;
                }
            }
        }
        return null;
    }

    private static Pair<Class<? extends BaseView>, Class<? extends BasePresenter>> resolvePresenterPair(
            BaseView baseView) {
        try {
            Class<?> view = baseView.getClass();

            // Collects only directly declared interfaces, class by class from the concrete view
            // upward; interfaces extended by those interfaces are not searched. For example, a
            // view declaring HomeView and extending MVPBaseActivity yields HomeView before
            // BaseView.
            ArrayList<Class<?>> queue = new ArrayList<>();

            while (view != null) {
                Class<?>[] interfaces = view.getInterfaces();
                for (int i = 0; i < interfaces.length; i++) {
                    queue.add(interfaces[i]);
                }
                view = view.getSuperclass();
            }

            Class<? extends BaseView> viewClazz = null;

            Class<? extends BasePresenter> presenter = null;

            Iterator<Class<?>> iterator = queue.iterator();
            while (iterator.hasNext()) {
                // The cast is unchecked; interfaces with no mapping are looked up and skipped.
                viewClazz = (Class<? extends BaseView>) iterator.next();
                presenter = presenterMap.get(viewClazz);
                if (presenter != null) {
                    break;
                }
            }

            // no registered interface found: neither side of the pair is set
            if (presenter == null) {
                viewClazz = null;
            }

            // A Pair is returned even when nothing matched, and callers then see two null fields.
            return new Pair<>(viewClazz, presenter);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Nothing is sent when either argument is null.
     */
    public static <T extends BaseView> void postEvent(Class<T> t, Map<String, Object> params) {
        if (params != null && t != null) {
            BasePresenter.PresenterArgs presenterArgs = new BasePresenter.PresenterArgs();
            presenterArgs.putAllArguments(params);
            BasePresenter.PresenterRegistry.getInstance().broadcastArgs(t, presenterArgs);
        }
    }

    public static void registerPresenters(PresenterMapping presenterMapping) {
        presenterMapping.registerMappings(presenterMap);
    }
}
