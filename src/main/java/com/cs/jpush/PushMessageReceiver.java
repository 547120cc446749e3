/*
 * Receives JPush callbacks. Most of them only log what arrived. When a notification is tapped,
 * onNotifyMessageOpened picks an activity from the saved login type and the "page" number in the
 * notification extras, then starts it from this non-activity context. Alias, tag, tag-check and
 * mobile-number results are handed to the JPushManager singleton before the base class handles
 * them. Custom messages pass from onMessage to handleCustomMessage.
 */
package com.cs.jpush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.cs.activity.Activity_GoVip;
import com.cs.activity.Activity_UserUp;
import com.cs.activity.ChatActivity;
import com.cs.activity.Details_Activity;
import com.cs.activity.Get_Money_List;
import com.cs.activity.Get_SyJiFen_List;
import com.cs.activity.LoginActivity;
import com.cs.yiyun.MainActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.json.JSONObject;

public class PushMessageReceiver extends JPushMessageReceiver {

    /**
     * Reads the message text and extra only while MainActivity.exitFlag is true.
     */
    private void handleCustomMessage(Context context, CustomMessage msg) {
        if (MainActivity.exitFlag) {
            String message = msg.message;
            String messageExtra = msg.extra;
        }
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Log.e("jiguang", "[onNotifyMessageOpened] " + message);
        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        // The login type comes from the "user" preferences and is empty when unset. Only the value
        // "tuer" is routed by page; every other value goes to LoginActivity.
        String type = sp.getString("login", "");

        // A Throwable from any step, such as extras that are not valid JSON, is caught and
        // dropped, so the tap then opens nothing.
        try {
            Intent intent;
            String msg = message.notificationExtras;
            if (type.equals("tuer")) {
                //按推送附带的 page 跳转
                //1  跳转到详情
                JSONObject json = new JSONObject(msg);
                Log.i("extras", "extras" + json);
                // optInt yields 0 when "page" is absent or not numeric, which leads to the final
                // else and LoginActivity. A string such as "2" is read as 2.
                int page = json.optInt("page");
                if (page == 1) {
                    String fuserid = json.optString("fuserid");
                    // Page 1 opens Details_Activity with the fuserid extra and returns at once, so
                    // the shared start at the end of the method does not run a second time.
                    intent = new Intent(context, Details_Activity.class);
                    Bundle map = new Bundle();
                    map.putString(JPushInterface.EXTRA_NOTIFICATION_TITLE, message.notificationTitle);
                    map.putString(JPushInterface.EXTRA_ALERT, message.notificationContent);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("fuserid", fuserid);
                    context.startActivity(intent);
                    return;
                }
                //2 开通高级会员
                else if (page == 2) {
                    // Pages 2, 3, 4, 8, 9 and 10 only choose the target class here. Pages 3, 4 and
                    // 9 share Activity_UserUp. The flags and the start come after the chain.
                    intent = new Intent(context, Activity_GoVip.class);
                    Bundle map = new Bundle();
                    map.putString(JPushInterface.EXTRA_NOTIFICATION_TITLE, message.notificationTitle);
                    map.putString(JPushInterface.EXTRA_ALERT, message.notificationContent);
                }
                else if (page == 3) {
                    intent = new Intent(context, Activity_UserUp.class);
                    Bundle map = new Bundle();
                    map.putString(JPushInterface.EXTRA_NOTIFICATION_TITLE, message.notificationTitle);
                    map.putString(JPushInterface.EXTRA_ALERT, message.notificationContent);
                }
                else if (page == 4) {
                    intent = new Intent(context, Activity_UserUp.class);
                    Bundle map = new Bundle();
                    map.putString(JPushInterface.EXTRA_NOTIFICATION_TITLE, message.notificationTitle);
                    map.putString(JPushInterface.EXTRA_ALERT, message.notificationContent);
                }
                else if (page == 8) {
                    intent = new Intent(context, Get_SyJiFen_List.class);
                    Bundle map = new Bundle();
                    map.putString(JPushInterface.EXTRA_NOTIFICATION_TITLE, message.notificationTitle);
                    map.putString(JPushInterface.EXTRA_ALERT, message.notificationContent);
                }
                else if (page == 9) {
                    intent = new Intent(context, Activity_UserUp.class);
                    Bundle map = new Bundle();
                    map.putString(JPushInterface.EXTRA_NOTIFICATION_TITLE, message.notificationTitle);
                    map.putString(JPushInterface.EXTRA_ALERT, message.notificationContent);
                }
                else if (page == 10) {
                    intent = new Intent(context, Get_Money_List.class);
                    Bundle map = new Bundle();
                    map.putString(JPushInterface.EXTRA_NOTIFICATION_TITLE, message.notificationTitle);
                    map.putString(JPushInterface.EXTRA_ALERT, message.notificationContent);
                }
                //11  有收到礼物
                else if (page == 11) {
                    // Page 11 opens a one-to-one chat. It builds a C2C ChatInfo from fuserid and
                    // fnickname, and fheadpic is appended to a fixed host to form the avatar URL.
                    final Bundle bundle = new Bundle();
                    ChatInfo chatInfo = new ChatInfo();
                    chatInfo.setType(TIMConversationType.C2C);
                    String fuserid = json.optString("fuserid");
                    String fnickname = json.optString("fnickname");
                    String fheadpic = json.optString("fheadpic");
                    chatInfo.setId(fuserid);
                    chatInfo.setChatName(fnickname);
                    //调到聊天
                    Intent intentchat = new Intent(context, ChatActivity.class);
                    intentchat.putExtra("chatInfo", chatInfo);
                    intentchat.putExtra("getliwu", "0");//弹出收到礼物提示
                    intentchat.putExtra("dfuserimg", "http://static.service.example/" + fheadpic);
                    // Only NEW_TASK is set here, without CLEAR_TOP. The method returns before the
                    // shared flags are applied.
                    intentchat.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    bundle.putString(JPushInterface.EXTRA_NOTIFICATION_TITLE, message.notificationTitle);
                    bundle.putString(JPushInterface.EXTRA_ALERT, message.notificationContent);
                    context.startActivity(intentchat);
                    return;
                }
                //默认跳转
                else {
                    // Any other page number, including 0 from missing extras, opens LoginActivity
                    // with the title and text as extras.
                    intent = new Intent(context, LoginActivity.class);
                    Bundle map = new Bundle();
                    map.putString(JPushInterface.EXTRA_NOTIFICATION_TITLE, message.notificationTitle);
                    map.putString(JPushInterface.EXTRA_ALERT, message.notificationContent);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtras(map);
                }
            }
            //跳转默认页面
            else {
                // Users whose login type is not "tuer" always land on LoginActivity, whatever the
                // extras hold.
                intent = new Intent(context, LoginActivity.class);
                Bundle map = new Bundle();
                map.putString(JPushInterface.EXTRA_NOTIFICATION_TITLE, message.notificationTitle);
                map.putString(JPushInterface.EXTRA_ALERT, message.notificationContent);
                intent.putExtras(map);
            }
            // NEW_TASK is needed because the context here is not an activity. CLEAR_TOP reuses an
            // existing instance of the target and clears the activities above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e("jiguang", "[onMultiActionClicked] 用户点击了通知栏按钮");
        // The extra under this key names which notification button was pressed.
        String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.e("jiguang", "[onMultiActionClicked] 用户点击了通知栏按钮");
        }
        // A click with no button extra stops here, after the logging above.
        if (nActionExtra == null) {
            Log.d("jiguang", "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        // The three known keys and any other value are only logged.
        if (nActionExtra.equals("my_extra1")) {
            Log.e("jiguang", "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            Log.e("jiguang", "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            Log.e("jiguang", "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Log.e("jiguang", "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        Log.e("jiguang", "[onConnected] " + isConnected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e("jiguang", "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        Log.e("jiguang", "[onNotifyMessageArrived] " + message);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        Log.e("jiguang", "[onNotifyMessageDismiss] " + message);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e("jiguang", "[onMessage] " + customMessage);
        // Every custom message is logged first and then passed on.
        handleCustomMessage(context, customMessage);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        Log.e("jiguang", "[onRegister] " + registrationId);

    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        // The result goes to JPushManager first, and then to the base class.
        JPushManager.getInstance().handleAliasResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        JPushManager.getInstance().handleTagResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        JPushManager.getInstance().handleCheckTagResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }


    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        JPushManager.getInstance().handleMobileNumberResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        // The base class runs first, then the notification state and its source are logged.
        super.onNotificationSettingsCheck(context, isOn, source);
        Log.e("jiguang", "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);
    }
}
