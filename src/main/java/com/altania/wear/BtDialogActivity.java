/*
 * Bottom-anchored prompt whose text and confirm action depend on the integer "content" extra: 2 or
 * 3 ask to turn on location, 4 and 5 ask the wear service for a device name to build a reconnect
 * prompt, and any other value closes the screen at once. onCreate sizes the window, wires the
 * buttons in initViews and only then reads the extras in updateContentByType, so the views exist
 * before text is set. Confirm either opens the system location settings, whose return is handled
 * in onActivityResult, or opens SearchReusltActivity with the "device_type" extra.
 */
package com.altania.wear;

import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.altania.tddevicemgr.dmsdatatype.datatype.DeviceDialogMessage;

import log.Logger;
import res.IdRes;
import res.LayoutIds;
import res.StringIds;
import util.LocationUtils;
import wear.response.WearServiceManager;

/**
 * <功能简述> 提示弹框页面
 */

public class BtDialogActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "WearUI-BtDialogActivity";

    /**
     * Message types passed to the wear service's dialogMessage call: content type 4 uses
     * GET_DEVICE_NAME, content type 5 uses GET_BR_DEVICE_NAME.
     */
    private static final int GET_DEVICE_NAME = 10007;

    private static final int GET_BR_DEVICE_NAME = 10008;

    /**
     * Request code for the location settings screen, matched again in onActivityResult.
     */
    private static final int REQUEST_CODE = 1;

    public Button cancelButton;

    public Button confirmButton;

    public TextView contentText;

    //打开时的弹窗类型，用于后面确认按钮点击后判断跳转页面
    public int contentType;

    /**
     * Read from the "device_type" extra and passed on unchanged to SearchReusltActivity on
     * confirm.
     */
    public int deviceType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i(TAG, "onCreate method excute");
        setContentView(LayoutIds.tdwear_btdialog_layout);
        // 获取Dialog的窗口对象
        getWindow();
        getWindow().setGravity(Gravity.BOTTOM);

        // 将属性设置给窗体
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        // Together with the back key being swallowed in dispatchKeyEvent, this leaves the two
        // buttons as the only way to close the dialog.
        this.setFinishOnTouchOutside(false);
        initViews();
        updateContentByType();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i(TAG, "onResume method excute");
    }

    /**
     * 获取弹窗类型
     */
    public void updateContentByType() {
        Intent intent = getIntent();

        contentType = intent.getIntExtra("content", 0);
        deviceType = intent.getIntExtra("device_type", 0);
        // A missing extra reads as 0, which matches no branch and ends in finish().
        if (contentType == 2 || contentType == 3) {
            // GPS未开启提示
            contentText.setText(StringIds.gps_notopen);
            return;
        }

        if (contentType == 4) {
            // 设备连接提示
            contentText.setText(StringIds.device_connect_prompt);
            DeviceDialogMessage deviceDialogMessage = new DeviceDialogMessage();
            deviceDialogMessage.setMessageType(GET_DEVICE_NAME);
            try {
                // With no bound service the generic connect prompt stays. Otherwise the returned
                // device name fills both placeholders of the reconnect text, so a name like "X"
                // appears twice in the message.
                if (WearServiceManager.getBoundService() == null) {
                    Logger.i(TAG, "wear service binder is null");
                    contentText.setText(StringIds.device_connect_prompt);
                } else {
                    if (WearServiceManager.getBoundService() != null) {
                        String mDeviceName = WearServiceManager.getBoundService().dialogMessage(deviceDialogMessage, null);
                        contentText.setText(String.format(getResources().getString(StringIds.ids_btsdk_confirm_reconnect_content), mDeviceName, mDeviceName));
                        Logger.i(TAG, "DIALOG_SHOW_HAS_BR_DEVICE mDeviceName is:" + mDeviceName);
                    }
                }
            } catch (RemoteException e) {
                // A failed remote call keeps the generic prompt set above and leaves the dialog
                // open.
                Logger.i(TAG, "RemoteException: " + e.getMessage());
            }
            return;
        }

        if (contentType == 5) {
            // 设备连接提示
            contentText.setText(StringIds.device_connect_prompt);
            DeviceDialogMessage deviceDialogMessage = new DeviceDialogMessage();
            // Same flow as type 4 but with GET_BR_DEVICE_NAME; without a bound service only a log
            // line is written and the generic prompt remains.
            deviceDialogMessage.setMessageType(GET_BR_DEVICE_NAME);
            try {
                if (WearServiceManager.getBoundService() == null) {
                    Logger.i(TAG, "wear service binder is null");
                } else {
                    if (WearServiceManager.getBoundService() != null) {
                        String mDeviceName = WearServiceManager.getBoundService().dialogMessage(deviceDialogMessage, null);
                        contentText.setText(String.format(getResources().getString(StringIds.ids_btsdk_confirm_reconnect_content), mDeviceName, mDeviceName));
                        Logger.i(TAG, "DIALOG_SHOW_HAS_BR_DEVICE mDeviceName:" + mDeviceName);
                    }
                }
            } catch (RemoteException e) {
                Logger.i(TAG, "RemoteException: " + e.getMessage());
            }
            return;
        }
        // 其他情况关闭页面
        finish();
    }

    /**
     * 初始化组件
     */
    public void initViews() {
        contentText = (TextView) findViewById(IdRes.btdialog_title);

        cancelButton = (Button) findViewById(IdRes.btdialog_cancle);
        confirmButton = (Button) findViewById(IdRes.btdialog_confirm);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**判断GPS是否开启
     *
     * @return true表示开启
     */
    public final boolean isGpsEnabled() {
        // When LocationUtils reports GPS or network support, only the GPS provider's state counts;
        // otherwise either provider being on is enough. For example, with support reported and
        // only network location on, the result is false; without support reported, the same state
        // gives true.
        LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
        boolean isGPSLocationEnable = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        Logger.i(TAG, "isGPSLocationEnable：" + isGPSLocationEnable);
        boolean isGpsValid = LocationUtils.isGpsSupported() || LocationUtils.isNetworkSupported();
        if (isGpsValid) {
            return isGPSLocationEnable;
        }
        boolean isNetWorkLocationEnable = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        Logger.i(TAG, "isNetWorkLocationEnable：" + isNetWorkLocationEnable);
        return isGPSLocationEnable || isNetWorkLocationEnable;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // 拦截返回键，屏蔽back键
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.i(TAG, "onActivityResult---activity resultCode=" + resultCode);
        // Returning from the location settings screen closes the dialog whatever the user chose;
        // the GPS check here only logs its result.
        if (requestCode == REQUEST_CODE) {
            boolean isGpsValue = isGpsEnabled();
            Logger.i(TAG, "onActivityResult---isGpsValue=" + isGpsValue);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Cancel always closes; confirm acts on the contentType stored by updateContentByType.
        if (v.getId() == IdRes.btdialog_cancle) {
            finish();
        } else if (v.getId() == IdRes.btdialog_confirm) {
            if (contentType == 2 || contentType == 3) {
                // 启动GPS设置页面
                Logger.i(TAG, "open gps ");
                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE);
            } else if (contentType == 4
                    || contentType == 5) {
                // The search screen gets the device type from this dialog's own launch intent; the
                // dialog then finishes, so going back from the search screen does not show it
                // again.
                Intent mIntent = new Intent(this, SearchReusltActivity.class);
                mIntent.putExtra("device_type", deviceType);
                startActivity(mIntent);
                finish();
            } else {
                finish();
            }
        }
    }
}
