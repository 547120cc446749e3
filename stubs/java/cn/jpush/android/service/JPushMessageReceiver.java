/*
 * Stand-in for JPush's receiver base (see cn.jpush.android.api.JPushInterface): turns the push
 * service's broadcasts into its callbacks. With no network there is no connection, registration,
 * command or notification button to tell of, so those callbacks are never called here.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.HashSet;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = String.valueOf(intent.getAction());
        if (action.equals(JPushInterface.ACTION_MESSAGE_RECEIVED)) {
            CustomMessage message = new CustomMessage();
            message.message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
            message.extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            onMessage(context, message);
        } else if (action.equals(JPushInterface.ACTION_OPERATION_RESULT)) {
            JPushMessage result = new JPushMessage();
            result.errorCode = intent.getIntExtra("errorCode", 0);
            result.alias = intent.getStringExtra("alias");
            String[] tags = intent.getStringArrayExtra("tags");
            result.tags = tags == null ? null : new HashSet<>(Arrays.asList(tags));
            result.checkTag = intent.getStringExtra("checkTag");
            result.tagCheckStateResult = intent.getBooleanExtra("tagCheckStateResult", false);
            result.mobileNumber = intent.getStringExtra("mobileNumber");
            String operation = String.valueOf(intent.getStringExtra(JPushInterface.EXTRA_OPERATION));
            if (operation.equals("alias")) onAliasOperatorResult(context, result);
            else if (operation.equals("tag")) onTagOperatorResult(context, result);
            else if (operation.equals("checktag")) onCheckTagOperatorResult(context, result);
            else if (operation.equals("mobile")) onMobileNumberOperatorResult(context, result);
        } else if (action.equals(JPushInterface.ACTION_NOTIFICATION_OPENED) || action.equals(JPushInterface.ACTION_NOTIFICATION_RECEIVED)) {
            NotificationMessage message = new NotificationMessage();
            message.notificationTitle = intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            message.notificationContent = intent.getStringExtra(JPushInterface.EXTRA_ALERT);
            message.notificationExtras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            if (action.equals(JPushInterface.ACTION_NOTIFICATION_OPENED)) onNotifyMessageOpened(context, message);
            else onNotifyMessageArrived(context, message);
        }
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) { }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) { }

    /**
     * onReceive never calls this, since no broadcast it handles stands for a dismissed
     * notification, unlike JPush, which calls it when the user clears a notification it showed.
     */
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) { }

    public void onMultiActionClicked(Context context, Intent intent) { }

    public void onMessage(Context context, CustomMessage message) { }

    public void onConnected(Context context, boolean isConnected) { }

    public void onRegister(Context context, String registrationId) { }

    public void onCommandResult(Context context, CmdMessage message) { }

    public void onAliasOperatorResult(Context context, JPushMessage message) { }

    public void onTagOperatorResult(Context context, JPushMessage message) { }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) { }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) { }

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) { }
}
