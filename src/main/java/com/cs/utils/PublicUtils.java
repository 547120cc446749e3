/*
 * Static helpers for the screens: random strings, formatting of second-based timestamps, app
 * version lookup, pushing nickname and avatar to the IM profile, logging into the video and audio
 * call services, opening a one-to-one chat, and order-keeping removal of duplicates. The methods
 * share no state; each works only on its arguments and the given context.
 */
package com.cs.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.Intent;

import com.audiocall.model.AudioCallImpl;
import com.cs.activity.ChatActivity;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import call.video.PlayerHolder;

public class PublicUtils {

    //随机字符串, 用作上传文件名
    public static String getRandomString(int length) {
        String base = "abcdefghijklmnopqrstuvwxyz0123456789";
        // Each character is drawn uniformly from the 36 letters and digits; a length of zero or
        // less yields an empty string.
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(base.charAt(random.nextInt(base.length())));
        }
        return sb.toString();
    }

    //时间戳(秒)转日期, 用在记录列表
    public static String timedate(String time) {
        // The text must be decimal seconds, or parseLong throws; it is multiplied to milliseconds
        // and formatted in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(time) * 1000));
    }

    //上传用户名和头像到腾讯云
    public static void postImUserName(String nickname, String headpic) {
        HashMap<String, Object> profile = new HashMap<>();
        profile.put(TIMUserProfile.TIM_PROFILE_TYPE_KEY_NICK, nickname);
        profile.put(TIMUserProfile.TIM_PROFILE_TYPE_KEY_FACEURL, headpic);
        // Both callback methods are empty, so the caller is not told whether the profile change
        // went through.
        TIMFriendshipManager.getInstance().modifySelfProfile(profile, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    //视讯sdk登陆
    public static void loginVido(Context context, String userId, String userSig) {
        PlayerHolder.getInstance(context).login(userId, userSig);
    }

    //语音通话登陆
    public static void loginCallImpl(Context context, String userId, String userSig) {
        AudioCallImpl.getInstance(context).login(userId, userSig);
    }

    //秒级时间戳转日期, 如会员到期日
    public static String timedate1(String time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(time) * 1000));
    }

    //时间戳(秒)转时间, 用在动态和评论
    public static String timedate2(String time) {
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date(Long.parseLong(time) * 1000));
    }

    //当前应用的版本号, 与服务器的版本号比较以提示更新
    public static int getAppVersionCode(Context context) {
        try {
            // A failed package lookup returns 0 instead of throwing.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    //版本名称, 设置页显示
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Any exception during the lookup yields an empty string.
            return "";
        }
    }

    //去和对方单聊, type作为"getliwu"交给聊天页
    public static void goToChar(Context context, String type, String userId, String nickname, String headpic) {
        ChatInfo info = new ChatInfo();
        // The chat is opened as a one-to-one conversation keyed by userId; ChatActivity reads the
        // extras under these exact keys.
        info.setType(TIMConversationType.C2C);
        info.setId(userId);
        info.setChatName(nickname);
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("chatInfo", info);
        intent.putExtra("getliwu", type);
        intent.putExtra("dfuserimg", headpic);
        // NEW_TASK is required to start an activity from a context that is not an activity, such
        // as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    //两重循环去重, 保持先后顺序
    public static ArrayList<String> removeDuplicationBy2For(ArrayList<String> list) {
        // Work is done on a copy, so the caller's list is left unchanged.
        ArrayList<String> result = new ArrayList<>(list);
        for (int i = 0; i < result.size(); i++) {
            // Scanning j from the end keeps removals from shifting entries not yet compared; e.g.
            // [a,b,a,c,b] loses index 2 at i=0, then index 3 at i=1, giving [a,b,c]. A null
            // element reached as i throws.
            for (int j = result.size() - 1; j > i; j--) {
                if (result.get(i).equals(result.get(j))) {
                    result.remove(j);
                }
            }
        }
        return result;
    }
}
