/*
 * Runs an Android Service that, in onCreate, takes the shared audio call manager and video player
 * from their holders, initializes each and attaches one listener to each; onDestroy removes both
 * listeners and destroys both holder instances. In both listeners only onInvited does real work,
 * and onLineBusy logs. onInvited reads the stored token and passes it, with the sender id, to
 * fetchUserAndCall, tagged "call" for audio or "Videocall" for video. fetchUserAndCall posts the
 * sender id to a profile endpoint asynchronously and, on a code of "1", fills a UserModel and
 * opens the matching incoming-call screen.
 */
package com.ui.videolayout;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import call.audio.core.CallManager;
import call.audio.core.CallManagerHolder;
import call.audio.core.CallManagerListener;

import app.live.player.PlayerController;
import app.live.player.PlayerEventListener;
import call.video.PlayerHolder;

import com.cs.entity.GetOther;
import com.google.gson.Gson;
import com.ui.TRTCVideoCallActivity;
import com.ui.UserModel;
import com.belmeza.ui.TRTCAudioCallActivity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CallService extends Service {
    private CallManager callManager;
    private PlayerController videoCallManager;
    public CallService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Each manager is initialized before its listener is attached, and onDestroy undoes the
        // steps in reverse per manager: listener removed first, then the holder instance
        // destroyed.
        callManager = CallManagerHolder.getInstance(this);
        callManager.init();
        callManager.addListener(audioCallListener);
        videoCallManager = PlayerHolder.getInstance(this);
        videoCallManager.init();
        videoCallManager.setPlayListener(videoCallListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        callManager.removeListener(audioCallListener);
        CallManagerHolder.destroyInstance();
        videoCallManager.removeListener(videoCallListener);
        PlayerHolder.destroyInstance();
    }

    /**
     * Field initializers run during construction, before onCreate, so this listener is already
     * non-null when onCreate registers it.
     */
    private CallManagerListener audioCallListener = new CallManagerListener() {
        @Override
        public void onError(int code, String message) {

        }

        @Override
        public void onInviteeListUpdated(List<String> users) {

        }

        @Override
        public void onUserJoined(String user) {

        }

        @Override
        public void onCallEnded() {

        }

        @Override
        public void onUserAudioAvailable(String user, boolean isAudioAvailable) {

        }

        @Override
        public void onCallCancelled() {

        }

        @Override
        public void onLineBusy(String userId) {
            Log.i("onLineBusy",userId);
        }

        @Override
        public void onInvited(String sender, List<String> receiverList, boolean isFromGroup, int callType) {
            // When no token has been saved, the default "" is used and the lookup request is still
            // sent with that value.
            SharedPreferences preferences =  getSharedPreferences("user", Context.MODE_PRIVATE);
            String token = preferences.getString("token","");
            // The exact tag "call" later selects the audio screen; any other tag selects the video
            // screen.
            fetchUserAndCall(token,sender,"call");
        }

        @Override
        public void onCallTimeout() {

        }

        @Override
        public void onUserVolume(Map<String, Integer> volumeMap) {

        }

        @Override
        public void onUserLeft(String userId) {

        }

        @Override
        public void onUserRejected(String user) {

        }

        @Override
        public void onNoResponse(String user) {

        }

    };

    /**
     * Like the audio listener, this is built at construction time, so it exists before onCreate
     * hands it to setPlayListener.
     */
    private PlayerEventListener videoCallListener = new PlayerEventListener() {


        @Override
        public void onInvited(String sender, List<String> receiverList, boolean isFromGroup, int callType) {
            Log.i("tenxun","onInvited");
            SharedPreferences preferences =  getSharedPreferences("user", Context.MODE_PRIVATE);
            String token = preferences.getString("token","");
            // "Videocall" is not "call", so this path always ends in the video call screen.
            fetchUserAndCall(token,sender,"Videocall");
        }

        @Override
        public void onUserAudioAvailable(String user, boolean isAudioAvailable) {

        }

        @Override
        public void onLineBusy(String userId) {
            Log.i("onLineBusy",userId);
        }

        @Override
        public void onInviteeListUpdated(List<String> users) {

        }

        @Override
        public void onUserJoined(String user) {

        }

        @Override
        public void onCallEnded() {

        }

        @Override
        public void onCallCancelled() {

        }

        @Override
        public void onCallTimeout() {

        }

        @Override
        public void onUserVideoAvailable(String user, boolean isVideoAvailable) {

        }


        @Override
        public void onUserVolume(Map<String, Integer> volumeMap) {

        }

        @Override
        public void onUserLeft(String userId) {

        }

        @Override
        public void onUserRejected(String user) {

        }

        @Override
        public void onNoResponse(String user) {

        }

    };

    // Looks up the caller's profile, then opens the audio or video call screen.
    private void fetchUserAndCall(String token,String userId,final String callType){
        // A new client is built on each invite, and enqueue returns at once, so this method
        // finishes before the profile lookup does.
        OkHttpClient client = new OkHttpClient();
        Map<String, String> params = new HashMap<>();
        // Gson turns the single-entry map into a body of the form {"fuserid":"<sender id>"}.
        params.put("fuserid", userId);
        Gson gson=new Gson();
        String paramss=gson.toJson(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(paramss));
        Request.Builder builder = new Request.Builder();
        builder.url("https://api.videochat.example//rest/video_v1_getOtherDetail");
        // The token goes in a header literally named "token".
        builder.addHeader("token", token);
        builder.post(requestBody);
        Request request = builder.build();
        // OkHttp invokes these callbacks on its own worker thread, so the activity start below is
        // issued from that thread, not the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read once as a string. The code is compared through toString, so
                    // a numeric 1 and a string "1" both give "1" and both pass the check.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    String code = jsonObject.get("code").toString();
                    if (code.equals("1")) {
                        Gson gson = new Gson();
                        // The whole reply is re-serialized and mapped by Gson onto GetOther, whose
                        // data part supplies the avatar path, user id and nickname.
                        GetOther other = gson.fromJson(jsonObject.toString(), GetOther.class);
                        UserModel chatModel = new UserModel();
                        // The avatar URL is a fixed file-host prefix followed by the headpic
                        // value, e.g. "a.png" becomes the prefix plus "a.png".
                        chatModel.userAvatar = "http://files.videochat.example/" + other.getData().getHeadpic();
                        chatModel.userId = other.getData().getUserid();
                        chatModel.userName = other.getData().getNickname();

                        if (callType.equals("call")){
                            TRTCAudioCallActivity.startIncomingCall(CallService.this, chatModel,null);
                        }else {
                            TRTCVideoCallActivity.startIncomingCall(CallService.this, chatModel,null);
                        }

                    }
                } catch (Exception e){
                    // A missing "code" key, unparsable JSON or a null data part all throw; the
                    // throw lands here, is printed, and no call screen opens.
                    e.printStackTrace();
                }
            }
        });
    }
}
