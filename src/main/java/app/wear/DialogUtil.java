/*
 * Builds the pairing notice and the Bluetooth prompt dialogs, both non-cancelable and stretched to
 * full display width at the bottom of the screen. Only the Bluetooth prompt is kept in the static
 * dialog field, so closeBluetoothDialog can dismiss it from outside. Its buttons clear that field
 * themselves after reporting the choice to the callback.
 */
package app.wear;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.altania.wear.myinterface.OpenBluetoothCallBack;

import res.StringIds;

import log.Logger;

/**
 * 弹窗工具类
 *
 */
public abstract class DialogUtil {

    /**
     * Holds at most one dialog; setting a new one drops the old reference without dismissing it.
     */
    public static AlertDialog dialog = null;

    /**
     * 设置供系统调用的dialog
     */
    public static AlertDialog setDialog(AlertDialog dialog) {
        DialogUtil.dialog = dialog;
        return dialog;
    }

    /**
     * 关闭蓝牙弹窗
     */
    public static void closeBluetoothDialog() {
        Logger.info("WearUI-DialogUtil", "closeBluetoothDialog method is excute...");
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 设备处于配对和启动状态时的弹框
     */
    public static void showPairedBootDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(StringIds.paired_boot);
        builder.setMessage(StringIds.paired_boot_message);
        // Not cancelable, so back presses and outside touches are ignored and the confirm button
        // is the only way out.
        builder.setCancelable(false);
        builder.setPositiveButton(StringIds.confirm, new DialogInterface.OnClickListener() {
            // AlertDialog dismisses itself after a button click, so this empty listener still
            // closes it.
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        Display d = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // Full display width; with bottom gravity, the dialog spans the screen's lower edge.
        p.width = d.getWidth();
        dialog.getWindow().setAttributes(p);
        dialog.show();
    }

    /**
     * 蓝牙开启提示弹框
     */
    public static void showBluetoothDialog(Context context, final OpenBluetoothCallBack callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(StringIds.bluetooth_not_open);
        builder.setMessage(StringIds.bluetooth_show_content);
        builder.setCancelable(false);
        builder.setPositiveButton(StringIds.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Inside these listeners, dialog is the DialogInterface parameter, not the static
                // field, which setDialog(null) clears afterwards. callback is called without a
                // null check.
                dialog.dismiss();
                callback.openBluetooth();
                setDialog(null);
                Logger.info("DialogUtil", "open bluetooth ");
            }
        });
        builder.setNegativeButton(StringIds.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                callback.negationBluetooth();
                setDialog(null);
            }
        });
        // Stored in the static field before show so closeBluetoothDialog can reach it, replacing
        // any previous reference without dismissing it.
        dialog = builder.create();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        Display d = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = d.getWidth();
        dialog.getWindow().setAttributes(p);
        dialog.show();
    }
}
