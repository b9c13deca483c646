/*
 * Shows a picker with two tappable layouts and opens DeviceDetailActivity with an intent extra
 * "type" set to "watch" or "band". onCreate sets the layout first. It binds the wear service only
 * when WearServiceManager reports no bound service, and then wires the listeners in initViews.
 * Each click first empties devices and then asks isFastDoubleClick with the tapped view's id. When
 * that returns true, the tap is only logged and no screen opens.
 */
package com.altania.wear;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import res.IdRes;
import res.LayoutIds;

import log.Logger;

import wear.response.WearServiceManager;

import java.util.ArrayList;
import java.util.List;

public class DeviceListActivity extends BaseActivity {

    public RelativeLayout watchButton;
    public RelativeLayout wristbandButton;
    /**
     * Emptied at the start of every click on either button, whether or not a screen is opened.
     */
    public List devices = new ArrayList();

    /**
     * Must run after setContentView, because findViewById looks up views in the inflated layout.
     * If it ran before, the casts would yield null and setOnClickListener would throw.
     */
    public void initViews() {
        initToolbar();
        watchButton = (RelativeLayout)findViewById(IdRes.watch);
        wristbandButton = (RelativeLayout)findViewById(IdRes.wristband);

        watchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.i("WearUI-DeviceListActivity", "watchButton on click ");
                devices.clear();
                if (!isFastDoubleClick(IdRes.watch)) {
                    startDetailActivity("watch");
                } else {
                    Logger.i("WearUI-DeviceListActivity","watchButton click repeat");
                }
            }
        });

        wristbandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.i("WearUI-DeviceListActivity", "wristbandButton on click");
                devices.clear();
                if (!isFastDoubleClick(IdRes.wristband)) {
                    startDetailActivity("band");
                } else {
                    Logger.i("WearUI-DeviceListActivity","wristbandButton click repeat");
                }
            }
        });
    }

    /**
     * The "type" extra is the only data handed to the detail screen, and this class passes only
     * "watch" or "band".
     */
    public final void startDetailActivity(String type) {
        Intent intent = new Intent(this,DeviceDetailActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.tdwear_devicelist_layout);
        // Binding only when no service is bound means that recreating this screen does not bind
        // again while a binding from earlier is still present.
        if(WearServiceManager.getBoundService() == null) {
            Logger.i("WearUI-DeviceListActivity", "wear service binder is null");
            initWearService();
        }
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.i("WearUI-DeviceListActivity", "onDestroy method excute");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.i("WearUI-DeviceListActivity", "onStop method excute");
    }
}
