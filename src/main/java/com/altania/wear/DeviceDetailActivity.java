/*
 * Lists the models of one wearable category and registers the tapped model with the wear service.
 * onCreate needs a launch intent whose "type" extra is "watch" or "band"; that choice sets the
 * title and the string array given to DeviceTypeAdapter. A tap matches the row's visible text
 * against string resources, fills selectedDeviceNames with one or more name strings, and passes
 * them with a connect type and product id to addDeviceToService, which first starts a bind if no
 * service is bound.
 */
package com.altania.wear;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import adapter.DeviceTypeAdapter;
import log.Logger;
import res.ArrayIds;
import res.IdRes;
import res.LayoutIds;
import res.StringIds;
import wear.response.WearServiceManager;

import java.util.ArrayList;

/**
 * 选择穿戴设备
 */
public class DeviceDetailActivity extends BaseActivity {

    private static final String TAG = "DeviceDetailActivity";

    public Intent intent;

    public String deviceTypeName;

    public ListView deviceListView;

    /**
     * Shared across taps and cleared at the start of each item click, so it holds only the names
     * of the most recent selection.
     */
    public ArrayList<String> selectedDeviceNames = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.td_activity_device_detail);
        intent = getIntent();
        if (intent == null) {
            Logger.f(TAG, "do not get intent so finish");
            finish();
            return;
        }
        // Called after setContentView because it looks the toolbar up in this layout; it also sets
        // actionBar, which initDeviceList uses for the title.
        initToolbar();
        // 拉起服务
        if (WearServiceManager.getBoundService() == null) {
            Logger.i(TAG, "wear service binder is null");
            initWearService();
        }
        deviceTypeName = intent.getStringExtra("type");
        Logger.i(TAG, "choose type " + deviceTypeName);
        initDeviceList();
    }

    /**
     * 初始化设备列表
     */
    public final void initDeviceList() {
        deviceListView = (ListView) findViewById(IdRes.product_type);
        String[] stringArray = null;
        // Only "watch" and "band" are accepted; a null or any other type is logged and the
        // activity finishes.
        if ("watch".equals(deviceTypeName)) {
            if (actionBar != null) {
                actionBar.setTitle(StringIds.td_product_type_watch);
            }
            stringArray = getResources().getStringArray(ArrayIds.td_watch);
        } else if("band".equals(deviceTypeName)) {
            if (actionBar != null) {
                actionBar.setTitle(StringIds.td_product_type_band);
            }
            stringArray = getResources().getStringArray(ArrayIds.td_band);
        } else {
            Logger.i(TAG, "choose type is error");
            finish();
        }

        DeviceTypeAdapter deviceTypeAdapter = new DeviceTypeAdapter(DeviceDetailActivity.this, stringArray);
        deviceListView.setAdapter(deviceTypeAdapter);
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Clearing first keeps names from an earlier tap out of this request.
                selectedDeviceNames.clear();
                // The mapping uses the row's displayed text, not its position, so the order of the
                // resource array does not matter; a missing text view or empty text ends the tap
                // without a request.
                TextView deviceName = (TextView) view.findViewById(IdRes.product_type_name);
                if (deviceName == null || TextUtils.isEmpty(deviceName.getText())) {
                    Logger.i(TAG, "do not get item text");
                    return;
                }

                // 参数依次为设备名称列表、连接类型、产品ID
                if (getResources().getString(StringIds.td_watch_gt2).contentEquals(deviceName.getText())) {
                    selectedDeviceNames.add("HUAWEI WATCH GT 2-");
                    selectedDeviceNames.add("HUAWEI WATCH GT 2 Pro-");
                    addDeviceToService(selectedDeviceNames, 1, 34);
                } else if (getResources().getString(StringIds.td_band6).contentEquals(deviceName.getText())) {
                    selectedDeviceNames.add("HUAWEI B6-");
                    addDeviceToService(selectedDeviceNames, 1, 58);
                } else if (getResources().getString(StringIds.td_band_b7).contentEquals(deviceName.getText())) {
                    selectedDeviceNames.add("HUAWEI B7-");
                    addDeviceToService(selectedDeviceNames, 1, 88);
                } else if (getResources().getString(StringIds.td_watch_fit).contentEquals(deviceName.getText())) {
                    selectedDeviceNames.add("HUAWEI WATCH FIT-");
                    addDeviceToService(selectedDeviceNames, 2, 61);
                } else if (getResources().getString(StringIds.td_band_4pro).contentEquals(deviceName.getText())) {
                    selectedDeviceNames.add("HUAWEI Band 4 Pro-");
                    addDeviceToService(selectedDeviceNames, 2, 19);
                } else if (getResources().getString(StringIds.td_band4).contentEquals(deviceName.getText())) {
                    selectedDeviceNames.add("HUAWEI Band 4-");
                    addDeviceToService(selectedDeviceNames, 2, 45);
                } else if (getResources().getString(StringIds.td_band_6).contentEquals(deviceName.getText())) {
                    selectedDeviceNames.add("HUAWEI Band 6-");
                    addDeviceToService(selectedDeviceNames, 2, 71);
                } else if (getResources().getString(StringIds.td_band_7).contentEquals(deviceName.getText())) {
                    selectedDeviceNames.add("HUAWEI Band 7");
                    selectedDeviceNames.add("HUAWEI Band BA-570");
                    selectedDeviceNames.add("CMB590644");
                    selectedDeviceNames.add("CMB590423");
                    addDeviceToService(selectedDeviceNames, 2, 71);
                } else if (getResources().getString(StringIds.td_band_8).contentEquals(deviceName.getText())) {
                    selectedDeviceNames.add("HUAWEI Band 8");
                    selectedDeviceNames.add("HUAWEI Band BA-580");
                    selectedDeviceNames.add("CMB590659");
                    selectedDeviceNames.add("HUAWEI Band HA580");
                    selectedDeviceNames.add("HUAWEI HAY10-");
                    addDeviceToService(selectedDeviceNames, 2, 71);
                } else if (getResources().getString(StringIds.td_watch_d).contentEquals(deviceName.getText())) {
                    selectedDeviceNames.add("HUAWEI WATCH D-");
                    selectedDeviceNames.add("HUAWEI WATCH B9-D10");
                    selectedDeviceNames.add("CMB590422");
                    addDeviceToService(selectedDeviceNames, 2, 73);
                } else if (getResources().getString(StringIds.td_watch_gt3).contentEquals(deviceName.getText())) {
                    selectedDeviceNames.add("HUAWEI WATCH GT 3");
                    selectedDeviceNames.add("HUAWEI WATCH B5");
                    addDeviceToService(selectedDeviceNames, 1, 72);
                } else if (getResources().getString(StringIds.td_watch_gt3_ble).contentEquals(deviceName.getText())) {
                    selectedDeviceNames.add("HUAWEI WATCH GT 3");
                    selectedDeviceNames.add("HUAWEI WATCH B5");
                    addDeviceToService(selectedDeviceNames, 2, 72);
                } else if (getResources().getString(StringIds.td_watch_3).contentEquals(deviceName.getText())) {
                    selectedDeviceNames.add("HUAWEI WATCH 3-");
                    selectedDeviceNames.add("HUAWEI WATCH B7-536-");
                    addDeviceToService(selectedDeviceNames, 1, 57);
                } else if (getResources().getString(StringIds.td_watch_buds).contentEquals(deviceName.getText())) {
                    selectedDeviceNames.add("HUAWEI WATCH Buds");
                    addDeviceToService(selectedDeviceNames, 1, 80);
                } else if (getResources().getString(StringIds.td_watch_gt4).contentEquals(deviceName.getText())) {
                    selectedDeviceNames.add("HUAWEI WATCH GT4");
                    selectedDeviceNames.add("HUAWEI WATCH GT 4");
                    selectedDeviceNames.add("HUAWEI WATCH H5546");
                    addDeviceToService(selectedDeviceNames, 1, 72);
                } else if (getResources().getString(StringIds.td_watch_gt4_ble).contentEquals(deviceName.getText())) {
                    selectedDeviceNames.add("HUAWEI WATCH GT4");
                    selectedDeviceNames.add("HUAWEI WATCH GT 4");
                    selectedDeviceNames.add("HUAWEI WATCH H5546");
                    addDeviceToService(selectedDeviceNames, 2, 72);
                } else if (getResources().getString(StringIds.td_watch_4).contentEquals(deviceName.getText())) {
                    selectedDeviceNames.add("HUAWEI WATCH 4");
                    selectedDeviceNames.add("HUAWEI WATCH H7546");
                    addDeviceToService(selectedDeviceNames, 1, 85);
                } else if (getResources().getString(StringIds.td_watch_fit3).contentEquals(deviceName.getText())) {
                    selectedDeviceNames.add("HUAWEI WATCH FIT 3");
                    selectedDeviceNames.add("HUAWEI WATCH FIT 3");
                    selectedDeviceNames.add("HUAWEI SOLO");
                    selectedDeviceNames.add("HUAWEI WATCH H3Y10-");
                    selectedDeviceNames.add("au Smart Watch");
                    addDeviceToService(selectedDeviceNames, 1, 94);
                } else if (getResources().getString(StringIds.td_watch_d2).contentEquals(deviceName.getText())) {
                    selectedDeviceNames.add("HUAWEI WATCH D2-");
                    selectedDeviceNames.add("HUAWEI WATCH H9-D20");
                    selectedDeviceNames.add("HUAWEI WATCH H9D20");
                    addDeviceToService(selectedDeviceNames, 1, 86);
                } else if (getResources().getString(StringIds.td_watch_d2_ble).contentEquals(deviceName.getText())) {
                    selectedDeviceNames.add("HUAWEI WATCH D2-");
                    selectedDeviceNames.add("HUAWEI WATCH H9-D20");
                    selectedDeviceNames.add("HUAWEI WATCH H9D20");
                    addDeviceToService(selectedDeviceNames, 2, 86);
                } else {
                    // Text with no matching resource shows the unknown-error toast and sends
                    // nothing to the service.
                    Logger.i(TAG, "do not have text:" + deviceName.getText());
                    Toast.makeText(DeviceDetailActivity.this, getResources().getString(StringIds.td_unknown_error), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 添加设备到服务
     */
    public final void addDeviceToService(ArrayList<String> selectedDeviceName, int connectType, int productId) {
        try {
            // initWearService only starts a bind. If getBoundService is still null when the next
            // check runs, addDevice is skipped and the tap has no visible effect.
            if (WearServiceManager.getBoundService() == null) {
                Logger.i(TAG, "wear service binder is null");
                initWearService();
            }
            if (WearServiceManager.getBoundService() != null) {
                String uniId = "";
                WearServiceManager.getBoundService().addDevice(connectType, productId, uniId, selectedDeviceName, null, null, null);
            }
        } catch (RemoteException e) {
            // A failed remote call is only logged; the user sees no message.
            Logger.i(TAG, "RemoteException: " + e.getMessage());
        }
    }
}
