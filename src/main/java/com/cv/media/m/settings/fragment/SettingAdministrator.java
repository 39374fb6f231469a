/*
 * Shows an administrator list of three rows, for region, CDN and play type, and lets each be
 * changed through a single-choice dialog. loadSettingItems reads the current values on a
 * background thread and fills the adapter on the main thread; each row carries an item id that the
 * click handler switches on. A click finds that id through the view holder the adapter set as the
 * row's tag, builds a map from shown label to stored value, and opens showSingleChoiceDialog. Its
 * callback writes the chosen value to AppPrefs or ConfigManager and updates the row's description
 * text in place.
 */
package com.cv.media.m.settings.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cv.media.server.model.MediaPlayType;
import com.cv.media.lib.settings.ArrayIds;
import com.cv.media.lib.settings.DrawableIds;
import com.cv.media.lib.settings.ResourceIds;
import com.cv.media.lib.settings.ViewIds;
import com.cv.media.m.settings.activity.SettingsActivity;

import app.log.Logger;
import app.config2.ConfigManager;
import app.settings.ui.SettingItemAdapter;
import app.settings.model.SettingItem;
import app.settings.model.SettingCategory;
import app.settings.model.SettingItemType;
import core.common.base.config.store.prefs.AppPrefs;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class SettingAdministrator extends SettingsPreferenceFragment {

    private static final String TAG = SettingAdministrator.class.getSimpleName();

    private View rootView;
    private ListView listView;
    private SettingItemAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView =
                inflater.inflate(ResourceIds.settings_fragment_administrator, container, false);
        listView = rootView.findViewById(ViewIds.list);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new SettingItemAdapter(getActivity(), new ArrayList<>());
        adapter.setNotifyOnChange(false);
        listView.setAdapter(adapter);
        ((SettingsActivity) getActivity()).setupListFocus(listView);
        // The list is filled asynchronously, so the click listener below is attached before any
        // rows exist; clicks can only arrive once rows are shown.
        loadSettingItems();
        setupItemClickListener();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(TAG, "onResume");
    }

    /**
     * Each listed constant maps to its own name, so for those the result equals playType.name();
     * default sits above MPQ, so any constant not listed falls through to MPQ's name.
     */
    private String playTypeName(MediaPlayType playType) {
        switch ((playType)) {
            default:
            case MPQ:
                return MediaPlayType.MPQ.name();
            case MPS:
                return MediaPlayType.MPS.name();
            case MPT:
                return MediaPlayType.MPT.name();
            case MPT_CDN:
                return MediaPlayType.MPT_CDN.name();
            case MPQ_CDN:
                return MediaPlayType.MPQ_CDN.name();
            case MPT_FORCE:
                return MediaPlayType.MPT_FORCE.name();
            case MPQ_FORCE:
                return MediaPlayType.MPQ_FORCE.name();
        }
    }

    /**
     * The item id, not the title, is what the click handler switches on, so ids passed here must
     * match its case labels "RG", "CDN" and "Play type". The icon is passed as the drawable id
     * turned into a string.
     */
    private SettingItem buildItem(String item, String itemId, String value) {
        final String placeholderIcon = String.valueOf(DrawableIds.settings_ic_admin_tools);
        SettingItem settingItem = new SettingItem(
                SettingCategory.INFO,
                item,
                SettingItemType.ENTER,
                placeholderIcon,
                value);
        settingItem.setItemId(itemId);
        return settingItem;
    }

    @SuppressLint("AutoDispose")
    private void loadSettingItems() {
        // The list is built on a background scheduler; the adapter is changed and redrawn on the
        // main scheduler.
        Observable.create(new ObservableOnSubscribe<SettingItem[]>() {
            @Override
            public void subscribe(ObservableEmitter<SettingItem[]> emitter) {
                // The stored region code, as written by the region dialog's callback, for example
                // "br".
                String notice = AppPrefs.getInstance().getPendingNotice();
                // entries are "name,code"; look up the name for the stored code
                String countries[] = getResources().getStringArray(ArrayIds.country_all_list);
                String key = null;
                for (String country : countries) {
                    // An entry without a comma makes v[1] throw; the error handler on the
                    // subscription is empty, so the list then stays empty.
                    String v[] = country.split(",");
                    if (v[1].equals(notice)) {
                        key = v[0];
                        break;
                    }
                }
                // If no entry has the stored code, the raw code is shown instead; with a null code
                // both the key and the shown value are null.
                SettingItem settingItemDefLang = buildItem("Region",
                        "RG",
                        (TextUtils.isEmpty(key) ? notice : key));

                SettingItem settingItemCdn = buildItem("CDN",
                        "CDN",
                        AppPrefs.getInstance().getStreamCdn());

                SettingItem settingDefPlayType = buildItem("Play type",
                        "Play type",
                        playTypeName(ConfigManager.getInstance().getSource()));

                // One array is emitted so the adapter is filled in a single step on the main
                // thread.
                emitter.onNext(new SettingItem[] {settingItemDefLang,
                        settingItemCdn,
                        settingDefPlayType});
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> {
                    // Clearing first means a repeated load replaces rather than appends rows.
                    adapter.clear();
                    adapter.addAll(items);
                    onItemsLoaded(true);
                }, e -> {
                });
    }

    private void onItemsLoaded(Boolean b) {
        // Guards against a call made before onActivityCreated has created the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void showSingleChoiceDialog(String title, Map<String, String> items, String current,
                                        Consumer<String> callback) {
        // Labels follow the map's iteration order: a HashMap gives no set order, while the region
        // map keeps the string-array order.
        List<String> keys = new ArrayList<>(items.keySet());
        final String[] labels = keys.toArray(new String[items.size()]);

        // preselect the entry whose value matches the current one
        int index = 0;
        // Values are compared ignoring case, so a current "BR" selects the entry whose value is
        // "br"; if nothing matches, index ends at labels.length.
        for (String c : labels) {
            String item = items.get(c);
            if (item.equalsIgnoreCase(current))
                break;
            index++;
        }

        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setSingleChoiceItems(labels, index, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only an in-range choice is passed on, and exceptions from the callback
                        // are swallowed; the dialog closes either way.
                        if (which >= 0 && which < labels.length) {
                            try {
                                callback.accept(labels[which]);
                            } catch (Exception e) {
                            }
                        }
                        dialog.dismiss();
                    }
                }).show();
    }

    private void setupItemClickListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tag must be the adapter's view holder, which carries the row's item id and
                // its description view.
                if (view.getTag() == null || !(view.getTag()
                        instanceof SettingItemAdapter.SettingItemViewHolder)) {
                    return;
                }

                final SettingItemAdapter.SettingItemViewHolder holder =
                        (SettingItemAdapter.SettingItemViewHolder) view.getTag();
                if (TextUtils.isEmpty(holder.itemId)) {
                    return;
                }

                switch (holder.itemId) {
                    case "Play type": {
                        // Labels and values are both the constant names, so the chosen label
                        // converts back with valueOf.
                        Map<String, String> modes = new HashMap<>();
                        MediaPlayType type;

                        type = MediaPlayType.MPT_FORCE;
                        modes.put(type.name(), type.name());
                        type = MediaPlayType.MPQ_FORCE;
                        modes.put(type.name(), type.name());
                        type = MediaPlayType.MPT_CDN;
                        modes.put(type.name(), type.name());
                        type = MediaPlayType.MPQ_CDN;
                        modes.put(type.name(), type.name());
                        type = MediaPlayType.MPQ;
                        modes.put(type.name(), type.name());
                        type = MediaPlayType.MPT;
                        modes.put(type.name(), type.name());

                        // String.valueOf turns a null source into "null", which matches no label.
                        String current = String.valueOf(ConfigManager.getInstance().getSource());
                        showSingleChoiceDialog("Play type", modes, current, new Consumer<String>() {
                            @Override
                            public void accept(String playtype) {
                                try {
                                    MediaPlayType type = MediaPlayType.valueOf(playtype);
                                    // The row text is set before the source is stored, so the row
                                    // shows the new type even if setSource then throws.
                                    if (holder != null && holder.descView != null)
                                        holder.descView.setText(type.name());
                                    Logger.info("setPlayType type:", type.name());
                                    ConfigManager.getInstance().setSource(type);
                                } catch (Exception e) {
                                }
                            }
                        });
                        break;
                    }
                    case "CDN": {
                        Map<String, String> items = new HashMap<>();
                        // "Auto" stores an empty string, so a current empty value preselects Auto.
                        items.put("Auto", "");
                        items.put("CF", "CF");
                        items.put("FDC", "FDC");

                        String current = AppPrefs.getInstance().getStreamCdn();
                        showSingleChoiceDialog("CDN Setting", items, current, new Consumer<String>() {
                            @Override
                            public void accept(String s) {
                                if (holder != null && holder.descView != null)
                                    holder.descView.setText(s);
                                // The label maps back to the stored value: picking "CF" stores
                                // "CF", picking "Auto" stores "".
                                String value = items.get(s);
                                AppPrefs.getInstance().setStreamCdn(value);
                            }
                        });
                        break;
                    }
                    case "RG": {
                        Map<String, String> items = new LinkedHashMap<>();
                        try {
                            String countries[] =
                                    getResources().getStringArray(ArrayIds.country_all_list);
                            for (String country : countries) {
                                // Each entry is split as "name,code"; the name becomes the label
                                // and the code the stored value.
                                String[] v = country.split(",");
                                items.put(v[0], v[1]);
                            }
                        } catch (Exception e) {
                            // Used only when reading or splitting the array throws; entries added
                            // before the failure remain in the map.
                            items.put("Brazil", "br");
                            items.put("Argentina", "ar");
                            items.put("South Africa", "za");
                            items.put("America", "us");
                            items.put("United Kingdom", "gb");
                            items.put("Canada", "ca");
                        }
                        String notice = AppPrefs.getInstance().getPendingNotice();
                        // With no stored region, "BR" is used, so the entry whose code is "br" is
                        // preselected.
                        String current = TextUtils.isEmpty(notice) ? "BR" : notice;
                        showSingleChoiceDialog("Region Setting", items, current, new Consumer<String>() {
                            @Override
                            public void accept(String s) {
                                if (holder != null && holder.descView != null) {
                                    // The row shows the region name, while the code, such as "br"
                                    // for Brazil in the fallback list, is what gets stored.
                                    holder.descView.setText(s);
                                }
                                String value = items.get(s);
                                AppPrefs.getInstance().setPendingNotice(value);
                            }
                        });
                        break;
                    }
                }
            }
        });
    }
}
