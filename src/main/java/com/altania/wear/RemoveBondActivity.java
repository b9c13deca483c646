/*
 * Shows one paired wearable's name, identifier and connection state, and lets the user reconnect,
 * disconnect or delete the pairing. The device arrives as the "deviceinfo" parcelable extra.
 * showDeviceInfo fills the views and checks the state against the bound wear service's used-device
 * list. updateConnectState is the one place that turns a state number into text, images and button
 * visibility. Each button sends a DeviceDialogMessage with a type code and the device identity to
 * the bound service. Two broadcast receivers feed connection changes, list changes and Bluetooth
 * switch-off back into updateConnectState or into the static UpdatePageHandler, which runs the
 * timeouts and the device-removed dialog.
 */
package com.altania.wear;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.tdcommonmodel.datatypes.DeviceInfo;
import com.altania.tddevicemgr.dmsdatatype.datatype.DeviceDialogMessage;

import log.Logger;
import res.IdRes;
import res.LayoutIds;
import res.StringIds;
import res.WearColorIds;
import res.WearDrawableIds;
import app.errorcode.Permissions;
import wear.response.WearServiceManager;

import java.lang.ref.WeakReference;
import java.util.List;

public class RemoveBondActivity extends BaseActivity
{
    private static final String TAG = "WearUI-RemoveBondActivity";

    /**
     * Message what posted when a DEVICE_LIST_CHANGED broadcast arrives while no unpair is in
     * progress; the handler then checks whether this device is still in the service's list.
     */
    private static final int UPDATE_REMOVE_DEVICE = 2;

    /**
     * Message what for the connect timeout. It is armed by a reconnect click or a "connecting"
     * state and cancelled by any other state, so it only fires if no newer state arrives in time.
     */
    private static final int UPDATE_CONNECT_TIMEOUT = 1;

    /**
     * Message type code written into the DeviceDialogMessage sent by the reconnect button; the
     * service side gives it meaning.
     */
    private static final int RECONNCET_IDENTIFY = 10035;

    /**
     * Message type code sent by the disconnect button; unlike the reconnect message it carries no
     * device name.
     */
    private static final int DISCONNCET_IDENTIFY = 10036;

    /**
     * Message type code sent when the user confirms the unpair dialog.
     */
    private static final int DELETE_DEVICE_IDENTIFY = 10037;

    /**
     * 30 * 1000 = 30000 ms. This is the timeout armed each time state 1 (connecting) is shown,
     * replacing any pending timeout.
     */
    private static final int CONNECT_TIMEOUT = 30 * 1000;

    /**
     * 15 * 1000 = 15000 ms. This is the timeout armed right after a reconnect click, before the
     * service reports any state; a later state-1 broadcast replaces it with the 30 s timer.
     */
    private static final int RECONNECT_TIMEOUT = 15 * 1000;

    /**
     * Launching intent, kept after onCreate; when it is null the activity finishes without
     * registering receivers.
     */
    public Intent intent;

    public ImageView productImage;

    public ImageView bluetoothImage;

    public TextView productNameText;

    public TextView macText;

    public TextView connectStateText;

    public Button unBindButton;

    public Button reconnectButton;

    public Button disconnectButton;

    public ProgressBar progressBar;

    /**
     * Identity of the shown device, set by showDeviceInfo. The receivers compare broadcasts
     * against it and every button keys its request on it. An empty value makes the reconnect and
     * disconnect buttons and the unpair dialog finish the activity instead of sending.
     */
    public String deviceIdentity;

    /**
     * Device parsed from the intent. updateConnectState reads its name again to pick the on or off
     * product image, so it must be non-null before any state 2 or other-state update runs.
     */
    public DeviceInfo deviceInfo;

    /**
     * Name copied from deviceInfo; it is sent only with the reconnect message.
     */
    public String deviceName;

    /**
     * Created in the constructor so it exists before onCreate, and set to null in onDestroy. Every
     * sender checks it for null so late broadcasts or clicks after destruction post nothing.
     */
    public UpdatePageHandler pageHandler;

    /**
     * Taken from BluetoothAdapter.getDefaultAdapter, which returns null on hardware without
     * Bluetooth; isBluetoothEnabled treats that as switched off.
     */
    public BluetoothAdapter bluetoothAdapter;

    public BluetoothConnectStateReceiver connectStateReceiver;

    /**
     * Set to true once the user confirms unpairing, so the DEVICE_LIST_CHANGED broadcast caused by
     * this screen's own delete request does not also raise the device-removed dialog.
     */
    public boolean unpairing = false;

    /**
     * Receiver for the system Bluetooth on/off broadcast, registered in registerReceivers and
     * unregistered in onDestroy.
     */
    public BluetoothSwtichReceiver switchReceiver;

    /**
     * The handler is built here rather than in onCreate, so pageHandler is non-null from
     * construction until onDestroy.
     */
    public RemoveBondActivity()
    {
        pageHandler = new UpdatePageHandler(this);
    }

    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.tdwear_remove_bond);
        // If no wear service binder is bound yet, initWearService is called before the page is
        // built; every later service call repeats this check because the binder can still be null.
        if (null == WearServiceManager.getBoundService())
        {
            Logger.i(TAG, "wear service binder is null");
            initWearService();
        }
        // Views must be looked up before showDeviceInfo, which writes straight into them and into
        // the button listeners' targets.
        initViews();
        intent = getIntent();
        if (intent != null)
        {
            deviceInfo = intent.getParcelableExtra("deviceinfo");
            // Receivers are registered before showDeviceInfo, so a connection change broadcast
            // during the initial lookup still reaches updateConnectState. A null deviceInfo still
            // registers them, then showDeviceInfo finishes and onDestroy unregisters them.
            registerReceivers();
            showDeviceInfo(deviceInfo);
        }
        else
        {
            Logger.i(TAG, "intent is null so finish");
            finish();
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Logger.i(TAG, "onDestory method excute");
        // Each receiver is unregistered only if registered and then nulled. Unregistering a
        // receiver twice throws IllegalArgumentException, and onCreate skips registration when the
        // intent is null.
        if (connectStateReceiver != null)
        {
            unregisterReceiver(connectStateReceiver);
            connectStateReceiver = null;
        }
        if (switchReceiver != null)
        {
            unregisterReceiver(switchReceiver);
            switchReceiver = null;
        }
        if (pageHandler != null)
        {
            // A null token removes every pending message and callback, including any connect
            // timeout, so nothing touches the views after destruction; clearing the field then
            // stops the receivers from posting.
            pageHandler.removeCallbacksAndMessages(null);
            pageHandler.removeMessages(UPDATE_CONNECT_TIMEOUT);
            pageHandler.removeMessages(UPDATE_REMOVE_DEVICE);
            pageHandler = null;

        }
    }

    /** {@inheritDoc} */
    @Override
    public void onResume()
    {
        super.onResume();
    }

    /** {@inheritDoc} */
    @Override
    public void onStop()
    {
        super.onStop();
        Logger.i(TAG, "onStop method excute");
    }

    /**
     * Returns false when the adapter is null, so all three buttons show the "open Bluetooth" toast
     * on devices without Bluetooth.
     */
    public boolean isBluetoothEnabled()
    {
        if (bluetoothAdapter != null)
        {
            return bluetoothAdapter.isEnabled();
        }
        return false;
    }

    /**
     * Looks the identity up in the service's used-device list and returns the first entry whose
     * identity equals it. Returns null for an empty identity, an unavailable service, an empty
     * list, no match, or a RemoteException, so callers cannot tell "not paired" from "service
     * unreachable".
     */
    public final DeviceInfo hasConnectDevice(String strIdentify)
    {
        Logger.i(TAG, "hasConnectDevice method excute");
        if (TextUtils.isEmpty(strIdentify))
        {
            Logger.i(TAG, "strIdentify is null so return");
            return null;
        }
        if (null == WearServiceManager.getBoundService())
        {
            Logger.i(TAG, "wear service binder is null");
            initWearService();
        }
        if (WearServiceManager.getBoundService() != null)
        {
            try
            {
                // A remote call on the calling thread; the handler's UPDATE_REMOVE_DEVICE case
                // runs this on the main looper.
                List<DeviceInfo> deviceList = WearServiceManager.getBoundService().getUsedDeviceList();
                if (deviceList != null && deviceList.size() > 0)
                {
                    for (DeviceInfo device : deviceList)
                    {
                        if (strIdentify.equals(device.getDeviceIdentify()))
                        {
                            return device;
                        }
                    }
                }
            }
            catch (RemoteException e)
            {
                Logger.i(TAG, "RemoteException: " + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Fills the page from a device and shows its state, or finishes the activity when the device
     * is null.
     */
    public void showDeviceInfo(DeviceInfo deviceInfo)
    {
        DeviceInfo mDeviceInfo;
        if (deviceInfo != null)
        {
            // The product image is the watch image only when the name contains a fixed model
            // prefix; a null or non-matching name gets the band image. updateConnectState repeats
            // this test to choose on or off variants.
            if (deviceInfo.getDeviceName() != null && deviceInfo.getDeviceName().contains("HUAWEI WATCH "))
            {
                productImage.setImageResource(WearDrawableIds.watch_on);
            }
            else
            {
                productImage.setImageResource(WearDrawableIds.band_on);
            }
            // With no name, the title shows the identity and the second line shows the model;
            // otherwise the title is the name and the second line the identity.
            if (TextUtils.isEmpty(deviceInfo.getDeviceName()))
            {
                productNameText.setText(deviceInfo.getDeviceIdentify());
                macText.setText(deviceInfo.getDeviceModel());
            }
            else
            {
                productNameText.setText(deviceInfo.getDeviceName());
                macText.setText(deviceInfo.getDeviceIdentify());
            }
            deviceIdentity = deviceInfo.getDeviceIdentify();
            deviceName = deviceInfo.getDeviceName();
            Logger.i(TAG, "state:" + deviceInfo.getDeviceConnectState());
            // The intent's copy may be stale, so the service's list is consulted. For example, if
            // the intent says 2 but the service reports 0, deviceState becomes 0 and the page
            // opens disconnected. If the device is not in the list, the intent's state is used as
            // is.
            mDeviceInfo = hasConnectDevice(deviceIdentity);
            int deviceState = deviceInfo.getDeviceConnectState();
            if (mDeviceInfo != null)
            {
                Logger.i(TAG, "mState:" + mDeviceInfo.getDeviceConnectState());
                if (deviceInfo.getDeviceConnectState() != mDeviceInfo.getDeviceConnectState())
                {
                    deviceState = mDeviceInfo.getDeviceConnectState();
                }
            }
            updateConnectState(deviceState);
            Logger.i(TAG, "mDeviceName:" + deviceName);
        }
        else
        {
            Logger.i(TAG, "deviceInfo is null so finish ()");
            finish();
        }
    }

    /**
     * Binds every view, reads the default Bluetooth adapter and installs the three button
     * listeners. This must run before any call to updateConnectState, which writes these views
     * without null checks other than connectStateText.
     */
    public void initViews()
    {
        initToolbar();
        productImage = findViewById(IdRes.remove_bond_product_img);
        bluetoothImage = findViewById(IdRes.remove_bond_bluetooth_img);
        productNameText = findViewById(IdRes.remove_bond_product_text);
        macText = findViewById(IdRes.remove_bond_product_mac_text);
        connectStateText = findViewById(IdRes.remove_bond_text_connect_state);
        unBindButton = findViewById(IdRes.remove_bond_unBind_Pair);
        reconnectButton = findViewById(IdRes.re_connct);
        disconnectButton = findViewById(IdRes.dis_connct);
        progressBar = findViewById(IdRes.re_progress);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        reconnectButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each button first refuses to act while Bluetooth is off or absent, showing a
                // long toast and doing nothing else.
                if (!isBluetoothEnabled())
                {
                    Toast.makeText(
                            RemoveBondActivity.this,
                            getResources().getString(StringIds.retry_open_bluetooth),
                            Toast.LENGTH_LONG).show();
                    return;
                }
                // isFastDoubleClick, from the base class, is passed the button's id; when it
                // reports a repeat the click is only logged.
                if (!isFastDoubleClick(IdRes.re_connct))
                {
                    if (!TextUtils.isEmpty(deviceIdentity))
                    {
                        Logger.i(TAG, "restart connect button onclick");
                        if (pageHandler != null)
                        {
                            Logger.i(TAG, "start the timer 15s ");
                            // The 15 s timer is posted before the request so the page falls back
                            // to "disconnected" with the reconnect button if the service never
                            // answers; a later state broadcast cancels or replaces it.
                            pageHandler.sendEmptyMessageDelayed(UPDATE_CONNECT_TIMEOUT, RECONNECT_TIMEOUT);
                        }
                        // Both action buttons are hidden and the spinner shown until a state
                        // update or the timeout restores a button.
                        reconnectButton.setVisibility(View.GONE);
                        disconnectButton.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        DeviceDialogMessage dialogMessage = new DeviceDialogMessage();
                        dialogMessage.setMessageType(RECONNCET_IDENTIFY);
                        dialogMessage.setDeviceIdentify(deviceIdentity);
                        dialogMessage.setDeviceName(deviceName);
                        try
                        {
                            if (null == WearServiceManager.getBoundService())
                            {
                                Logger.i(TAG, "wear service binder is null");
                                initWearService();
                            }
                            if (WearServiceManager.getBoundService() != null)
                            {
                                // The second argument is passed as null. A RemoteException is only
                                // logged, so the spinner stays until the timeout fires.
                                WearServiceManager.getBoundService().dialogMessage(dialogMessage, null);
                            }
                        }
                        catch (RemoteException e)
                        {
                            Logger.i(TAG, "RemoteException: " + e.getMessage());
                        }
                    }
                    else
                    {
                        Logger.i(TAG, "get strIdentify is null so finish ");
                        finish();
                    }
                }
                else
                {
                    Logger.i(TAG, "restart connect button click repeat");
                }
            }
        });
        disconnectButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!isBluetoothEnabled())
                {
                    Toast.makeText(
                            RemoveBondActivity.this,
                            getResources().getString(StringIds.retry_open_bluetooth),
                            Toast.LENGTH_LONG).show();
                    return;
                }
                if (!isFastDoubleClick(IdRes.dis_connct))
                {
                    if (!TextUtils.isEmpty(deviceIdentity))
                    {
                        Logger.i(TAG, "disConnect button onclick");
                        // Unlike reconnect, no timer is armed here. The spinner stays until a
                        // CONNECTION_STATE_CHANGED broadcast or a Bluetooth switch-off calls
                        // updateConnectState.
                        reconnectButton.setVisibility(View.GONE);
                        disconnectButton.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        DeviceDialogMessage dialogMessage = new DeviceDialogMessage();
                        dialogMessage.setMessageType(DISCONNCET_IDENTIFY);
                        dialogMessage.setDeviceIdentify(deviceIdentity);
                        try
                        {
                            if (null == WearServiceManager.getBoundService())
                            {
                                Logger.i(TAG, "wear service binder is null");
                                initWearService();
                            }
                            if (null != WearServiceManager.getBoundService())
                            {
                                WearServiceManager.getBoundService().dialogMessage(dialogMessage, null);
                            }
                        }
                        catch (RemoteException e)
                        {
                            Logger.i(TAG, "RemoteException: " + e.getMessage());
                        }
                    }
                    else
                    {
                        Logger.i(TAG, "get strIdentify is null so finish ");
                        finish();
                    }
                }
                else
                {
                    Logger.i(TAG, "disConnect button click repeat");
                }
            }
        });
        unBindButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!isBluetoothEnabled())
                {
                    Toast.makeText(
                            RemoveBondActivity.this,
                            getResources().getString(StringIds.retry_open_bluetooth),
                            Toast.LENGTH_LONG).show();
                    return;
                }
                if (!isFastDoubleClick(IdRes.remove_bond_unBind_Pair))
                {
                    // Unpairing goes through a confirmation dialog rather than sending at once.
                    showUnpairDialog();
                }
                else
                {
                    Logger.i(TAG, "unBindPairButton  click repeat");
                }
            }
        });
    }

    /**
     * Registers the service-state receiver behind a permission and the Bluetooth switch receiver
     * without one. Both are kept in fields so onDestroy can unregister them.
     */
    public void registerReceivers()
    {
        connectStateReceiver = new BluetoothConnectStateReceiver();
        IntentFilter receiverFilter = new IntentFilter();
        receiverFilter.addAction("com.altania.bone.action.CONNECTION_STATE_CHANGED");
        receiverFilter.addAction("com.altania.bone.action.DEVICE_LIST_CHANGED");
        // From Android 13 (TIRAMISU) a receiver for non-system broadcasts must declare whether it
        // is exported. RECEIVER_EXPORTED lets other apps deliver these actions, limited to senders
        // holding Permissions.localPermissionAlias. Earlier versions take the four-argument call
        // with the same permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            this.registerReceiver(connectStateReceiver, receiverFilter, Permissions.localPermissionAlias, null,
                    Context.RECEIVER_EXPORTED);
        }
        else
        {
            this.registerReceiver(connectStateReceiver, receiverFilter, Permissions.localPermissionAlias, null);
        }
        switchReceiver = new BluetoothSwtichReceiver();
        IntentFilter switchFilter = new IntentFilter();
        switchFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // ACTION_STATE_CHANGED is a system broadcast, so no permission or export flag is passed.
        registerReceiver(switchReceiver, switchFilter);
    }

    /**
     * Non-cancelable dialog: the user must pick delete or cancel. Delete sends the delete message
     * and finishes in every case, even when the service is unavailable or the call fails.
     */
    public void showUnpairDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(RemoveBondActivity.this);
        builder.setTitle(StringIds.un_paired_title);
        builder.setMessage(StringIds.remove_bond_message);
        builder.setCancelable(false);
        builder.setPositiveButton(StringIds.un_paired_title, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (!TextUtils.isEmpty(deviceIdentity))
                {
                    Logger.i(TAG, "unbind pair button onclick");
                    // Set before the request is sent, so a DEVICE_LIST_CHANGED broadcast arriving
                    // before finish completes is ignored by the receiver.
                    unpairing = true;
                    DeviceDialogMessage dialogMessage = new DeviceDialogMessage();
                    dialogMessage.setMessageType(DELETE_DEVICE_IDENTIFY);
                    dialogMessage.setDeviceIdentify(deviceIdentity);
                    try
                    {
                        if (null == WearServiceManager.getBoundService())
                        {
                            Logger.i(TAG, "wear service binder is null");
                            initWearService();
                        }
                        if (null != WearServiceManager.getBoundService())
                        {
                            WearServiceManager.getBoundService().dialogMessage(dialogMessage, null);
                        }
                    }
                    catch (RemoteException e)
                    {
                        Logger.i(TAG, "RemoteException: " + e.getMessage());
                    }
                    // The activity closes right after sending, without waiting for the service to
                    // confirm removal.
                    finish();
                }
                else
                {
                    Logger.i(TAG, "strIdentify is null");
                    finish();
                }
            }
        });
        builder.setNegativeButton(StringIds.cancel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (dialog != null)
                {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Tells the user the device was removed elsewhere. The only button dismisses and finishes,
     * because the page would describe a device that no longer exists.
     */
    public final void showRemindRemoveDialog()
    {
        Logger.i(TAG, "showRemindRemoveDialog method excute");
        AlertDialog.Builder builder = new AlertDialog.Builder(RemoveBondActivity.this);
        builder.setTitle(StringIds.remove_device_title);
        builder.setMessage(StringIds.remove_device_message);
        builder.setCancelable(false);
        builder.setPositiveButton(StringIds.confirm, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (dialog != null)
                {
                    dialog.dismiss();
                }
                finish();
            }
        });
        builder.show();
    }

    /**
     * Inner class that reads the activity's deviceIdentity and calls its updateConnectState and
     * pageHandler directly.
     */
    public class BluetoothConnectStateReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String intnetAction = intent.getAction();
            Logger.i(TAG, "action:" + intnetAction);
            if ("com.altania.bone.action.CONNECTION_STATE_CHANGED".equals(intnetAction))
            {
                // Broadcasts for other devices, without a device extra, or arriving while this
                // page has no identity are ignored.
                DeviceInfo deviceInfo = intent.getParcelableExtra("deviceinfo");
                if (deviceInfo != null)
                {
                    String deviceKey = deviceInfo.getDeviceIdentify();
                    if (TextUtils.isEmpty(deviceIdentity))
                    {
                        return;
                    }
                    if (deviceIdentity.equals(deviceKey))
                    {
                        Logger.i(TAG, "deviceName:" + deviceInfo.getDeviceName() + " connectState:"
                                + deviceInfo.getDeviceConnectState());
                        // State 2 and state 1 are passed through; every other value, including
                        // unknown ones, is folded to -1, which updateConnectState shows as
                        // disconnected.
                        if (2 == deviceInfo.getDeviceConnectState())
                        {
                            Logger.i(TAG, "connect success");
                            updateConnectState(2);
                        }
                        else if (1 == deviceInfo.getDeviceConnectState())
                        {
                            Logger.i(TAG, "connect ongoing");
                            updateConnectState(1);
                        }
                        else
                        {
                            updateConnectState(-1);
                            Logger.i(TAG, "connect interput");
                        }
                    }
                }
            }
            else if ("com.altania.bone.action.DEVICE_LIST_CHANGED".equals(intnetAction))
            {
                // List changes during this page's own unpair are skipped. Otherwise the handler
                // checks the list on the main looper rather than here.
                if (!unpairing && pageHandler != null)
                {
                    Logger.i(TAG, "updatePageHandler send empty message remove divice");
                    pageHandler.sendEmptyMessage(UPDATE_REMOVE_DEVICE);
                }
            }
        }
    }

    /**
     * Static so it holds no implicit reference to the activity. The WeakReference lets a destroyed
     * activity be collected, and each case re-reads get() and does nothing when it is gone. It is
     * bound to the main looper, so view updates happen on the UI thread whichever thread posts.
     */
    public static class UpdatePageHandler extends Handler
    {
        public final WeakReference activityRef;

        public UpdatePageHandler(RemoveBondActivity activity)
        {
            super(Looper.getMainLooper());
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            Logger.i(TAG, "updatePageHandler msg.what=" + msg.what);
            switch (msg.what)
            {
            case UPDATE_REMOVE_DEVICE:
                // The device-removed dialog appears only if the activity is alive and this device
                // is no longer in the service's used-device list. A RemoteException during the
                // lookup also yields null and so also shows the dialog.
                if (activityRef.get() != null
                        && queryConnectedDevice((RemoveBondActivity) activityRef.get(), getDeviceIdentity((RemoveBondActivity) activityRef.get())) == null)
                {
                    triggerRemoveDialog((RemoveBondActivity) activityRef.get());
                }
                break;
            case UPDATE_CONNECT_TIMEOUT:
                // On timeout only the text, its colour and the buttons are switched to the
                // disconnected look. The product and Bluetooth images keep their previous state,
                // unlike the disconnected branch of updateConnectState.
                if (activityRef.get() != null && getConnectStateText((RemoveBondActivity) activityRef.get()) != null)
                {
                    Logger.i(TAG, "connect time out so update page");
                    getConnectStateText((RemoveBondActivity) activityRef.get())
                            .setText(StringIds.device_connect_interput);
                    getConnectStateText((RemoveBondActivity) activityRef.get())
                            .setTextColor(((RemoveBondActivity) activityRef.get()).getResources()
                                    .getColor(WearColorIds.colorDisConProName));
                    getReconnectButton((RemoveBondActivity) activityRef.get()).setVisibility(View.VISIBLE);
                    getDisconnectButton((RemoveBondActivity) activityRef.get()).setVisibility(View.GONE);
                    getProgressBar((RemoveBondActivity) activityRef.get()).setVisibility(View.GONE);
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Updates the page for a connect state: 1 connecting, 2 connected, anything else disconnected.
     */
    public void updateConnectState(int state)
    {
        if (state == 1)
        {
            if (connectStateText != null)
            {
                connectStateText.setTextColor(getResources().getColor(WearColorIds.colorConDefault));
                connectStateText.setText(StringIds.device_connect_onging);
                reconnectButton.setVisibility(View.GONE);
                disconnectButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                if (pageHandler != null)
                {
                    // Removing first keeps only one timeout pending, so repeated "connecting"
                    // broadcasts push the deadline out to 30 s after the latest one.
                    pageHandler.removeMessages(UPDATE_CONNECT_TIMEOUT);
                    Logger.i(TAG, "start the timer 30s");
                    pageHandler.sendEmptyMessageDelayed(UPDATE_CONNECT_TIMEOUT, CONNECT_TIMEOUT);
                }
            }
        }
        else if (state == 2)
        {
            if (pageHandler != null)
            {
                pageHandler.removeMessages(UPDATE_CONNECT_TIMEOUT);
            }
            if (connectStateText != null)
            {
                productNameText.setTextColor(getResources().getColor(WearColorIds.colorPrimary));
                // deviceInfo here is the field set in onCreate, not a broadcast's copy; it must be
                // non-null or this line throws.
                if (deviceInfo.getDeviceName() != null && deviceInfo.getDeviceName().contains("HUAWEI WATCH "))
                {
                    productImage.setImageResource(WearDrawableIds.watch_on);
                }
                else
                {
                    productImage.setImageResource(WearDrawableIds.band_on);
                }
                bluetoothImage.setImageResource(WearDrawableIds.bluetooth_on);
                connectStateText.setText(StringIds.device_connect_success);
                connectStateText.setTextColor(getResources().getColor(WearColorIds.colorConDefault));
                reconnectButton.setVisibility(View.GONE);
                disconnectButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        }
        else
        {
            if (pageHandler != null)
            {
                pageHandler.removeMessages(UPDATE_CONNECT_TIMEOUT);
            }
            if (connectStateText != null)
            {
                productNameText.setTextColor(getResources().getColor(WearColorIds.colorDisConProName));
                if (deviceInfo.getDeviceName() != null && deviceInfo.getDeviceName().contains("HUAWEI WATCH "))
                {
                    productImage.setImageResource(WearDrawableIds.watch_off);
                }
                else
                {
                    productImage.setImageResource(WearDrawableIds.band_off);
                }
                bluetoothImage.setImageResource(WearDrawableIds.bluetooth_off);
                connectStateText.setText(StringIds.device_connect_interput);
                connectStateText.setTextColor(getResources().getColor(WearColorIds.colorDisConProName));
                reconnectButton.setVisibility(View.VISIBLE);
                disconnectButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only a switch to STATE_OFF updates the page, showing it disconnected and cancelling any
     * timeout. Turning Bluetooth back on changes nothing until the service broadcasts a new state.
     */
    public class BluetoothSwtichReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null)
            {
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction()))
                {
                    // A missing extra defaults to 0, which is not STATE_OFF, so such an intent is
                    // ignored.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    if (state == BluetoothAdapter.STATE_OFF)
                    {
                        updateConnectState(-1);
                    }
                }
            }
        }
    }

    /**
     * These static accessors let the static UpdatePageHandler reach the activity's fields and
     * methods through the instance it fetched from its weak reference.
     */
    public static TextView getConnectStateText(RemoveBondActivity activity)
    {
        return activity.connectStateText;
    }

    public static void triggerRemoveDialog(RemoveBondActivity activity)
    {
        activity.showRemindRemoveDialog();
    }

    public static Button getReconnectButton(RemoveBondActivity activity)
    {
        return activity.reconnectButton;
    }

    public static Button getDisconnectButton(RemoveBondActivity activity)
    {
        return activity.disconnectButton;
    }

    public static ProgressBar getProgressBar(RemoveBondActivity activity)
    {
        return activity.progressBar;
    }

    public static String getDeviceIdentity(RemoveBondActivity activity)
    {
        return activity.deviceIdentity;
    }

    public static UpdatePageHandler getPageHandler(RemoveBondActivity activity)
    {
        return activity.pageHandler;
    }

    public static String getDeviceName(RemoveBondActivity activity)
    {
        return activity.deviceName;
    }

    public static boolean isUnpairing(RemoveBondActivity activity)
    {
        return activity.unpairing;
    }

    /**
     * Delegates to hasConnectDevice, so it returns null both when the device is not listed and
     * when the service cannot be reached.
     */
    public static DeviceInfo queryConnectedDevice(RemoveBondActivity activity, String strIdentify)
    {
        return activity.hasConnectDevice(strIdentify);
    }

    public static boolean setUnpairing(RemoveBondActivity activity, boolean unpairing)
    {
        // Assigns the flag and returns the value just assigned.
        return activity.unpairing = unpairing;
    }
}
