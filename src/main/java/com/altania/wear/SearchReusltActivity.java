/*
 * Drives a device-search screen: onCreate finds the views, binds the wear service if no binder
 * exists, registers a Bluetooth state receiver and the DialogCallback with the service, then
 * starts a scan. The service pushes results back through DialogCallback, which stores the list in
 * the adapter and posts messages to MainHandler. On the main looper, the handler switches the
 * visible layouts between the searching, results, success and failed states. The shared mCancelled
 * flag gates that flow: once back navigation, Up, an item tap or Bluetooth turning off sets it,
 * late list updates and scan-finished events are ignored until onResume or Bluetooth turning on
 * clears it.
 */
package com.altania.wear;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.altania.tdbtsdk.btdatatype.datatype.BluetoothDeviceNode;
import com.altania.tddevicemgr.dmsdatatype.datatype.DeviceDialogMessage;
import com.altania.tdservicesmgr.IBluetoothDialogAidlCallback;
import com.altania.wear.myinterface.OpenBluetoothCallBack;

import app.wear.DialogUtil;

import res.IdRes;
import res.LayoutIds;
import res.StringIds;

import haf.util.ThreadUtil;
import adapter.DeviceListAdapter;

import log.Logger;

import wear.response.WearServiceManager;

import java.lang.ref.WeakReference;
import java.util.List;

public class SearchReusltActivity extends BaseActivity implements OpenBluetoothCallBack {
    private static final String TAG = "Aar-WearUI-SearchReusltActivity";

    /**
     * These are the message codes MainHandler switches on. ACTION_FIND_FINISH routes to
     * handleScanEnd, which posts FAIL_PAIRED_VIEW or SUCCESS_PAIRED_VIEW depending on whether the
     * adapter holds any devices.
     */
    private static final int FAIL_PAIRED_VIEW = 0;

    private static final int SUCCESS_PAIRED_VIEW = 1;

    private static final int ACTION_FIND_FINISH = 2;

    private static final int SHOW_DATA_RELATED_VIEW = 3;

    /**
     * Bound to the main looper, so messages sent from binder or worker threads run their view
     * changes on the UI thread.
     */
    public Handler mHandler = new MainHandler(this);

    public LinearLayout mBeginLayout;

    public LinearLayout mFailedLayout;

    public LinearLayout mSuccessLayout;

    public RelativeLayout mProgressLayout;

    public MyListView mResultList;

    public RelativeLayout mResearchButtonLayout;

    public ScrollView mScrollView;

    public DeviceListAdapter mAdapter;

    /**
     * While true, DialogCallback drops incoming lists and scan-finished events, and the
     * Bluetooth-off branch of the receiver does nothing.
     */
    public boolean mCancelled = false;

    public Button mNoFoundButton;

    public BluetoothAdapter mBluetoothAdapter;

    public BluetoothListenerReceiver mBluetoothReceiver;

    /**
     * Handed to the service in registerCallback; the service calls into it over binder.
     */
    public DialogCallback mDialogCallback = new DialogCallback();

    /**
     * The static helpers from here down take the activity explicitly; MainHandler, which holds the
     * activity only through a weak reference, calls the post ones after unwrapping it.
     */
    public static void postShowFailed(SearchReusltActivity activity) {
        activity.showFailedView();
    }

    public static void postShowSuccess(SearchReusltActivity activity) {
        activity.showSuccessView();
    }

    public static void postShowResults(SearchReusltActivity activity) {
        activity.showResultList();
    }

    public static void postScanEnd(SearchReusltActivity activity) {
        activity.handleScanEnd();
    }

    public static void postBeginScan(SearchReusltActivity activity) {
        activity.beginScan();
    }

    public static BluetoothAdapter getBluetoothAdapter(SearchReusltActivity activity) {
        return activity.mBluetoothAdapter;
    }

    public static DeviceListAdapter getAdapter(SearchReusltActivity activity) {
        return activity.mAdapter;
    }

    public static boolean isCancelled(SearchReusltActivity activity) {
        return activity.mCancelled;
    }

    /**
     * Returns the value it stored, so a caller can use the assignment inline.
     */
    public static boolean setCancelled(SearchReusltActivity activity, boolean cancelled) {
        activity.mCancelled = cancelled;
        return cancelled;
    }

    public static Handler getHandler(SearchReusltActivity activity) {
        return activity.mHandler;
    }

    /**
     * Sends a message of type 10034 with no callback. If no binder is bound, the message is
     * skipped, and a RemoteException is only logged; called from exitScan after cancelScan.
     */
    public final void unregisterCallback() {
        Logger.i(TAG, "unregisterCallback method . ");
        DeviceDialogMessage msg = new DeviceDialogMessage();
        msg.setMessageType(10034);
        try {
            if (WearServiceManager.getBoundService() != null) {
                WearServiceManager.getBoundService().dialogMessage(msg, null);
            }
        } catch (RemoteException e) {
            Logger.i(TAG, "RemoteException: " + e.getMessage());
        }
    }

    @Override
    public void negationBluetooth() {
        // OpenBluetoothCallBack method; this activity passes itself to
        // DialogUtil.showBluetoothDialog in beginScan, and here it just closes the screen.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one openBluetooth uses, so cancelling the enable request closes
        // the screen. A successful enable is handled by BluetoothListenerReceiver on STATE_ON,
        // which restarts the scan.
        if (requestCode == 1
                && resultCode == RESULT_CANCELED) {
            finish();
        } else {
            Logger.i(TAG, "onActivityResult excute");
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, which normally finishes the activity; it marks the
        // search cancelled, stops the scan and unregisters the service callback.
        exitScan();
        Logger.i(TAG, " onBackPressed() .. ");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.tdwear_search_layout);
        initViews();
        // Binds only when no binder exists yet; registerCallback, cancelScan and scan each check
        // again and call initWearService themselves.
        if (WearServiceManager.getBoundService() == null) {
            Logger.i(TAG, "wear service binder is null");
            initWearService();
        }
        // The receiver and callback are set up before beginScan, so a state change or result list
        // arriving during the first scan has somewhere to go.
        registerBluetoothReceiver();
        registerCallback();
        beginScan();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.i(TAG, "onDestory method");
        cancelScan();
        // The null check and the reset matter because unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        if (mBluetoothReceiver != null) {
            unregisterReceiver(mBluetoothReceiver);
            mBluetoothReceiver = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home/Up stops the search just as back does, but the superclass still handles the
        // navigation itself.
        if (item != null && item.getItemId() == android.R.id.home) {
            // Respond to the action bar's Up/Home button
            exitScan();
            Logger.i(TAG, " onBack() .. ");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-arms result handling when the screen returns, for instance after PairActivity, where
        // an item tap had set mCancelled. No new scan is started here.
        mCancelled = false;
        Logger.i(TAG, "onResume method ");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.i(TAG, "onStop method");
    }

    @Override
    public void openBluetooth() {
        // The literal is the value of BluetoothAdapter.ACTION_REQUEST_ENABLE; request code 1 is
        // matched in onActivityResult.
        Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
        startActivityForResult(intent, 1);
    }

    /**
     * Resets the screen to the searching state, clears every previous result, and starts a fresh
     * scan.
     */
    public final void beginScan() {
        Logger.i(TAG, "beginScanInit method excute");

        // getDefaultAdapter returns null on hardware without Bluetooth, and the screen cannot
        // search, so it closes.
        if (mBluetoothAdapter == null) {
            finish();
            return;
        }

        mBeginLayout.setVisibility(View.VISIBLE);
        mProgressLayout.setVisibility(View.VISIBLE);
        mFailedLayout.setVisibility(View.GONE);
        mSuccessLayout.setVisibility(View.GONE);

        mAdapter.clear();
        mResearchButtonLayout.setVisibility(View.GONE);
        mScrollView.setVisibility(View.GONE);

        // Any running scan is cancelled before a new one is requested, so a re-search does not
        // overlap an old scan.
        cancelScan();

        // When Bluetooth is off, the progress views are hidden and a dialog asks to enable it. The
        // scan is then left to the STATE_ON broadcast.
        if (!mBluetoothAdapter.isEnabled()) {
            mBeginLayout.setVisibility(View.GONE);
            mProgressLayout.setVisibility(View.GONE);
            DialogUtil.showBluetoothDialog(this, this);
            Logger.i(TAG, "buletooth is not open");
        } else {
            scan();
        }
    }

    /**
     * Setting mCancelled before cancelling makes DialogCallback ignore any results still in
     * flight.
     */
    public final void exitScan() {
        mCancelled = true;
        cancelScan();
        unregisterCallback();
    }

    /**
     * Sends a message of type 10003 with no callback, binding the service first if needed. If the
     * binder is still null afterwards, the message is dropped. It is called on the UI thread and
     * from the item-click worker thread.
     */
    public void cancelScan() {
        Logger.i(TAG, "cancelScan method excute");
        DeviceDialogMessage msg = new DeviceDialogMessage();
        msg.setMessageType(10003);
        try {
            if (WearServiceManager.getBoundService() == null) {
                Logger.i(TAG, "wear service binder is null");
                initWearService();
            }
            if (WearServiceManager.getBoundService() != null) {
                WearServiceManager.getBoundService().dialogMessage(msg, null);
            }
        } catch (RemoteException e) {
            Logger.i(TAG, "RemoteException: " + e.getMessage());
        }
    }

    /**
     * Same pattern as cancelScan with type 10004, but it runs on a ThreadUtil worker, so beginScan
     * returns before the message reaches the service. Results arrive later through DialogCallback.
     */
    public void scan() {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                Logger.i(TAG, "scan method excute");
                DeviceDialogMessage msg = new DeviceDialogMessage();
                msg.setMessageType(10004);
                try {
                    if (WearServiceManager.getBoundService() == null){
                        Logger.i(TAG, "wear service binder is null");
                        initWearService();
                    }
                    if (WearServiceManager.getBoundService() != null) {
                        WearServiceManager.getBoundService().dialogMessage(msg, null);
                    }
                } catch (RemoteException e) {
                    Logger.i(TAG, "RemoteException: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Reached via FAIL_PAIRED_VIEW: only the failed layout and the research button remain, and the
     * result list is hidden.
     */
    public final void showFailedView() {
        mAdapter.notifyDataSetChanged();
        mBeginLayout.setVisibility(View.GONE);
        mFailedLayout.setVisibility(View.VISIBLE);
        mSuccessLayout.setVisibility(View.GONE);
        mScrollView.setVisibility(View.GONE);
        mResearchButtonLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reached through ACTION_FIND_FINISH from onScanFinished, from the Bluetooth-off receiver and
     * from an item tap. It picks the final view by posting again to the handler: a null or empty
     * list posts FAIL_PAIRED_VIEW, while a list of 3 devices posts SUCCESS_PAIRED_VIEW.
     */
    public final void handleScanEnd() {
        mProgressLayout.setVisibility(View.GONE);

        if (mAdapter.getDeviceList() == null || mAdapter.getDeviceList().size() == 0) {
            mHandler.sendEmptyMessage(FAIL_PAIRED_VIEW);
        } else {
            mHandler.sendEmptyMessage(SUCCESS_PAIRED_VIEW);
        }
    }

    /**
     * Final state when devices were found; unlike showResultList, it brings back the research
     * button and the not-found help button.
     */
    public final void showSuccessView() {
        mAdapter.notifyDataSetChanged();
        mBeginLayout.setVisibility(View.GONE);
        mFailedLayout.setVisibility(View.GONE);
        mSuccessLayout.setVisibility(View.VISIBLE);
        mResearchButtonLayout.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.VISIBLE);
        mNoFoundButton.setVisibility(View.VISIBLE);
    }

    /**
     * Interim state while a scan still runs: results appear as they arrive, and both buttons stay
     * hidden until the scan ends.
     */
    public final void showResultList() {
        mAdapter.notifyDataSetChanged();
        mResearchButtonLayout.setVisibility(View.GONE);
        mScrollView.setVisibility(View.VISIBLE);
        mNoFoundButton.setVisibility(View.GONE);
    }

    /**
     * Must run before beginScan, which dereferences every view and the adapter assigned here.
     */
    public final void initViews() {
        initToolbar();
        mBeginLayout = findViewById(IdRes.search_begin_layout);
        mFailedLayout = findViewById(IdRes.search_failed_layout);
        mSuccessLayout = findViewById(IdRes.search_success_layout);
        mProgressLayout = findViewById(IdRes.progress);
        mResultList = findViewById(IdRes.result_list);
        mResearchButtonLayout = findViewById(IdRes.research_button);
        mNoFoundButton = findViewById(IdRes.no_found_mydevice);
        mScrollView = findViewById(IdRes.search_scroll);

        mAdapter = new DeviceListAdapter(this);
        mResultList.setAdapter(mAdapter);

        // Null on hardware without Bluetooth; beginScan checks for that case.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        mResearchButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.i(TAG, "restart search button click");
                // Taps that isFastDoubleClick flags for this view id are ignored, so a repeated
                // tap does not restart the scan twice.
                if (isFastDoubleClick(IdRes.research_button)) {
                    Logger.i(TAG, "reSearchButton click repeat");
                    return;
                }
                postBeginScan(SearchReusltActivity.this);
            }
        });

        mNoFoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.i(TAG, "no Found My DeviceButton click");
                if (isFastDoubleClick(IdRes.no_found_mydevice)) {
                    Logger.i(TAG, "no found device button click repeat");
                    return;
                }
                DialogUtil.showPairedBootDialog(SearchReusltActivity.this);
            }
        });

        mResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, final int position, long id) {
                // All tap handling runs on a worker thread; the toast is posted back with
                // runOnUiThread, and the handler message is delivered on the main looper.
                ThreadUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (!mBluetoothAdapter.isEnabled()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(SearchReusltActivity.this,
                                            getResources().getString(StringIds.retry_open_bluetooth),
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                            return;
                        }

                        // A null node ends handling, for a position with no device behind it.
                        final BluetoothDeviceNode node = mAdapter.getDevice(position);
                        if (null == node) {
                            return;
                        }

                        // Cancelling before posting ACTION_FIND_FINISH makes later DialogCallback
                        // lists be ignored while pairing starts. The handler then moves the screen
                        // to its final success or failed view.
                        mCancelled = true;
                        cancelScan();
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(ACTION_FIND_FINISH);
                        }
                        Logger.i(TAG, "onItemClick position=" + position);

                        if (node.getBluetoothDevice() != null) {
                            String name = node.getBluetoothDevice().getName();
                            String identify = node.getBluetoothDevice().getAddress();
                            Logger.i(TAG, new Object[] {"mDeviceName=" + name});
                            // Without an address there is nothing to identify the device, so
                            // neither the service message nor PairActivity is sent.
                            if (TextUtils.isEmpty(identify)) {
                                return;
                            }
                            // Type 10038 carries the chosen name and address to the service before
                            // PairActivity opens.
                            DeviceDialogMessage msg = new DeviceDialogMessage();
                            msg.setMessageType(10038);
                            msg.setDeviceName(name);
                            msg.setDeviceIdentify(identify);

                            try {
                                if (WearServiceManager.getBoundService() == null) {
                                    Logger.i(TAG, "wear service binder is null,so return");
                                    initWearService();
                                }
                                if (WearServiceManager.getBoundService() != null) {
                                    WearServiceManager.getBoundService().dialogMessage(msg, null);
                                }
                            } catch (RemoteException e) {
                                Logger.i(TAG, "RemoteException: " + e.getMessage());
                            }
                            Intent intent = new Intent(SearchReusltActivity.this,
                                    PairActivity.class);
                            // PairActivity receives the list position plus the same name and
                            // address under these extra keys.
                            intent.putExtra("SELECT_ID", position);
                            intent.putExtra("deviceName", name);
                            intent.putExtra("deviceIdentify", identify);
                            startActivity(intent);
                        }
                    }
                });
            }
        });
    }

    /**
     * Listens only for ACTION_STATE_CHANGED; the receiver is unregistered in onDestroy.
     */
    public final void registerBluetoothReceiver() {
        mBluetoothReceiver = new BluetoothListenerReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(mBluetoothReceiver, filter);
    }

    /**
     * Binds first if needed, then hands mDialogCallback to the service with type 10033. If there
     * is still no binder, nothing is registered and no results arrive.
     */
    public final void registerCallback() {
        Logger.i(TAG, "registerCallback method ");
        if (WearServiceManager.getBoundService() == null){
            Logger.i(TAG, "wear service binder is null");
            initWearService();
        }
        DeviceDialogMessage msg = new DeviceDialogMessage();
        msg.setMessageType(10033);
        try {
            if (WearServiceManager.getBoundService() != null) {
                WearServiceManager.getBoundService().dialogMessage(msg, mDialogCallback);
            }
        } catch (RemoteException e) {
            Logger.i(TAG, "RemoteException: " + e.getMessage());
        }
    }

    /**
     * Static and holding a weak reference, so queued messages do not keep a finished activity
     * reachable. A message arriving after the activity is collected is dropped.
     */
    public static class MainHandler extends Handler {
        public final WeakReference activityRef;

        public MainHandler(SearchReusltActivity activity) {
            super(Looper.getMainLooper());
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Logger.i(TAG, "handler msg.what=" + msg.what);
            if (activityRef.get() != null) {
                switch (msg.what) {
                    case FAIL_PAIRED_VIEW:
                        postShowFailed((SearchReusltActivity) activityRef.get());
                        break;
                    case SUCCESS_PAIRED_VIEW:
                        postShowSuccess((SearchReusltActivity) activityRef.get());
                        break;
                    case SHOW_DATA_RELATED_VIEW:
                        postShowResults((SearchReusltActivity) activityRef.get());
                        break;
                    case ACTION_FIND_FINISH:
                        postScanEnd((SearchReusltActivity) activityRef.get());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Inner class, so it reads and writes the activity's mCancelled and mHandler directly;
     * onReceive runs on the main thread.
     */
    public class BluetoothListenerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // The default 0 matches neither STATE_OFF nor STATE_ON, so a broadcast without
                    // the extra changes nothing.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    if (state == BluetoothAdapter.STATE_OFF) {
                        Logger.i(TAG, "onReceive bluetooth closed");
                        // Only the first OFF during an active search finishes it; the flag stops a
                        // second cancel and finish message.
                        if (!mCancelled) {
                            mCancelled = true;
                            cancelScan();
                            Logger.i(TAG, "bluetooth is close so send handler finish");
                            mHandler.sendEmptyMessage(ACTION_FIND_FINISH);
                        }
                    } else if (state == BluetoothAdapter.STATE_ON) {
                        // Bluetooth turning on from any source dismisses the enable dialog, clears
                        // the cancelled state and restarts the search from scratch.
                        DialogUtil.closeBluetoothDialog();
                        mCancelled = false;
                        postBeginScan(SearchReusltActivity.this);
                        Logger.i(TAG, "onReceive bluetooth open");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The service calls these methods over binder, so they do not run on the UI thread.
     */
    public class DialogCallback extends IBluetoothDialogAidlCallback.Stub {
        @Override
        public void onSetList(final List list, boolean isInsertFlag, int location) {
            Logger.i(TAG, "isInsertFlag:" + isInsertFlag + " location:" + location);
            if (list == null || list.size() == 0) {
                return;
            }
            Logger.i(TAG, "deviceList.size()=" + list.size());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.i(TAG, "handler update");
                    if (!mCancelled) {
                        // mCancelled is checked on the UI thread when the runnable runs, not when
                        // the list arrived, so an item tap that cancelled in between still wins.
                        mAdapter.setDeviceList(list);
                        mHandler.sendEmptyMessage(SHOW_DATA_RELATED_VIEW);
                    }
                }
            });
        }

        @Override
        public void onScanFinished() {
            Logger.i(TAG, "handler finish");
            // Runs on the binder thread; the handler message moves the view work to the main
            // looper.
            if (!mCancelled) {
                mHandler.sendEmptyMessage(ACTION_FIND_FINISH);
            }
        }

        @Override
        public void onSetNameFilter(List nameList) {
            // Name filters pushed by the service are only logged.
            Logger.i(TAG, "onSetNameFilter: " + nameList.toString());
        }
    }
}
