/*
 * Shows a bottom-anchored confirm/cancel prompt for a dual-phone switch and reports the choice to
 * the bound wear service. onCreate reads deviceName, dialog_style and device_id from the launching
 * intent; a non-empty deviceName forces style 100. Style 100 is the only style that shows content;
 * every other style finishes at once. Style 100 starts a 60-second timer on the shared handler.
 * Confirm, cancel or the timer sends the result through handleDoublePhoneResult and finishes; each
 * button clears the timer first.
 */
package com.altania.wear;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.altania.tddevicemgr.dmsdatatype.datatype.DeviceDialogMessage;
import com.altania.tdservicesmgr.IWearPhoneServiceAIDL;

import res.IdRes;
import res.LayoutIds;
import res.StringIds;

import log.Logger;

import wear.response.WearServiceManager;

/**
 * 弹窗提示
 */
public class NotifyActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "NotifyActivity";

    /* title */
    public TextView titleView;

    /* 取消 */
    public Button cancelButton;

    /* 确认 */
    public Button confirmButton;

    /**
     * The no-argument Handler binds to the looper of the constructing thread, the main thread for
     * an activity, so the timeout runs there. removeHandlerCallbacks clears every pending item on
     * it.
     */
    public Handler handler = new Handler();

    public String deviceName;

    public int dialogStyle;

    public long deviceId;

    public final void removeHandlerCallbacks() {
        if (handler != null) {
            Logger.i(TAG, "remove handler message.");
            handler.removeCallbacksAndMessages(null);
        }
    }

    public final void startDoublePhoneTimeout() {
        Logger.i(TAG, "Enter handleDoublePhoneTimeout.");
        if (null == handler) {
            Logger.warn(TAG, "handleDoublePhoneTimeout mHandler is null.");
            return;
        }
        // 60 * 1000 ms is 60 seconds. If no button is pressed by then, result 1 is sent and the
        // prompt closes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.i(TAG, "double phone dialog select timeout.");
                handleDoublePhoneResult(1, deviceName);
                finish();
            }
        }, 60 * 1000);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed, so the prompt closes only through a button, the timeout, or a
        // style that finishes immediately.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void initViews() {
        titleView = (TextView) findViewById(IdRes.btdialog_title);
        cancelButton = (Button) findViewById(IdRes.btdialog_cancle);
        confirmButton = (Button) findViewById(IdRes.btdialog_confirm);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Status 0 sends rejected=false, status 1 sends rejected=true, and any other status sends
     * nothing. With no bound binder nothing is sent, and unlike MainActivity no bind is attempted
     * here.
     */
    public final void notifyDeviceDoublePhone(String deviceAddress, int status) {
        Logger.i(TAG, "notifyDeviceDoublePhone deviceName:" + deviceAddress + " status:" + status);
        IWearPhoneServiceAIDL wearPhoneService = WearServiceManager.getBoundService();
        if (wearPhoneService != null) {
            try {
                DeviceDialogMessage msg = new DeviceDialogMessage();
                msg.setMessageType(10028);
                msg.setDeviceId(0);
                msg.setDeviceName(deviceAddress);
                // 0：确认，1：取消或超时
                if (status == 0) {
                    msg.setRejected(false);
                    wearPhoneService.dialogMessage(msg, null);
                } else if (status == 1) {
                    msg.setRejected(true);
                    wearPhoneService.dialogMessage(msg, null);
                } else {
                    Logger.i(TAG, "notifyDeviceDoublePhone else branch");
                }
            } catch (RemoteException e) {
                Logger.error(TAG, "notifyDeviceDoublePhone RemoteException");
            }
        }
    }

    /**
     * 处理双手机切换结果
     *
     * @param result 0为确认，1为取消或超时
     * @param deviceName 设备名
     */
    public final void handleDoublePhoneResult(int result, String deviceName) {
        // Only a null name skips sending; an empty string is still passed on.
        if (null == deviceName) {
            Logger.i(TAG, "deviceName is null.");
        } else {
            notifyDeviceDoublePhone(deviceName, result);
        }
    }

    public final void handleDialogStyle(int intentStyle) {
        Logger.i(TAG, "dialogStyle:" + intentStyle);
        switch (intentStyle) {
            case 100:
                showDoublePhoneContent();
                break;
            case 101:
                finish();
                break;
            case 102:
                finish();
                break;
            default:
                Logger.i(TAG, "unknown dialog style.");
                finish();
                break;
        }
    }

    public final void showDoublePhoneContent() {
        titleView.setText(StringIds.td_double_phone_dialog_content);
        startDoublePhoneTimeout();
    }

    @Override
    public void onClick(View view) {
        // Each button removes the pending timeout before reporting, so the timer cannot send a
        // second result for the same prompt.
        if (view.getId() == IdRes.btdialog_cancle) {
            removeHandlerCallbacks();
            handleDoublePhoneResult(1, deviceName);
            finish();
        } else if (view.getId() == IdRes.btdialog_confirm) {
            removeHandlerCallbacks();
            handleDoublePhoneResult(0, deviceName);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i(TAG, "NotifyActivity onCreate ");
        setContentView(LayoutIds.tdwear_btdialog_layout);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);

        // Full width with wrap-content height keeps the prompt as a strip along the bottom;
        // touches outside do not dismiss it.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        setFinishOnTouchOutside(false);
        initViews();

        Intent intent = getIntent();
        // finish() does not stop the rest of onCreate, so the null check is repeated before
        // reading extras.
        if (intent == null) {
            Logger.i(TAG, "NotifyActivity intent is null");
            finish();
        }
        if (intent != null) {
            deviceName = intent.getStringExtra("deviceName");
            dialogStyle = intent.getIntExtra("dialog_style", 0);
            deviceId = intent.getLongExtra("device_id", -1);
            // A non-empty name overrides any dialog_style; e.g. style 101 with a name set still
            // shows the prompt.
            if (!TextUtils.isEmpty(deviceName)) {
                dialogStyle = 100;
            }
            handleDialogStyle(dialogStyle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the timeout so it cannot fire after destruction and send a result.
        removeHandlerCallbacks();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i(TAG, "onResume method excute");
    }
}
