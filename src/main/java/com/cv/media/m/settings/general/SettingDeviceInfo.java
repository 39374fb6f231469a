/*
 * Shows a read-only list of device and app facts: Ethernet MAC, Wi-Fi MAC, local IP, product
 * model, IMEI, app version name and Android version. onCreateView inflates the layout and finds
 * the ListView. onActivityCreated attaches an empty adapter and passes the list to the hosting
 * SettingsActivity for focus setup. Every onResume rebuilds the rows from NetworkMonitor,
 * DeviceInfoProvider and AppInfo, so the values are read fresh each time the screen returns. Key
 * events on the list are forwarded to the selected row's own handler.
 */
package com.cv.media.m.settings.general;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cv.media.lib.hardware.device.DeviceInfoProvider;
import com.cv.media.lib.common_utils.app.AppInfo;
import com.cv.media.lib.settings.ResourceIds;
import com.cv.media.lib.settings.SettingsStringResources;
import com.cv.media.lib.settings.ViewIds;
import com.cv.media.m.settings.activity.SettingsActivity;
import com.cv.media.m.settings.fragment.SettingsPreferenceFragment;

import app.device.info2.NetworkMonitor;
import app.log.Logger;
import app.settings.ui.SettingItemAdapter;
import app.settings.model.SettingCategory;
import app.settings.model.SettingItem;
import app.settings.model.SettingItemType;

import java.util.ArrayList;

public class SettingDeviceInfo extends SettingsPreferenceFragment {

    private static final String TAG = SettingDeviceInfo.class.getSimpleName();

    /**
     * Kept only for the inflated layout; the list inside it is looked up once in onCreateView.
     */
    private View rootView;
    /**
     * Created in onActivityCreated with notify-on-change turned off, so every change to it must be
     * followed by an explicit notifyDataSetChanged.
     */
    private SettingItemAdapter adapter;
    /**
     * Set in onCreateView. It must exist before onActivityCreated attaches the adapter and before
     * onResume fills it.
     */
    private ListView listView;

    /**
     * Builds seven INFO rows. Each row has a localized label, an empty third argument and a value
     * read at the moment of the call. It runs from onResume, which comes after onActivityCreated,
     * so the adapter is already set.
     */
    private void populateDeviceInfo() {
        SettingItem mac = new SettingItem(SettingCategory.INFO,
                getString(SettingsStringResources.setting_ethernet_mac),
                SettingItemType.INFO, "", NetworkMonitor.getInstance().getEthernetMac());

        SettingItem wifiMac = new SettingItem(SettingCategory.INFO,
                getString(SettingsStringResources.setting_wifi_mac),
                SettingItemType.INFO, "", NetworkMonitor.getInstance().getWifiMac());

        SettingItem ipAddress = new SettingItem(SettingCategory.INFO,
                getString(SettingsStringResources.setting_ip_address),
                SettingItemType.INFO, "", NetworkMonitor.getInstance().getLocalIp());

        SettingItem model = new SettingItem(SettingCategory.INFO,
                getString(SettingsStringResources.setting_model_number),
                SettingItemType.INFO, "",
                DeviceInfoProvider.getInstance().getDeviceInfo().getProductModel());

        SettingItem imei = new SettingItem(SettingCategory.INFO, getString(SettingsStringResources.setting_imei),
                SettingItemType.INFO, "", DeviceInfoProvider.getInstance().getDeviceInfo().getImei());

        SettingItem apk = new SettingItem(SettingCategory.INFO, getString(SettingsStringResources.setting_apk_version),
                SettingItemType.INFO, "", AppInfo.getVersionName());

        SettingItem system = new SettingItem(SettingCategory.INFO,
                getString(SettingsStringResources.setting_system_version), SettingItemType.INFO, "",
                DeviceInfoProvider.getInstance().getDeviceInfo().getAndroidVersion());

        // Clearing first keeps repeated resumes from stacking duplicate rows. A second resume
        // still yields seven rows, not fourteen.
        adapter.clear();
        adapter.addAll(mac, wifiMac, ipAddress, model, imei, apk, system);
        // Needed because notify-on-change is off, so clear and addAll alone do not redraw the
        // list.
        adapter.notifyDataSetChanged();

        // A view holds a single OnKeyListener, so setting it again on each resume replaces the
        // previous one rather than adding another.
        listView.setOnKeyListener((v, keyCode, event) -> {
            return dispatchKeyToSelectedView(v, keyCode, event);
        });
    }

    // Forwards the key event to the handler of the currently selected row, if it has one.
    private boolean dispatchKeyToSelectedView(View v, int keyCode, KeyEvent event) {
        // The return value tells the ListView whether the key was consumed. It is false when
        // nothing is selected, when the row has no handler, or when reading or casting the tag
        // throws. False lets the list handle the key itself, for example to move the selection.
        View sel = listView.getSelectedView();
        if(sel != null) {
            try {
                SettingItemAdapter.SettingItemViewHolder holder =
                        (SettingItemAdapter.SettingItemViewHolder) sel.getTag();
                if(holder.eventHandler != null) {
                    return holder.eventHandler.apply(sel, keyCode, event);
                }
            }
            catch(Exception e) {}
        }

        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Starts with no rows; onResume fills it.
        this.adapter = new SettingItemAdapter(getActivity(), new ArrayList<SettingItem>());
        // Batches clear and addAll into one refresh instead of one refresh per call.
        this.adapter.setNotifyOnChange(false);
        listView.setAdapter(adapter);
        ((SettingsActivity)getActivity()).setupListFocus(listView);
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
        populateDeviceInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(ResourceIds.settings_fragment_device_info, container, false);
        listView = rootView.findViewById(ViewIds.list);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
