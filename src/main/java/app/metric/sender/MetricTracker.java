/*
 * Collects metric events in three categories, runs them through per-category filter chains, hands
 * them to MetricSender and then tells registered listeners. init must run before getInstance; it
 * builds the singleton, whose constructor parses a '#'-separated category string into
 * MetricSender's configuration. Filters are kept per category under one lock and applied in
 * insertion order, each receiving the previous filter's output. For APP and SLA events the key
 * prefix is prepended to the name before it is sent and before listeners see it.
 */
package app.metric.sender;

import android.content.Context;
import android.text.TextUtils;

import app.metric.filter.MetricFilter;
import app.metric.params.MetricParams;

import com.peltalia.metric.sender.service.MetricSender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MetricTracker {

    public interface Listener {
        void onEvent(String name, Map<String, Object> params);
    }

    public enum Category {
        APP, PM, SLA
    }

    private Map<String, String> params = new HashMap<>();
    /**
     * Guards the filter lists, which are plain ArrayLists inside the concurrent map, for both
     * adding and iterating.
     */
    private Object lock = new Object();
    private Map<Category, List<MetricFilter>> filters = new ConcurrentHashMap<>();
    private List<Listener> listeners;
    private Context context;
    private String keyPrefix;

    private static MetricTracker instance;

    private MetricTracker(Context context, String key, String categoryString, Map<String, String[]> ExtraCategories, String keyPrefix) {
        this.context = context;
        // A non-null string made only of spaces returns here, leaving listeners and keyPrefix
        // unset and MetricSender uninitialized; only spaces are stripped, so other whitespace
        // counts as content.
        if (categoryString != null && TextUtils.isEmpty(categoryString.replace(" ", ""))) {
            return;
        }

        this.keyPrefix = keyPrefix;

        this.listeners = new ArrayList<>();

        // Segments map to Category values by position: "a,b#c#d,e" gives APP=[a,b], PM=[c],
        // SLA=[d,e]; an empty segment maps to null, segments past the third are dropped, and split
        // drops trailing empties, so "a##" sets only APP.
        String[] categories = categoryString.split("#");
        Map<String, String[]> mCategories = new HashMap<>();
        for (int i = 0; i < categories.length; i++) {
            String payloads[] = null;
            if (!TextUtils.isEmpty(categories[i])) {
                payloads = categories[i].split(",");
            }
            if (i < Category.values().length) {
                mCategories.put(Category.values()[i].name(), payloads);
            }
        }
        if (ExtraCategories != null) {
            // Added after the parsed categories, so an extra entry keyed "APP", "PM" or "SLA"
            // replaces the parsed one.
            mCategories.putAll(ExtraCategories);
        }
        MetricSender.init(key, "", mCategories);
    }

    public static MetricTracker getInstance() {
        if (instance == null) {
            throw new RuntimeException(MetricTracker.class.getSimpleName() + " not instantiated");
        }
        return instance;
    }

    /**
     * Only the first call builds the instance; later calls are ignored even with different
     * arguments.
     */
    public static void init(Context context, String key, String categories, Map<String, String[]> ExtraCategories, String keyPrefix) {
        if (instance == null) {
            instance = new MetricTracker(
                    context,
                    key,
                    categories,
                    ExtraCategories,
                    keyPrefix);
        }
    }

    private void notifyListeners(String name, Map<String, Object> params) {
        for (Listener l : listeners) {
            l.onEvent(name, params);
        }
    }

    public void addListener(Listener listener) {
        // Ignores a listener already registered (by equals) and does nothing when the constructor
        // returned early and left the list null.
        if (this.listeners != null && !this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public MetricTracker addAppFilter(MetricFilter filter) {
        return addFilter(Category.APP, filter);
    }

    /**
     * Returns this so filters can be chained; the list for a category is created on its first
     * filter.
     */
    public MetricTracker addFilter(Category category, MetricFilter filter) {
        synchronized (lock) {
            List<MetricFilter> filterSet = filters.get(category);
            if (filterSet == null) {
                filterSet = new ArrayList<>();
            }
            filters.put(category, filterSet);
            filterSet.add(filter);
            return this;
        }
    }

    /**
     * Runs the category's filters over an empty params object, so the result holds only what the
     * filters add.
     */
    public MetricParams buildParams(Category category) {
        MetricParams params = new MetricParams.Builder().build();
        synchronized (lock) {
            List<MetricFilter> filterSet = filters.get(category);
            if (filterSet != null) {
                for (MetricFilter filter : filterSet) {
                    params = filter.apply(params);
                }
            }
        }
        return params;
    }



    public void track(Category category, String name, MetricParams params) {
        send(category, name, params, true);
    }

    /**
     * With withFilter false the params go out exactly as given; filters are applied under the
     * lock, but sending and listener calls happen outside it.
     */
    public void send(Category category, String name, MetricParams params, boolean withFilter) {
        if (withFilter) {
            synchronized (lock) {
                List<MetricFilter> filterSet = filters.get(category);
                if (filterSet != null) {
                    for (MetricFilter filter : filterSet) {
                        params = filter.apply(params);
                    }
                }
            }
        }

        // PM event names are sent without the prefix.
        if (category == Category.APP || category == Category.SLA) {
            name = keyPrefix + name;
        }
        // Sender and listeners receive the same values map, so a listener that changes it sees the
        // already-sent data.
        MetricSender.put(category.name(), name, params.getValues());
        this.notifyListeners(name, params.getValues());
    }

    @Deprecated
    public void trackApp(String name, MetricParams params) {
        track(Category.APP, name, params);
    }

    /**
     * Goes through getInstance rather than this and prints any exception, including a null params
     * map or a missing instance, instead of throwing.
     */
    public void trackWithMap(String name, Map<String, Object> params) {
        try {
            getInstance().trackApp(name, new MetricParams.Builder().putAll(params).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
