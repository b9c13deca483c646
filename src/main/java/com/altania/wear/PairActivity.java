/*
 * Shows a pairing screen for one wearable device and drives a single connection attempt to it.
 * onCreate reads the target from the launching intent, builds the views, registers a receiver for
 * connection-state broadcasts, sends a connect request to the bound wear service and starts a
 * once-a-second dot animation. The receiver, a 60-second timeout and the animation all post
 * messages to one main-looper handler, which calls back into the activity to switch between the
 * ongoing, success and failed panels. Either outcome stops the animation and the timeout and
 * unregisters the receiver, and a button on each result panel opens another screen.
 */
package com.altania.wear;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.tdcommonmodel.datatypes.DeviceInfo;
import com.altania.tddevicemgr.dmsdatatype.datatype.DeviceDialogMessage;

import app.errorcode.Permissions;
import res.DrawableIds;
import res.IdRes;
import res.LayoutIds;
import res.StringIds;
import log.Logger;
import wear.response.WearServiceManager;

import java.lang.ref.WeakReference;

public class PairActivity extends BaseActivity {
    public String deviceName;
    public RelativeLayout ongoingLayout;
    public LinearLayout ongoingContainer;
    public RelativeLayout failedLayout;
    public RelativeLayout successLayout;
    public LinearLayout ongoingProgress;
    public LinearLayout failedButtonLayout;
    public LinearLayout successButtonLayout;
    public RelativeLayout failedButton;
    public RelativeLayout successButton;
    public LinearLayout ongoingTitle;
    public LinearLayout failedTitle;
    public LinearLayout successTitle;
    public TextView titleView;
    public TextView titleSummaryView;
    public String deviceIdentify;
    /**
     * Holds the five indicator dots. The length must stay in step with the 5 used by the loop in
     * initViews and by the wrap in updateCircleIndicator.
     */
    public ImageView[] circleViews = new ImageView[5];
    /**
     * Non-null only while the receiver is registered. Both unregister paths set it back to null,
     * so onDestroy never unregisters it a second time.
     */
    public BluetoothStateChangeReceiver stateReceiver;
    public long selectId;
    /**
     * Built when the field is initialised, so it already exists before onCreate posts the first
     * indicator tick.
     */
    public Handler handler = new PairHandler(this);
    /**
     * Index of the dot currently drawn red, kept in the range 0 to 4.
     */
    public int pageIndex = 0;

    // Message codes: 0 pair failed, 1 pair success, 3 pair update, 4 indicator tick, 5 connect timeout
    public static class PairHandler extends Handler {
        /**
         * A weak reference lets delayed messages, such as the 60-second timeout, sit in the queue
         * without keeping a finished activity alive. When the referent is gone, handleMessage
         * drops the message.
         */
        public final WeakReference activityRef;

        public PairHandler(PairActivity activity) {
            // Binding to the main looper means every view update triggered by a message runs on
            // the UI thread, whichever thread posted it.
            super(Looper.getMainLooper());
            this.activityRef = new WeakReference(activity);
        }

        public void handleMessage(Message msg) {
            Logger.i("WearUI-PairActivity", new Object[]{"handler msg.what=" + msg.what});

            if (this.activityRef.get() != null) {
                switch(msg.what) {
                    case 0:
                        PairActivity.onPairFailedMsg((PairActivity)this.activityRef.get());
                        break;
                    case 1:
                        // Code 1 has no break, so it falls into the empty case 2 and default and
                        // does nothing more.
                        PairActivity.onPairSuccessMsg((PairActivity)this.activityRef.get());
                    case 2:
                    default:
                        break;
                    case 3:
                        Logger.c("WearUI-PairActivity", new Object[]{"handle Msg PAIR_UPDATE not impl "});
                        break;
                    case 4:
                        PairActivity.onPageSwitch((PairActivity)this.activityRef.get());
                        break;
                    case 5:
                        PairActivity.onConnectTimeout((PairActivity)this.activityRef.get());
                }
            }

        }
    }

    public class BluetoothStateChangeReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.i("WearUI-PairActivity", new Object[]{"BluetoothStateChangeReceiver receiver action=" + action});
            if ("com.altania.bone.action.CONNECTION_STATE_CHANGED".equals(action)) {
                DeviceInfo mDeviceInfo = (DeviceInfo)intent.getParcelableExtra("deviceinfo");
                if (mDeviceInfo != null) {
                    String mAddress = mDeviceInfo.getDeviceIdentify();
                    // deviceIdentify is non-empty here, because onCreate registers this receiver
                    // only after rejecting an empty identifier. Broadcasts for any other device
                    // are ignored.
                    if (PairActivity.this.deviceIdentify.equals(mAddress)) {
                        Logger.i("WearUI-PairActivity", new Object[]{"------address is equal-----"});
                        Logger.i("WearUI-PairActivity", new Object[]{"state:" + mDeviceInfo.getDeviceConnectState()});
                        // State 2 is handled as a completed connection and state 1 as still in
                        // progress; any other value is treated as a failure. The result reaches
                        // the UI through the handler rather than by touching views directly.
                        if (2 == mDeviceInfo.getDeviceConnectState()) {
                            Logger.i("WearUI-PairActivity", new Object[]{"connect success"});
                            PairActivity.this.handler.sendEmptyMessage(1);
                        } else if (1 == mDeviceInfo.getDeviceConnectState()) {
                            Logger.i("WearUI-PairActivity", new Object[]{"connect ongoing"});
                        } else {
                            Logger.i("WearUI-PairActivity", new Object[]{"connect failed"});
                            PairActivity.this.handler.sendEmptyMessage(0);
                        }
                    }
                }
            }

        }
    }

    // The back key is swallowed while this screen is shown
    public boolean dispatchKeyEvent(KeyEvent event) {
        return event.getKeyCode() == 4 ? true : super.dispatchKeyEvent(event);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        if (WearServiceManager.getBoundService() == null) {
            Logger.i("WearUI-PairActivity", new Object[]{"wear service binder is null"});
            this.initWearService();
        }

        Intent intent = this.getIntent();
        if (intent != null) {
            // The id arrives as an int extra and is widened to long. It defaults to 0 when the
            // extra is absent.
            this.selectId = (long)intent.getIntExtra("SELECT_ID", 0);
            this.deviceName = intent.getStringExtra("deviceName");
            this.deviceIdentify = intent.getStringExtra("deviceIdentify");
            Logger.i("WearUI-PairActivity", new Object[]{"mDeviceName:" + this.deviceName});
            // The activity finishes before setContentView, so the view fields stay null and no
            // receiver or handler message is set up. onDestroy copes with this through its null
            // check.
            if (TextUtils.isEmpty(this.deviceIdentify)) {
                Logger.i("WearUI-PairActivity", new Object[]{"mDeviceIdentify is null so return"});
                this.finish();
                return;
            }

            // The order matters: views must exist before the receiver or a handler message can
            // call showPairSuccess or showPairFailed, which would otherwise hit null fields.
            // connectDevice also posts the timeout, so it follows the receiver registration.
            this.setContentView(LayoutIds.tdwear_pair_layout);
            this.initViews();
            this.registerStateReceiver();
            this.connectDevice();
            // Starts the self-repeating indicator loop. The first tick comes after one second and
            // moves the red dot from index 0 to 1.
            this.handler.sendEmptyMessageDelayed(4, 1000L);
        } else {
            Logger.i("WearUI-PairActivity", new Object[]{"intent is null so finish"});
            this.finish();
        }

    }

    public void onDestroy() {
        super.onDestroy();
        Logger.i("WearUI-PairActivity", new Object[]{"onDestory method excute"});
        if (this.stateReceiver != null) {
            this.unregisterReceiver(this.stateReceiver);
            this.stateReceiver = null;
        }

        // Clears the repeating indicator tick and the pending timeout so neither fires after the
        // activity is gone.
        if (this.handler != null) {
            this.handler.removeMessages(4);
            this.handler.removeMessages(5);
        }

    }

    public void onResume() {
        super.onResume();
    }

    public void onStop() {
        super.onStop();
        Logger.i("WearUI-PairActivity", new Object[]{"onStop method excute"});
    }

    public void connectDevice() {
        Logger.i("WearUI-PairActivity", new Object[]{"connect method excute"});
        // The timeout is posted before the service call. So even when the binder is still null or
        // the call throws, the screen falls back to the failed panel after 60 seconds, unless a
        // success or failure first removes message 5.
        this.handler.sendEmptyMessageDelayed(5, 60000L);
        DeviceDialogMessage mDeviceDialogMessage = new DeviceDialogMessage();
        mDeviceDialogMessage.setMessageType(10027);
        mDeviceDialogMessage.setDeviceName(this.deviceName);
        mDeviceDialogMessage.setDeviceIdentify(this.deviceIdentify);
        mDeviceDialogMessage.setSelectId(this.selectId);

        try {
            // The bind started in onCreate may not have completed yet. If the binder is still null
            // after a second initWearService, the request is skipped and only the timeout remains.
            if (WearServiceManager.getBoundService() == null) {
                Logger.i("WearUI-PairActivity", new Object[]{"wear service binder is null"});
                this.initWearService();
            }

            if (WearServiceManager.getBoundService() != null) {
                WearServiceManager.getBoundService().dialogMessage(mDeviceDialogMessage, null);
            }
        } catch (RemoteException e) {
            Logger.i("WearUI-PairActivity", new Object[]{"RemoteException: " + e.getMessage()});
        }

    }

    public final void unregisterStateReceiver() {
        if (this.stateReceiver != null) {
            this.unregisterReceiver(this.stateReceiver);
            this.stateReceiver = null;
        }

    }

    public final void showConnectTimeout() {
        // The failure panel is shown through message 0 instead of a direct call, so it runs in the
        // handler's order after whatever is already queued. The toast uses the long duration.
        this.handler.sendEmptyMessage(0);
        Resources resources = this.getResources();
        if (resources != null) {
            Toast.makeText(this, resources.getString(StringIds.connect_time_out), 1).show();
        }

    }

    public final void showPairSuccess() {
        Logger.c("WearUI-PairActivity", new Object[]{"handlePairSuccessMsg "});
        // Visibility 8 is GONE and 0 is VISIBLE. This method and showPairFailed each set all
        // eleven result and ongoing views, so whichever ran last fully decides the screen.
        this.ongoingLayout.setVisibility(8);
        this.ongoingProgress.setVisibility(8);
        this.ongoingTitle.setVisibility(8);
        this.failedButtonLayout.setVisibility(8);
        this.failedButton.setVisibility(8);
        this.failedLayout.setVisibility(8);
        this.failedTitle.setVisibility(8);
        this.successButtonLayout.setVisibility(0);
        this.successLayout.setVisibility(0);
        this.successButton.setVisibility(0);
        this.successTitle.setVisibility(0);
        // Stops the indicator loop and the timeout so the result panel is not overwritten. A late
        // timeout would otherwise switch a success to the failed panel.
        this.handler.removeMessages(4);
        this.handler.removeMessages(5);
        this.unregisterStateReceiver();
    }

    public final void showPairFailed() {
        Logger.c("WearUI-PairActivity", new Object[]{"handlePairFailedMsg "});
        this.ongoingLayout.setVisibility(8);
        this.ongoingProgress.setVisibility(8);
        this.ongoingTitle.setVisibility(8);
        // Mirrors showPairSuccess, with the failed views shown and the success views hidden.
        this.failedButtonLayout.setVisibility(0);
        this.failedButton.setVisibility(0);
        this.failedLayout.setVisibility(0);
        this.failedTitle.setVisibility(0);
        this.successButtonLayout.setVisibility(8);
        this.successLayout.setVisibility(8);
        this.successButton.setVisibility(8);
        this.successTitle.setVisibility(8);
        // Unregistering the receiver means a later state broadcast for the same device cannot flip
        // the failed panel to success.
        this.handler.removeMessages(4);
        this.handler.removeMessages(5);
        this.unregisterStateReceiver();
    }

    public final void updateCircleIndicator() {
        // Advances and wraps at five. For example, pageIndex 4 becomes 5, which resets to 0, so
        // dot 0 turns red and the other four get the plain shape.
        ++this.pageIndex;
        if (this.pageIndex == 5) {
            this.pageIndex = 0;
        }

        for(int index = 0; index < this.circleViews.length; ++index) {
            if (index != this.pageIndex) {
                this.circleViews[index].setBackgroundResource(DrawableIds.circle_shape);
            } else {
                this.circleViews[index].setBackgroundResource(DrawableIds.red_circle_shape);
            }
        }

        // Each tick schedules the next one, so the animation runs until message 4 is removed on
        // success, on failure or in onDestroy.
        this.handler.sendEmptyMessageDelayed(4, 1000L);
    }

    public void initViews() {
        this.initToolbar();
        this.hideHomeAsUp();
        this.ongoingLayout = (RelativeLayout)this.findViewById(IdRes.paired_ongoing);
        this.ongoingContainer = (LinearLayout)this.findViewById(IdRes.paired_ongoing_container);
        this.failedLayout = (RelativeLayout)this.findViewById(IdRes.paired_failed);
        this.successLayout = (RelativeLayout)this.findViewById(IdRes.paired_success);
        this.ongoingProgress = (LinearLayout)this.findViewById(IdRes.paired_ongoning_progress);
        this.failedButtonLayout = (LinearLayout)this.findViewById(IdRes.paired_failed_rebutton_layout);
        this.successButtonLayout = (LinearLayout)this.findViewById(IdRes.paired_success_button_layout);
        this.failedButton = (RelativeLayout)this.findViewById(IdRes.paired_failed_rebutton);
        this.successButton = (RelativeLayout)this.findViewById(IdRes.paired_success_button);
        this.ongoingTitle = (LinearLayout)this.findViewById(IdRes.paired_ongoing_title);
        this.failedTitle = (LinearLayout)this.findViewById(IdRes.paired_failed_title);
        this.successTitle = (LinearLayout)this.findViewById(IdRes.paired_success_title);
        this.titleView = (TextView)this.findViewById(IdRes.paired_title);
        this.titleSummaryView = (TextView)this.findViewById(IdRes.paired_title_summay);

        for(int index = 0; index < 5; ++index) {
            ImageView circleImg = new ImageView(this);
            // The size is 20 by 20 pixels, with 17 pixels of horizontal padding. Dot 0 starts red
            // to match the initial pageIndex of 0.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
            circleImg.setLayoutParams(params);
            circleImg.setPadding(17, 0, 17, 0);
            this.circleViews[index] = circleImg;
            if (index == 0) {
                circleImg.setBackgroundResource(DrawableIds.red_circle_shape);
            } else {
                circleImg.setBackgroundResource(DrawableIds.circle_shape);
            }

            this.ongoingContainer.addView(circleImg);
        }

        this.failedButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Logger.i("WearUI-PairActivity", new Object[]{"failed ReButton click"});

                // The click is keyed by the button's view id. When isFastDoubleClick reports a
                // repeat, the click is only logged and no activity is started.
                if (!PairActivity.this.isFastDoubleClick(IdRes.paired_failed_rebutton)) {
                    Intent intent = new Intent(PairActivity.this, SearchReusltActivity.class);
                    PairActivity.this.startActivity(intent);
                } else {
                    Logger.i("WearUI-PairActivity", new Object[]{"failedButton click repeat"});
                }

            }
        });
        this.successButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Logger.i("WearUI-PairActivity", new Object[]{"successButton button click"});

                if (!PairActivity.this.isFastDoubleClick(IdRes.paired_success_button)) {
                    Intent intent = new Intent(PairActivity.this, MainActivity.class);
                    PairActivity.this.startActivity(intent);
                } else {
                    Logger.i("WearUI-PairActivity", new Object[]{"successButton click repeat"});
                }

            }
        });
    }

    public final void registerStateReceiver() {
        this.stateReceiver = new BluetoothStateChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.altania.bone.action.CONNECTION_STATE_CHANGED");
        // From API 33 the five-argument overload with a flags value is used; older releases use
        // the four-argument form. Both restrict senders to holders of the same permission alias.
        if (Build.VERSION.SDK_INT >= 33) {
            this.registerReceiver(this.stateReceiver, filter, Permissions.localPermissionAlias, null, 2);
        } else {
            this.registerReceiver(this.stateReceiver, filter, Permissions.localPermissionAlias, null);
        }
    }

    /**
     * These static bridges let the static PairHandler call the activity's instance methods after
     * it has resolved its weak reference.
     */
    public static void onPairFailedMsg(PairActivity paramPairActivity) {
        paramPairActivity.showPairFailed();
    }

    public static void onPairSuccessMsg(PairActivity paramPairActivity) {
        paramPairActivity.showPairSuccess();
    }

    public static void onPageSwitch(PairActivity paramPairActivity) {
        paramPairActivity.updateCircleIndicator();
    }

    public static void onConnectTimeout(PairActivity paramPairActivity) {
        paramPairActivity.showConnectTimeout();
    }

    /**
     * Returns the field as it is, which is the value read from the intent in onCreate.
     */
    public static String getDeviceIdentify(PairActivity paramPairActivity) {
        return paramPairActivity.deviceIdentify;
    }

    /**
     * Returns the shared handler, the same instance the receiver and connectDevice post to.
     */
    public static Handler getHandler(PairActivity paramPairActivity) {
        return paramPairActivity.handler;
    }
}
