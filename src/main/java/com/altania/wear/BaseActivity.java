/*
 * Shared base for the wear screens: on creation it turns on the action bar's up button and, when
 * WearServiceManager has no bound service yet, starts binding one with a callback that forwards to
 * the overridable onStateCallbackRegistered hook. Subclasses call initToolbar after setting their
 * layout, rely on the home item to close the screen, and can throttle repeated taps on one view
 * with isFastDoubleClick.
 */
package com.altania.wear;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.altania.callback.BindWearServiceCallback;

import log.Logger;
import res.IdRes;
import wear.response.WearServiceManager;

public abstract class BaseActivity extends AppCompatActivity {
    private static final String TAG = "WearUI-BaseActivity";

    public Toolbar toolbar;

    public ActionBar actionBar;

    /**
     * Time of the last accepted click in milliseconds; 0 means no click has been accepted yet,
     * which lets the first click pass.
     */
    public long lastClickTime = 0;

    // 防连续点击间隔时间
    public long clickIntervalMillis = 1000;

    public int lastClickId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        initWearService();
    }

    public void initWearService() {
        if (WearServiceManager.getBoundService() == null) {
            Logger.i(TAG, " not init WearService,so init WearService");
            WearServiceManager.bindWearServiceWithCallback(getApplicationContext(), wearServiceCallback);
        }
    }

    /**
     * Handed to bindWearServiceWithCallback; its onBind only calls onStateCallbackRegistered, so
     * subclasses override that method rather than replace this field.
     */
    public BindWearServiceCallback wearServiceCallback = new BindWearServiceCallback() {
        @Override
        public void onBind() {
            Logger.i(TAG, "onBind register callback.");
            onStateCallbackRegistered();
        }
    };

    public void onStateCallbackRegistered() {
        Logger.i(TAG, "registerStateCallBack success ");
    }

    /**
     * Must run after setContentView, because the toolbar is looked up in the current layout. It
     * installs the toolbar as the support action bar and refreshes actionBar, which onCreate may
     * have left null.
     */
    public void initToolbar() {
        toolbar = (Toolbar) findViewById(IdRes.toolbar);
        toolbar.setTitle(getTitle());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public void hideHomeAsUp() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null) {
            switch (item.getItemId()) {
                case android.R.id.home:
                    // 关闭当前页面
                    finish();
                    return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true only when the same id comes again within clickIntervalMillis of the last
     * accepted click. A rejected click does not move the stored time: with 1000 ms, clicks on id 5
     * at 1000, 1500 and 2100 give false, true, false, and a click on another id is accepted at
     * once and becomes the new reference.
     */
    public boolean isFastDoubleClick(int btnId) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (lastClickId == btnId && lastClickTime > 0 && timeD < clickIntervalMillis) {
            Logger.i(TAG, "isFastDoubleClick repeat");
            return true;
        }
        lastClickTime = time;
        lastClickId = btnId;
        return false;
    }
}
