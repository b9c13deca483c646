/*
 * Forwards chosen status-bar notifications, and their removals, to HandleIntentService as explicit
 * intents with a push or delete action. Each callback hands the work to ThreadUtil.execute,
 * flattens the notification into a Bundle of string and int entries, and runs it through a chain
 * of filters before sending. Posts go through isIgnoredNotification, buildNotificationBundle,
 * isBundleFiltered (shouldFilterBundle, then shouldFilterText) and sendPushIntent. Removals go
 * through checkDefaultSms, two flag tests, dispatchRemovedNotification and sendDeleteIntent. Both
 * paths ask getMsgType for the numeric type they send, and rely on isAppPushEnabled, which reads a
 * global switch, a content-provider list and the mPushApp set filled in onCreate.
 */
package com.altania.tdservicesmgr;

import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.altania.tdcommonmodel.application.BaseApplication;
import com.altania.tddeviceswitchmgr.TdDeviceSwitchManager;

import haf.util.TlvUtil;
import com.evrabex.health.tools.ResourceUtils;
import haf.util.ThreadUtil;

import log.Logger;

import app.notification.NotificationHelper;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class NotificationPushListener extends NotificationListenerService {
    public static final String TAG = "NotificationPushListener";

    /**
     * Used by dispatchRemovedNotification when the removal bundle has no "data_key" entry or maps
     * it to null.
     */
    public static final String KEY_DEFAULT = "com.altania.wear.notify.defkey";

    /**
     * Table queried by isAppPushEnabled; the package name is compared against the "name" column of
     * each row.
     */
    public static final String NOTIFICATION_LIST_URI =
            "content://" + TdNotificationContentProvider.AUTHORITY + "/" + "NotificationList";

    /**
     * Fallback allow-list of exact package names, consulted only when the provider query yields no
     * match. It is filled once by initPushPackages during onCreate and is only read afterwards,
     * from the background tasks.
     */
    public Set mPushApp = new HashSet(7);

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        Logger.i(TAG, "onListenerConnected");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.i(TAG, "NotificationPushListener onCreate");
        // The service start is tried only when an adapter exists and is switched on. Setting the
        // package keeps the implicit action inside this app. A failed start is only logged, so
        // listener creation still reaches initPushPackages.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (null != adapter && (adapter.getState() == BluetoothAdapter.STATE_ON)) {
            Intent startServiceIntent = new Intent();
            startServiceIntent.setAction("com.altania.bone.action.StartWearService");
            startServiceIntent.setPackage(BaseApplication.getContext().getPackageName());
            try {
                BaseApplication.getContext().startService(startServiceIntent);
            } catch (IllegalStateException | SecurityException ex) {
                Logger.error(TAG, "start phone service fail");
            }
        }
        // Must run before any notification is handled, because isAppPushEnabled falls back on
        // mPushApp.
        initPushPackages();
    }

    @Override
    public IBinder onBind(final Intent intent) {
        Logger.i(TAG, "onBind enter...");
        return super.onBind(intent);
    }

    @Override
    public boolean onUnbind(final Intent intent) {
        Logger.i(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.i(TAG, "onDestroy");
    }

    @Override
    public void onNotificationPosted(final StatusBarNotification sbn) {
        if (null != sbn) {
            handlePostedNotification(sbn);
        } else {
            Logger.i(TAG, "onNotificationPosted StatusBarNotification Object is Null");
        }
    }

    @Override
    public void onNotificationRemoved(final StatusBarNotification sbn) {
        if (null != sbn) {
            Logger.i(TAG, "onNotificationRemoved, Notification : " + sbn.toString());
            handleRemovedNotification(sbn);
        } else {
            Logger.i(TAG, "NotificationPushListener onNotificationRemoved");
        }
    }

    public final void handlePostedNotification(final StatusBarNotification sbn) {
        Logger.i(TAG, "handleNotificationInDaemonService, Notification is " + sbn.toString());
        // The filtering may query a content provider, so it runs off the callback thread with sbn
        // captured by the closure. The cheap checks on the raw notification come first, then the
        // bundle is built, and only a bundle that passes every filter is sent.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                if (isIgnoredNotification(sbn)) {
                    return;
                }

                Bundle bundle = buildNotificationBundle(sbn);
                if (isBundleFiltered(bundle)) {
                    return;
                }

                sendPushIntent(bundle);
            }
        });
    }

    public final void handleRemovedNotification(final StatusBarNotification sbn) {
        // Mirrors the post path for removals, but it builds its own smaller bundle and does its
        // own flag tests instead of calling shouldFilterBundle.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                String defaultSms = NotificationHelper.getSmsAppPackage();
                String packageName = sbn.getPackageName();
                // When the notification is null, flags stays -1, which has every bit set. The
                // FLAG_NO_CLEAR test below is then true and the task returns early, before
                // notification is used again.
                int flags = -1;
                int id = sbn.getId();

                if (checkDefaultSms(defaultSms, packageName, id)) {
                    return;
                }

                Notification notification = sbn.getNotification();
                if (notification != null) {
                    flags = notification.flags;
                }
                if ((flags & Notification.FLAG_NO_CLEAR) == Notification.FLAG_NO_CLEAR) {
                    Logger.i(TAG, "onNotificationRemoved, no_clear message filter,return");
                    return;
                }

                // This is an exact comparison, not a bit test. Flags equal to FLAG_ONGOING_EVENT
                // alone are dropped, while flags with that bit plus any other bit pass here.
                if (flags == Notification.FLAG_ONGOING_EVENT) {
                    Logger.i(TAG, "onNotificationRemoved, ongoing message filter,return");
                    return;
                }

                String tag = sbn.getTag();
                String channelId = "";
                if (notification != null) {
                    channelId = notification.getChannelId();
                }
                // Uses the same key names that buildNotificationBundle writes, so
                // dispatchRemovedNotification reads them the same way. Flags, title and text are
                // not included.
                Bundle b = new Bundle();
                b.putString("data_package_name", sbn.getPackageName());
                b.putString("data_tag", tag);
                b.putString("data_key", sbn.getKey());
                b.putInt("data_noty_id", id);
                b.putString("data_channel_id", channelId);
                b.putString("data_category", notification.category);
                dispatchRemovedNotification(b);
            }
        });
    }

    /**
     * Returns true only when packageName is non-empty, defaultSms is non-empty and equal to it,
     * TlvUtil.isEmuiDevice() is true, and id is 1390. The removal path passes the package from
     * NotificationHelper.getSmsAppPackage. isIgnoredNotification applies the same rule to posts,
     * using TlvUtil.getDefaultSmsPackage instead.
     */
    public final boolean checkDefaultSms(String defaultSms, String packageName, int id) {
        Logger.i(TAG, "defaultSms:" + defaultSms);

        // Notification 1390 of the default SMS app on EMUI devices is filtered out
        if (packageName != null && !packageName.equals("") && !TextUtils.isEmpty(defaultSms) && defaultSms.equals(
                packageName) && TlvUtil.isEmuiDevice()
                && ((id == 1390))) {
            Logger.i(TAG, "EMUI 1390 sms, filter");
            return true;
        }

        return false;
    }

    /**
     * Adds ten fixed package names. Adding one twice is harmless because the set ignores
     * duplicates, and nothing in this class removes entries.
     */
    public final void initPushPackages() {
        mPushApp.add("com.android.server.telecom");
        mPushApp.add("com.android.phone");
        mPushApp.add("com.samsung.android.dialer");
        mPushApp.add("com.android.dialer");
        mPushApp.add("com.google.android.dialer");
        mPushApp.add("com.android.contacts");
        mPushApp.add("com.huawei.contacts");
        mPushApp.add("com.android.incallui");
        mPushApp.add("com.arcvideo.patrol");
        mPushApp.add("com.android.mms");
    }

    /**
     * Returns false for an empty name or when the global notification switch is off, whatever the
     * lists hold. Otherwise it scans every provider row for a case-insensitive match on "name" and
     * returns true on the first hit. With no hit, or after an SQLException, it falls back to an
     * exact, case-sensitive mPushApp lookup. Example: "Com.Example.App" matches a row holding
     * "com.example.app" but never a set entry.
     */
    public final boolean isAppPushEnabled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        if (!TdDeviceSwitchManager.getInstance().isNotificationEnabled()) {
            Logger.error(TAG, "isAppPushEnable false");
            return false;
        }
        Uri queryUri = Uri.parse(NOTIFICATION_LIST_URI);
        ContentResolver resolver = getContentResolver();
        // The query may return null. Try-with-resources skips close for a null resource, and it
        // closes the cursor on the early return inside the loop.
        try (Cursor null_if_bad_uri = resolver.query(queryUri, null, null, null, null)) {
            if (null_if_bad_uri != null && null_if_bad_uri.getCount() > 0) {
                while (null_if_bad_uri.moveToNext()) {
                    if (packageName.equalsIgnoreCase(null_if_bad_uri.getString(
                            null_if_bad_uri.getColumnIndex("name")))) {
                        return true;
                    }
                }
            }
        } catch (SQLException e) {
            Logger.i(TAG, "isAppPushEnable SQLException");
        }

        // Reached when the provider gave no match, gave no rows, or failed.
        return mPushApp.contains(packageName);
    }

    /**
     * isMissedCall.
     * should check if phone miss call
     */
    public final boolean isMissedCall(String packageName, String tag, String channelId) {
        // Checks run in order and the first match returns. For this package, either a tag
        // containing MISSEDCALL or a channel id containing PHONE_MISS counts.
        if (TextUtils.equals(packageName, "com.android.phone")) {
            if (!TextUtils.isEmpty(tag) && tag.toUpperCase(Locale.ENGLISH).contains("MISSEDCALL")) {
                return true;
            }
        }

        if (TextUtils.equals(packageName, "com.android.phone")) {
            if (!TextUtils.isEmpty(channelId) && channelId.toUpperCase(Locale.ENGLISH).contains("PHONE_MISS")) {
                Logger.i(TAG, "PHONE_MISS channel found");
                return true;
            }
        }

        // Every notification from this package counts as a missed call, whatever its tag or
        // channel.
        if (TextUtils.equals(packageName, "com.android.server.telecom")) {
            return true;
        }

        if (TextUtils.equals(packageName, "com.samsung.android.dialer")) {
            if (!TextUtils.isEmpty(tag) && tag.toUpperCase(Locale.ENGLISH).contains("MISSEDCALL")) {
                return true;
            }
        }

        if (TextUtils.equals(packageName, "com.android.dialer")) {
            if (!TextUtils.isEmpty(tag) && tag.toUpperCase(Locale.ENGLISH).contains("MISSEDCALL")) {
                return true;
            }
        }

        if (TextUtils.equals(packageName, "com.google.android.dialer")) {
            if (!TextUtils.isEmpty(tag) && tag.toUpperCase(Locale.ENGLISH).contains("MISSEDCALL")) {
                return true;
            }
        }

        if (TextUtils.equals(packageName, "com.android.contacts")) {
            if (!TextUtils.isEmpty(tag) && tag.toUpperCase(Locale.ENGLISH).contains("MISSEDCALL")) {
                return true;
            }
        }

        // Same tag rule as the blocks above, written as a direct return of the contains result.
        if (TextUtils.equals(packageName, "com.huawei.contacts")) {
            if (!TextUtils.isEmpty(tag)) {
                return tag.toUpperCase(Locale.ENGLISH).contains("MISSEDCALL");
            }
        }
        // Any other package, including null, which TextUtils.equals accepts, is not a missed call.
        return false;
    }

    /**
     * Null-safe, because TextUtils.equals treats null as unequal to each literal.
     */
    public final boolean isQqPackage(String packageName) {
        return TextUtils.equals(packageName, "com.tencent.mqq") || TextUtils.equals(packageName,
                "com.tencent.mobileqq") || TextUtils.equals(packageName, "com.tencent.mobileqqi") || TextUtils.equals(
                packageName, "com.tencent.minihd.qq") || TextUtils.equals(packageName, "com.tencent.qqlite")
                || TextUtils.equals(packageName, "com.tencent.eim");
    }

    /**
     * Callers must pass a non-null name, because a switch on a null String throws
     * NullPointerException.
     */
    public final boolean isEmailPackage(String packageName) {
        switch (packageName) {
            case "com.huawei.email":
            case "com.android.email":
            case "com.netease.mobimail":
                return true;
            default:
                return false;
        }
    }

    /**
     * Decides which branch sendDeleteIntent takes. It includes the in-call UI package, which
     * isMissedCall does not check.
     */
    public final boolean isCallPackage(String packageName) {
        switch (packageName) {
            case "com.android.server.telecom":
            case "com.android.phone":
            case "com.android.contacts":
            case "com.android.incallui":
            case "com.huawei.contacts":
            case "com.samsung.android.dialer":
            case "com.android.dialer":
            case "com.google.android.dialer":
                return true;
            default:
                return false;
        }
    }

    /**
     * The first matching branch wins, so order matters. A package equal to the default SMS app
     * gets 2 even if it is also a call package, and the in-call UI package gets 1 before the
     * missed-call test. Anything unmatched keeps 127, which sendDeleteIntent treats as "send
     * nothing". Type 128 belongs to the one package that isIgnoredNotification already drops, so
     * the post path never produces it.
     */
    public final int getMsgType(String packageName, String tag, String channelId) {
        int type;
        String defaultSms = TlvUtil.getDefaultSmsPackage();
        type = 127;
        if (TextUtils.equals(packageName, "com.android.incallui")) {
            type = 1;
        } else if (TextUtils.equals(packageName, defaultSms)) {
            type = 2;
        } else if (TextUtils.equals(packageName, "com.tencent.mm")) {
            type = 3;
        } else if (isQqPackage(packageName)) {
            type = 11;
        } else if (isMissedCall(packageName, tag, channelId)) {
            type = 14;
        } else if (isEmailPackage(packageName)) {
            type = 15;
        } else if (TextUtils.equals(packageName, "com.huawei.intelligent")) {
            type = 128;
        } else {
            Logger.i(TAG, "getMsgType, type is else");
        }

        return type;
    }

    /**
     * Category is tested first, and only for the two contacts packages. The bit tests follow.
     * Flags of -1, set when a notification has no Notification object, fail the FLAG_NO_CLEAR
     * test, so such posts are always filtered. packageName must be non-null for the
     * equalsIgnoreCase calls.
     */
    public final boolean shouldFilterByFlags(String category, int flags, String packageName) {
        Logger.i(TAG, "SDK_LEVEL:" + Build.VERSION.SDK_INT);

        if (!TextUtils.isEmpty(category)) {
            Logger.i(TAG, "onNotificationPosted, category is " + category);
            if ("com.android.contacts".equalsIgnoreCase(packageName) && category.equalsIgnoreCase(
                    Notification.CATEGORY_CALL)) {
                Logger.i(TAG, "onNotificationPosted, 3 in 1 app & not sms message, return");
                return true;
            } else if ("com.huawei.contacts".equalsIgnoreCase(packageName) && category.equalsIgnoreCase(
                    Notification.CATEGORY_CALL)) {
                Logger.i(TAG, "onNotificationPosted, 3 in 1 app & not sms message, return");
                return true;
            }
        }

        if ((flags & Notification.FLAG_NO_CLEAR) == Notification.FLAG_NO_CLEAR) {
            Logger.i(TAG, "onNotificationPosted, no_clear message filter,return");
            return true;
        }

        // FLAG_LOCAL_ONLY is honoured for this one package only; local-only notifications from
        // other apps pass.
        if (packageName.equalsIgnoreCase("com.sdu.didi.psnge") && (flags & Notification.FLAG_LOCAL_ONLY)
                == Notification.FLAG_LOCAL_ONLY) {
            Logger.i(TAG, "onNotificationPosted, local message ,return");
            return true;
        }

        if (flags == Notification.FLAG_ONGOING_EVENT) {
            Logger.i(TAG, "onNotificationPosted, ongoing message filter,return");
            return true;
        }

        // Group summaries are dropped, so only the child notifications of a group are forwarded.
        if ((flags & Notification.FLAG_GROUP_SUMMARY) == Notification.FLAG_GROUP_SUMMARY) {
            Logger.i(TAG, "onNotificationPosted, group summary,return,pkgname is :" + packageName);
            return true;
        }

        return false;
    }

    /**
     * A true filterTag short-circuits to filtered; the caller here passes false. The enable check
     * comes first because it also rejects empty package names before the call, flag and type tests
     * use them.
     */
    public final boolean shouldFilterBundle(Bundle bundle, boolean filterTag) {
        if ((null == bundle) || (filterTag)) {
            return true;
        }

        String packageName = bundle.getString("data_package_name");
        if (!isAppPushEnabled(packageName)) {
            Logger.warn(TAG, "onNotificationPosted, isAppPushEnable false");
            return true;
        }

        Logger.i(TAG, "onNotificationPosted, mPushApp contain " + packageName);

        String tag = bundle.getString("data_tag");
        String channelId = bundle.getString("data_channel_id");
        if (isForbiddenCall(packageName, tag, channelId)) {
            return true;
        }

        String category = bundle.getString("data_category");
        // buildNotificationBundle always writes this key, so the 0 default of getInt is not used
        // on this path.
        int flags = bundle.getInt("data_flags");
        if (shouldFilterByFlags(category, flags, packageName)) {
            Logger.i(TAG, "onNotificationPosted, isNeedFilter!");
            return true;
        }

        // Holds the value read from the "hw_notification_type" extra in buildNotificationBundle,
        // or null when that extra is absent.
        String type = bundle.getString("data_extra_noty_type");
        if (TextUtils.equals(type, "hang_up")) {
            Logger.i(TAG, "notification is repeat!");
            return true;
        }

        return false;
    }

    /**
     * isForbiddenCall.
     * filters call notifications that are forbidden or are not missed calls
     */
    public final boolean isForbiddenCall(String packageName, String tag, String channelId) {
        Logger.i(TAG, "CommonUtil.isForbidden() :" + TlvUtil.getForbiddenState());

        // Stays true unless the tag shows a missed call. It is only read for the in-call UI
        // package, together with bVin.
        boolean bInvalid = true;
        if (!TextUtils.isEmpty(tag)) {
            if (tag.toUpperCase(Locale.ENGLISH).contains("MISSEDCALL")) {
                bInvalid = false;
            }
        }

        boolean bVin = true;
        if (!TextUtils.isEmpty(channelId)) {
            if (channelId.toUpperCase(Locale.ENGLISH).contains("MISSEDCALL")) {
                bVin = false;
            }
        }

        if (TextUtils.equals(packageName, "com.android.dialer") || TextUtils.equals(packageName,
                "com.samsung.android.dialer") || TextUtils.equals(packageName, "com.google.android.dialer")) {
            if (TlvUtil.getForbiddenState() == 1) {
                Logger.i(TAG, "forbidden contacts notification coming1");
                return true;
            } else if (TextUtils.isEmpty(tag) || !tag.toUpperCase(Locale.ENGLISH).contains("MISSEDCALL")) {
                Logger.warn(TAG, " is not missedCall! ");
                return true;
            }
        }

        if (TextUtils.equals(packageName, "com.android.contacts") || TextUtils.equals(packageName,
                "com.huawei.contacts")) {
            if (TlvUtil.getForbiddenState() == 1) {
                Logger.i(TAG, "forbidden contacts notification coming2");
                return true;
            } else if (TextUtils.isEmpty(tag) || !tag.toUpperCase(Locale.ENGLISH).contains("MISSEDCALL")) {
                Logger.warn(TAG, " is not missedCall! ");
                return true;
            }
        }

        if (TextUtils.equals(packageName, "com.android.incallui")) {
            // Example: an empty tag with channel "missedcall_alerts" makes bVin false, so the
            // notification is kept.
            if (bInvalid && bVin) {
                Logger.i(TAG, "onNotificationPosted filterOne incallui is not missedCall");
                return true;
            }
        }

        return false;
    }

    /**
     * This filter can change the bundle. Empty text is replaced by a localized prompt from a
     * string resource looked up by name, and sendPushIntent later sends that text. After the
     * replacement, id 123 or an empty title still rejects the notification. So a post with empty
     * text survives only with a non-empty title and an id other than 123.
     */
    public final boolean shouldFilterText(Bundle bundle, boolean filterTag) {
        if ((null == bundle) || (filterTag)) {
            return true;
        }

        String notificationTitle = bundle.getString("data_extra_title");
        String notificationText = bundle.getString("data_extra_text");
        int notyId = bundle.getInt("data_noty_id", -1);
        if (TextUtils.isEmpty(notificationText)) {
            Logger.warn(TAG, "onNotificationPosted, notificationText is empty");
            notificationText = this.getString(
                    ResourceUtils.getStringId(BaseApplication.getContext(), "IDS_notification_message_prompt"));
            bundle.putString("data_extra_text", notificationText);
            if (notyId == 123) {
                Logger.i(TAG, "onNotificationPosted, notificationText is empty, is sms main notification");
                return true;
            } else if (TextUtils.isEmpty(notificationTitle)) {
                Logger.warn(TAG, "onNotificationPosted, notificationTitle is empty");
                return true;
            }
        }

        // Both title and text must equal the phrase, ignoring case. A single match is not enough.
        if("Push Service".equalsIgnoreCase(notificationText) && "Push Service".equalsIgnoreCase(notificationTitle)) {
            Logger.i(TAG, "onNotificationPosted, push service filter,return");
            return true;
        }

        return false;
    }

    /**
     * Flattens the notification into the bundle read by the filters and by sendPushIntent. With no
     * Notification object, category, title, text and type stay null, flags stays -1 and the
     * channel id is "". Title and text are converted to plain Strings.
     */
    public final Bundle buildNotificationBundle(StatusBarNotification sbn) {
        String category = null;
        int flags = -1;

        String notificationTitle = null;
        String notificationText = null;
        String strNotyType = null;
        Notification notification = sbn.getNotification();
        String channelId = notification != null ? notification.getChannelId() : "";
        if (notification != null) {
            category = notification.category;
            flags = notification.flags;
            Bundle pre21Bundle = notification.extras;
            if (pre21Bundle != null) {
                CharSequence csNotificationTitle = pre21Bundle.getCharSequence(Notification.EXTRA_TITLE);
                if (csNotificationTitle != null) {
                    notificationTitle = csNotificationTitle.toString();
                }
                CharSequence csNotificationText = pre21Bundle.getCharSequence(Notification.EXTRA_TEXT);
                if (csNotificationText != null) {
                    notificationText = csNotificationText.toString();
                }

                strNotyType = pre21Bundle.getString("hw_notification_type");
            }
        }

        String tag = sbn.getTag();
        String packageName = sbn.getPackageName();
        String defaultSms = TlvUtil.getDefaultSmsPackage();
        // Normalizes any package whose name contains the default SMS package. Example: with
        // default "com.example.sms", "com.example.sms.ui" becomes "com.example.sms", so getMsgType
        // later returns 2. packageName must be non-null here, which isIgnoredNotification has
        // already checked.
        if (!TextUtils.isEmpty(defaultSms) && packageName.contains(defaultSms)) {
            packageName = defaultSms;
        }

        int id = sbn.getId();

        Bundle b = new Bundle();
        b.putString("data_tag", tag);
        b.putString("data_package_name", packageName);
        b.putInt("data_noty_id", id);
        b.putString("data_key", sbn.getKey());
        b.putString("data_category", category);
        b.putInt("data_flags", flags);

        b.putString("data_extra_title", notificationTitle);
        b.putString("data_extra_text", notificationText);
        b.putString("data_extra_noty_type", strNotyType);
        b.putString("data_channel_id", channelId);
        return b;
    }

    /**
     * Builds an explicit intent for HandleIntentService. Types 1, 2, 3 and 11 get title_type 2.
     * Type 14 gets title_type 3 plus incoming_type 7. Every other type gets title_type 3.
     */
    public final void sendPushIntent(Bundle bundle) {
        if (null == bundle) {
            return;
        }
        String packageName = bundle.getString("data_package_name");
        String tag = bundle.getString("data_tag");
        String key = bundle.getString("data_key");
        String channelId = bundle.getString("data_channel_id");
        // The default 0 is not used on this path, since buildNotificationBundle always writes the
        // id.
        int id = bundle.getInt("data_noty_id", 0);

        int type = getMsgType(packageName, tag, channelId);
        String notificationTitle = bundle.getString("data_extra_title");
        String notificationText = bundle.getString("data_extra_text");

        Intent serviceIntent = new Intent(this, HandleIntentService.class);
        serviceIntent.setAction("com.altania.bone.ACTION_NOTIFICATION_PUSH");
        Bundle notificationBundle = new Bundle();
        notificationBundle.putInt("type", type);
        switch (type) {
            case 1:
            case 2:
                notificationBundle.putInt("title_type", 2);
                break;
            case 3:
            case 11:
                notificationBundle.putInt("title_type", 2);
                break;
            case 14:
                notificationBundle.putInt("title_type", 3);
                notificationBundle.putInt("incoming_type", 7);
                break;
            default:
                notificationBundle.putInt("title_type", 3);
                break;
        }

        notificationBundle.putString("title", notificationTitle);
        notificationBundle.putInt("text_type", 1);
        notificationBundle.putString("text", notificationText);
        // Both keys carry the same package name. Renaming either one changes the extras
        // HandleIntentService receives.
        notificationBundle.putString("pakagename", packageName);
        notificationBundle.putString("notify_pkg_name", packageName);
        notificationBundle.putString("notify_key", key);
        notificationBundle.putInt("notify_id", id);
        notificationBundle.putString("notify_channel_id", channelId);
        serviceIntent.putExtras(notificationBundle);
        Logger.i(TAG, "start to push notification msg.");
        this.startService(serviceIntent);
    }

    /**
     * shouldFilterBundle runs before shouldFilterText. The text filter therefore rewrites empty
     * text only in bundles that already passed the package, call and flag checks.
     */
    public final boolean isBundleFiltered(Bundle bundle) {
        if (null == bundle) {
            return true;
        }
        if (shouldFilterBundle(bundle, false)) {
            return true;
        }

        if (shouldFilterText(bundle, false)) {
            return true;
        }

        return false;
    }

    /**
     * These checks need only the raw notification, so they run before any bundle is built. The id
     * 1390 rule matches checkDefaultSms, and the one fixed package dropped here is the one
     * getMsgType would map to 128.
     */
    public final boolean isIgnoredNotification(StatusBarNotification sbn) {
        if (sbn == null) {
            return true;
        }

        String defaultSms = TlvUtil.getDefaultSmsPackage();
        String packageName = sbn.getPackageName();
        int id = sbn.getId();
        if (packageName == null) {
            return true;
        }

        if (!TextUtils.isEmpty(defaultSms) && defaultSms.equals(packageName) && TlvUtil.isEmuiDevice()
                && ((id == 1390))) {
            Logger.i(TAG, "EMUI 1390 sms filter ,defaultSms:" + defaultSms);
            return true;
        }

        if ("com.huawei.intelligent".equalsIgnoreCase(packageName)) {
            return true;
        }

        return false;
    }

    /**
     * Nothing is sent when the package name is empty. A missing id is read as 0, and a missing key
     * becomes KEY_DEFAULT.
     */
    public void dispatchRemovedNotification(Bundle bundle) {
        if (null == bundle) {
            return;
        }
        String packageName = bundle.getString("data_package_name");
        String tag = bundle.getString("data_tag");
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        Logger.i(TAG, "onNotificationRemoved" + packageName);
        sendDeleteIntent(NotificationHelper.getSmsAppPackage(), packageName, tag, bundle.getString("data_channel_id"),
                bundle.getInt("data_noty_id"), bundle.getString("data_key", KEY_DEFAULT));
    }

    /**
     * realPakageName becomes smsName when packageName contains it, and packageName otherwise.
     * Example: "com.example.sms.ui" with smsName "com.example.sms" becomes "com.example.sms". Call
     * packages skip isAppPushEnabled and get their type from the tag and channel id. Other
     * packages must be enabled, and their type comes from the package name alone. In both branches
     * a type of 127 sends nothing, so a removal is forwarded only when getMsgType recognizes the
     * package.
     */
    public final void sendDeleteIntent(String smsName, String packageName, String tag, String channelId, int id,
            String key) {
        String realPakageName = smsName;
        if (TextUtils.isEmpty(smsName) || !packageName.contains(smsName)) {
            realPakageName = packageName;
        }
        Logger.debug(TAG, smsName + " ? " + packageName);
        if (isCallPackage(realPakageName)) {
            // Example: a dialer package whose tag lacks MISSEDCALL gets 127 from getMsgType, so no
            // delete intent is sent.
            int msgType = getMsgType(realPakageName, tag, channelId);
            Logger.i(TAG, "onNotificationRemoved,type1 :" + msgType);
            if (127 != msgType) {
                Intent serviceIntent = new Intent(this, HandleIntentService.class);
                serviceIntent.setAction("com.altania.bone.ACTION_NOTIFICATION_DELETE");
                serviceIntent.putExtra("type", msgType);
                serviceIntent.putExtra("notify_pkg_name", realPakageName);
                serviceIntent.putExtra("notify_key", key);
                serviceIntent.putExtra("notify_id", id);
                serviceIntent.putExtra("notify_channel_id", channelId);
                this.startService(serviceIntent);
            }
        } else if (isAppPushEnabled(realPakageName)) {
            // Empty tag and channel id mean missed-call detection cannot match here. Only the
            // package-based types 2, 3, 11, 15 and 128 can be produced.
            int msgType = getMsgType(realPakageName, "", "");
            Logger.i(TAG, "onNotificationRemoved,type2 :" + msgType);
            if (127 != msgType) {
                Intent serviceIntent = new Intent(this, HandleIntentService.class);
                serviceIntent.setAction("com.altania.bone.ACTION_NOTIFICATION_DELETE");
                serviceIntent.putExtra("type", msgType);
                serviceIntent.putExtra("notify_pkg_name", realPakageName);
                serviceIntent.putExtra("notify_key", key);
                serviceIntent.putExtra("notify_id", id);
                serviceIntent.putExtra("notify_channel_id", channelId);
                this.startService(serviceIntent);
            }
        } else {
            Logger.warn(TAG, "onNotificationRemoved,type is else, not support");
        }
    }
}
