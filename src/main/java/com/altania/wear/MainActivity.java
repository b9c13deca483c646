/*
 * Hosts the phone screen that lists the watches known to the bound wear service. From this screen
 * the user can add a device or open one to remove its bond, and is prompted for missing
 * permissions and notification access. Every device query goes through
 * WearServiceManager.getBoundService(); when no binder is bound, it calls initWearService() and
 * reads the binder once more before asking for getUsedDeviceList(). The list refreshes on
 * onResume, once the state callback is registered, and whenever the receiver registered in
 * onCreate sees a connection-state or device-list broadcast. onDestroy unregisters that receiver.
 */
package com.altania.wear;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.errorcode.Permissions;

import com.altania.tdcommonmodel.datatypes.DeviceInfo;
import com.altania.tdcommonmodel.utils.permission.PermissionCallback;
import com.altania.tdcommonmodel.utils.permission.PermissionHelper;
import com.altania.tddevicemgr.dmsdatatype.datatype.DeviceDialogMessage;
import com.altania.tdservicesmgr.IWearPhoneServiceAIDL;
import com.altania.tdservicesmgr.NotificationPushListener;

import res.IdRes;
import res.LayoutIds;
import res.StringIds;

import adapter.DeviceAdapter;

import java.util.List;

import log.Logger;

import wear.response.WearServiceManager;

/**
 * 穿戴手表与手机配对连接主界面与管理界面
 */
public class MainActivity extends BaseActivity {

    private static final String TAG = "Aar-WearUI-MainActivity";

    /**
     * Three permission sets for the add-device button; initAddDeviceButton picks one by SDK level,
     * using the Bluetooth set from S up.
     */
    public static String[] legacyPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,};
    public static String[] locationPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,};
    public static String[] bluetoothPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_SCAN,};

    /* 设备列表 */
    public ListView deviceListView;

    /* 设备项适配器 */
    public DeviceAdapter deviceAdapter;

    /* 无连接手机显示视图 */
    public ConstraintLayout emptyLayout;

    /* 添加设备按钮布局 */
    public ConstraintLayout addDeviceLayout;

    /* 设备连接状态与设备列表变化广播接收器 */
    public BluetoothStateChangeReceiver bluetoothStateReceiver;

    /**
     * 获取旧版本权限
     *
     * @return permissions
     */
    public static String[] getLegacyPermissions() {
        return legacyPermissions;
    }

    /**
     * 获取蓝牙权限
     *
     * @return permissions
     */
    public static String[] getBluetoothPermissions() {
        return bluetoothPermissions;
    }

    /**
     * 获取位置权限
     *
     * @return permissions
     */
    public static String[] getLocationPermissions() {
        return locationPermissions;
    }

    /**
     * Shown only when at least one device is already listed. It is not cancelable, so the user
     * must press one of the two buttons.
     */
    public final void showAddDeviceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(StringIds.add_device_title);
        builder.setMessage(StringIds.add_device_message);
        builder.setCancelable(false);
        builder.setPositiveButton(StringIds.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 下发开启消息弹窗提醒给手机
                List<DeviceInfo> deviceInfos = getConnectedDeviceList();
                // The list is null when no binder can be obtained or the remote call fails; then
                // no message is sent, but confirming still opens DeviceListActivity.
                if (deviceInfos != null) {
                    for (int n = 0; n < deviceInfos.size(); n++) {
                        DeviceInfo deviceInfo = deviceInfos.get(n);
                        if (deviceInfo != null) {
                            // One dialog message per listed device. Null entries are skipped, and
                            // sendDialogMessage itself ignores empty identifiers.
                            sendDialogMessage(deviceInfo.getDeviceIdentify());
                        }
                    }
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                Logger.i(TAG,"jump DeviceListActivity");
                Intent intent = new Intent(MainActivity.this, DeviceListActivity.class);
                startActivity(intent);
            }
        });
        builder.setNegativeButton(StringIds.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Offers to open this app's system settings page to grant permissions. Cancelling finishes the
     * whole activity, not just the dialog.
     */
    public final void showPermissionForbidDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(StringIds.permission_tip);
        // The message text depends on the OS level: one variant from S up, another from Q up to
        // below S, and a third below Q.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            builder.setMessage(StringIds.permission_forbid_message_tip_s);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            builder.setMessage(StringIds.permission_forbid_message_tip);
        } else {
            builder.setMessage(StringIds.permission_forbid_message);
        }
        builder.setCancelable(false);
        builder.setPositiveButton(StringIds.permission_authorization, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // 启动应用权限设置界面
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package: URI points the details screen at this app, and NEW_TASK launches
                // settings in its own task.
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        builder.setNegativeButton(StringIds.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }

    /**
     * 通知提示框（手表未打开通知提醒）
     */
    public final void showNotificationListenerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(StringIds.tdwear_notify_message);
        builder.setCancelable(false);
        builder.setPositiveButton(StringIds.notify_positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Opens the system screen where notification access is granted; onResume rechecks
                // it when the user returns.
                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                startActivity(intent);
            }
        });
        builder.setNegativeButton(StringIds.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * 空列表显示
     */
    public final void showEmptyView() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 已有设备时检查通知使用权，未开启则弹框提示
     */
    public final void checkNotificationPermission() {
        // If no binder is bound, initWearService is called and the binder is read once more; if it
        // is still null, nothing is checked.
        IWearPhoneServiceAIDL wearPhoneService = WearServiceManager.getBoundService();
        if (wearPhoneService == null) {
            Logger.i(TAG, "wearPhoneService is null");
            initWearService();
            wearPhoneService = WearServiceManager.getBoundService();
        }
        if (wearPhoneService != null) {
            List<DeviceInfo> deviceInfos = null;
            try {
                deviceInfos = wearPhoneService.getUsedDeviceList();
            } catch (RemoteException e) {// 此处不做处理，不影响程序运行
                Logger.i(TAG, "RemoteException: " + e.getMessage());
            }
            // Notification access is checked only when at least one device is in use; a null or
            // empty list skips the check entirely.
            if (deviceInfos != null && deviceInfos.size() > 0) {
                boolean isEnable = isNotificationListenerEnabled();
                Logger.i(TAG, "isEnable: " + isEnable);
                if (!isEnable) {
                    showNotificationListenerDialog();
                }
            }
        }
    }

    /**
     * 刷新设备列表
     */
    public final void updateDeviceList() {
        Logger.i(TAG, "updateList method is excute");
        IWearPhoneServiceAIDL wearPhoneService = WearServiceManager.getBoundService();
        if (wearPhoneService == null) {
            Logger.i(TAG, "wearPhoneService is null");
            initWearService();
            wearPhoneService = WearServiceManager.getBoundService();
        }
        if (wearPhoneService != null) {
            List<DeviceInfo> deviceInfos = null;
            try {
                deviceInfos = wearPhoneService.getUsedDeviceList();
                // A null list leaves the adapter and empty view as they were. An empty list clears
                // the adapter and shows the empty view; e.g. 0 devices makes it visible, 3 devices
                // hides it.
                if (deviceInfos != null) {
                    if (deviceAdapter != null) {
                        deviceAdapter.setDeviceList(deviceInfos);
                        if (deviceInfos.size() == 0) {
                            showEmptyView();
                        } else {
                            hideEmptyView();
                        }
                    } else {
                        // Without an adapter no rows can be shown, so the empty view is displayed
                        // instead.
                        showEmptyView();
                    }
                }
            } catch (RemoteException e) {
                // A failed remote call leaves the current rows and empty-view state untouched.
                Logger.i(TAG, "RemoteException: " + e.getMessage());
            }
        }
    }

    /**
     * Refreshes the list as soon as the state callback is reported registered, so the first load
     * does not wait for a broadcast.
     */
    @Override
    public void onStateCallbackRegistered() {
        Logger.i(TAG, "registerStateCallBack success ");
        updateDeviceList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.tdwear_activity_main);
        initViews();
        // The receiver is stored in bluetoothStateReceiver so onDestroy can unregister the same
        // instance.
        registerBluetoothReceiver();
        initPermissions();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.i(TAG, "onDestory method");
        // Clearing the field after unregistering makes a later call skip unregisterReceiver, which
        // throws IllegalArgumentException for a receiver that is no longer registered.
        if (bluetoothStateReceiver != null) {
            this.unregisterReceiver(bluetoothStateReceiver);
            bluetoothStateReceiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refresh first, then check notification access; each call fetches the device list from
        // the service separately.
        updateDeviceList();
        checkNotificationPermission();
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.i(TAG, "onStop method");
    }

    /**
     * Returns the service's used-device list. It returns null when no binder is available even
     * after initWearService, or when the remote call throws, so callers must handle null.
     */
    public final List<DeviceInfo> getConnectedDeviceList() {
        IWearPhoneServiceAIDL wearPhoneService = WearServiceManager.getBoundService();
        if (wearPhoneService == null) {
            Logger.i(TAG, "wear service binder is null");
            initWearService();
            wearPhoneService = WearServiceManager.getBoundService();
        }
        if (wearPhoneService != null) {
            List<DeviceInfo> deviceInfos = null;
            try {
                deviceInfos = wearPhoneService.getUsedDeviceList();
            } catch (RemoteException e) {// 此处不做处理，不影响程序运行
                Logger.i(TAG, "RemoteException: " + e.getMessage());
            }
            return deviceInfos;
        }
        return null;
    }

    /**
     * 是否有已连接的设备
     */
    public final boolean hasConnectedDevice() {
        Logger.i(TAG, "hasConnectDevice method is excute");
        List<DeviceInfo> deviceInfos = getConnectedDeviceList();
        // Null and empty both count as "no device", so a failed query sends the add button
        // straight to DeviceListActivity.
        if (deviceInfos != null && deviceInfos.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 隐藏空视图
     */
    public final void hideEmptyView() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    public final void initAddDeviceButton() {
        addDeviceLayout = (ConstraintLayout) findViewById(IdRes.add_device);
        addDeviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 按系统版本选择需要检查的权限
                String[] permissionArray = getLegacyPermissions();
                // Selects the permission set: S and above use the Bluetooth set, levels above Q
                // but below S use the location set, and Q or lower use the legacy set. E.g. on R
                // (API 30) the location set is checked.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    permissionArray = getBluetoothPermissions();
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    permissionArray = getLocationPermissions();
                }
                // Missing permissions stop here and show the settings dialog, before any
                // double-click check or service query.
                boolean hasPermission = PermissionHelper.getInstance().hasPermissions(MainActivity.this, permissionArray);
                if (!hasPermission) {
                    Logger.i(TAG, "no hava location permission");
                    showPermissionForbidDialog();
                    return;
                }
                Logger.i(TAG, " hava location permission");
                // Taps rejected by isFastDoubleClick for this view id end here, before any service
                // query or navigation.
                if (isFastDoubleClick(IdRes.add_device)) {
                    Logger.i(TAG, "isFastDoubleClick repeat");
                    return;
                }
                // With devices already present, the user confirms through showAddDeviceDialog
                // first; otherwise DeviceListActivity opens directly.
                if (hasConnectedDevice()) {
                    Logger.i(TAG, "has Connect Device");
                    showAddDeviceDialog();
                } else {
                    Logger.i(TAG, "has not Connect Device jump DeviceListActivity");
                    Intent intent = new Intent(MainActivity.this, DeviceListActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    public final void initEmptyLayout() {
        // Starts hidden; only updateDeviceList shows it, when the service reports no devices or no
        // adapter exists.
        emptyLayout = (ConstraintLayout) findViewById(IdRes.cl_empty);
        emptyLayout.setVisibility(View.GONE);
    }

    public final void initDeviceList() {
        deviceListView = (ListView) findViewById(IdRes.list_devices);
        deviceAdapter = new DeviceAdapter(MainActivity.this);
        deviceListView.setAdapter(deviceAdapter);
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.i(TAG, "onItemClick method excute");
                // A position the adapter cannot resolve yields null and is ignored instead of
                // opening the removal screen.
                DeviceInfo item = deviceAdapter.getDeviceInfo(position);
                if (item == null) {
                    return;
                }
                Intent intent = new Intent(MainActivity.this, RemoveBondActivity.class);
                Bundle bundle = new Bundle();
                // The chosen device travels as a Parcelable under the key deviceinfo.
                bundle.putParcelable("deviceinfo", item);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    public final void initPermissions() {
        // Requests permissions at startup. Both outcomes are only logged; the add button rechecks
        // permissions itself before acting.
        PermissionHelper.getInstance().requestPermissions(MainActivity.this, new PermissionCallback() {
            @Override
            public void onDenied(String permission) {
                Logger.i(TAG, "onDenied permission: " + permission);
            }

            @Override
            public void onGranted() {
                Logger.i(TAG, "onGranted");
            }
        });
    }

    /**
     * Runs from onCreate, so deviceAdapter and emptyLayout exist by the first onResume refresh.
     */
    public void initViews() {
        initToolbar();
        initDeviceList();
        initAddDeviceButton();
        initEmptyLayout();
    }

    /**
     * 检查通知使用权是否启用
     *
     * @return 通知使用权已启用时返回true
     */
    public final boolean isNotificationListenerEnabled() {
        String pkgName = getPackageName();
        // The secure setting holds all enabled listener components as one string. Access counts as
        // enabled only when that string contains both the listener class name and this app's
        // package name, using plain substring tests.
        final String flat = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        // A null or empty setting means no listener is enabled, so the method returns false.
        if (!TextUtils.isEmpty(flat)) {
            if (flat.contains(NotificationPushListener.class.getName()) &&
                    flat.contains(pkgName)) {
                Logger.i(TAG, "enabled_notification_listeners");
                return true;
            }
        }
        return false;
    }

    /**
     * 注册设备连接状态与设备列表变化广播接收器
     */
    public final void registerBluetoothReceiver() {
        bluetoothStateReceiver = new BluetoothStateChangeReceiver();
        final IntentFilter filter = new IntentFilter();
        // Both actions lead to updateDeviceList in BluetoothStateChangeReceiver.
        filter.addAction("com.altania.bone.action.CONNECTION_STATE_CHANGED");
        //这里添加增加设备消息
        filter.addAction("com.altania.bone.action.DEVICE_LIST_CHANGED");
        // From TIRAMISU, the overload with an export flag is used. Both branches require senders
        // to hold Permissions.localPermission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(bluetoothStateReceiver, filter, Permissions.localPermission, null,
                    Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(bluetoothStateReceiver, filter, Permissions.localPermission, null);
        }
    }

    /**
     * Sends a dialog message with a fixed type code and the given identifier. Empty or null
     * identifiers are ignored. If no binder is bound, initWearService is tried once; if there is
     * still no binder, nothing is sent.
     */
    public final void sendDialogMessage(String deviceName) {
        if (!TextUtils.isEmpty(deviceName)) {
            DeviceDialogMessage msg = new DeviceDialogMessage();
            msg.setMessageType(10037);
            msg.setDeviceIdentify(deviceName);
            try {
                if (WearServiceManager.getBoundService() == null) {
                    Logger.i(TAG, "wear service binder is null ");
                    initWearService();
                }
                if (WearServiceManager.getBoundService() != null) {
                    // The binder is read again rather than cached, so the call uses whatever
                    // initWearService just bound.
                    WearServiceManager.getBoundService().dialogMessage(msg, null);
                }
            } catch (RemoteException e) {// 此处不做处理，不影响程序运行
                Logger.i(TAG, "RemoteException: " + e.getMessage());
            }
        }
    }

    /**
     * 设备连接状态与设备列表变化接收器
     */
    public class BluetoothStateChangeReceiver extends BroadcastReceiver {

        /**
         * Runs on the main thread, so updateDeviceList can touch views directly. A connection
         * broadcast refreshes the list for every state; state 2, state 1 and any other value
         * differ only in the log line. A connection broadcast without a deviceinfo extra is
         * ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.i(TAG, "action=" + action);
            if ("com.altania.bone.action.CONNECTION_STATE_CHANGED".equals(action)) {
                DeviceInfo deviceInfo = intent.getParcelableExtra("deviceinfo");
                if (deviceInfo != null) {
                    deviceInfo.getDeviceIdentify();
                    Logger.i(TAG, "deviceName:" + deviceInfo.getDeviceName() + " connectState:" + deviceInfo.getDeviceConnectState());
                    if (2 == deviceInfo.getDeviceConnectState()) {
                        Logger.i(TAG, "connect success");
                        updateDeviceList();
                    } else if (1 == deviceInfo.getDeviceConnectState()) {// 连接中
                        Logger.i(TAG, "connect ongoing");
                        updateDeviceList();
                    } else {// 连接中断以及未连接都是未连接
                        Logger.i(TAG, "connect interput");
                        updateDeviceList();
                    }
                }
            } else if ("com.altania.bone.action.DEVICE_LIST_CHANGED".equals(action)) {
                updateDeviceList();
            }
        }
    }
}
