/*
 * Hosts a one-to-one chat screen built on the Tencent IM UI kit's ChatLayout. On each resume it
 * reads its ChatInfo from the fragment arguments and wires the title bar, avatar clicks and a
 * custom message renderer. CustomMessageDraw turns custom message payloads into an admin text
 * bubble, a call-status or text bubble, or an image loaded with Glide. Avatar clicks open another
 * user's detail screen directly. For one profile group without an active VIP period, getUserMsgNum
 * first asks a server endpoint whether a free view remains. initView and the click handler fill
 * the userid and token fields from the "user" SharedPreferences before the renderer and the
 * request read them.
 */
package com.cs.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cs.activity.Details_Activity;
import com.cs.activity.Login_GetCode_Activity;
import com.cs.dialog.VipPopupWindow;
import com.cs.entity.GetMsg;
import com.cs.entity.IndexEntity;
import com.cs.entity.TenXunEntity;
import com.cs.yiyun.MyApplication;
import com.cs.yiyun.R;
import com.google.gson.Gson;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatFragment extends BaseFragment {

    private View mBaseView;
    private ChatLayout mChatLayout;
    private ChatInfo mChatInfo;
    private TitleBarLayout mTitleBar;
    /**
     * Current user's id, read in initView; onDraw compares it with each sender to pick the right
     * or left bubble, so it has to be loaded before messages draw.
     */
    private String userid;
    /**
     * Set on every avatar click just before getUserMsgNum sends it as the token header.
     */
    private String token;
    private MessageLayout messageLayout;

    /**
     * Renderer registered on the message layout; for each custom message it inflates its own
     * content view and adds it to the parent holder before filling it.
     */
    public class CustomMessageDraw implements IOnCustomMessageDrawListener {

        public CustomMessageDraw() {

        }

        @Override
        public void onDraw(ICustomMessageViewGroup parent, MessageInfo msg) {
            TIMCustomElem timCustomElem = (TIMCustomElem) msg.getElement();
            // Messages from this fixed sender id are parsed as TenXunEntity and shown as plain
            // text in a left bubble; all other senders go through GetMsg below.
            if (msg.getFromUser().equals("ybadmin")) {
                Log.i("newdata", new String(timCustomElem.getData()));
                TenXunEntity adminMsg = new Gson().fromJson(new String(timCustomElem.getData()), TenXunEntity.class);
                View contentView = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.item_admin_custom, null, false);
                parent.addMessageContentView(contentView);
                TextView textView = contentView.findViewById(R.id.tx_admin_custom);
                FrameLayout frameLayout = contentView.findViewById(R.id.msg_bubble);
                // When the parsed entity has no data, the inflated view keeps the layout's default
                // text and background.
                if (adminMsg.getData() != null) {
                    textView.setText(adminMsg.getData().getText());
                    frameLayout.setBackgroundResource(R.drawable.tuichat_message_adapter_bubble_left_bg);
                }
            } else {
                // A payload that does not parse as GetMsg leaves customMsg null. The else branch then
                // treats the raw payload string as an image URL to load.
                GetMsg customMsg;
                try {
                    customMsg = new Gson().fromJson(new String(timCustomElem.getData()), GetMsg.class);
                }catch (Exception e){
                    customMsg = null;
                    Log.i("immsg","msg"+new String(timCustomElem.getData())+"---"+e.getMessage());
                }
                Log.i("newdata", new String(timCustomElem.getData()));
                View contentView = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.item_custom, null, false);
                parent.addMessageContentView(contentView);
                ImageView im = contentView.findViewById(R.id.im_custom);
                TextView textView = contentView.findViewById(R.id.tx_custom);
                FrameLayout frameLayout = contentView.findViewById(R.id.msg_bubble);
                if (customMsg != null) {
                    im.setVisibility(View.GONE);
                    String status = "";
                    // Actions 1 to 5 only pick a bracketed label that is written after the switch;
                    // action 6 writes the message text itself and chooses the bubble side; any
                    // other action leaves the layout's text as inflated.
                    switch (customMsg.getAction()) {
                        case 1:
                            status = "[请求通话]";
                            break;
                        case 2:
                            status = "[取消对话]";
                            break;
                        case 3:
                            status = "[拒绝对话]";
                            break;
                        case 4:
                            status = "[无应答]";
                            break;
                        case 5:
                            status = "[通话已结束]";
                            break;
                        case 6:
                            // A message sent by the current user gets the right-hand bubble and
                            // any other sender the left one; with userid "42" and sender "42" the
                            // right bubble is used.
                            if (userid.equals(msg.getFromUser())){
                                textView.setText(customMsg.getText());
                                frameLayout.setBackgroundResource(R.drawable.tuichat_message_adapter_bubble_right_bg);
                            }else {
                                textView.setText(customMsg.getText());
                                frameLayout.setBackgroundResource(R.drawable.tuichat_message_adapter_bubble_left_bg);
                            }
                            break;
                        default:
                            break;
                    }
                    // Status stays empty for action 6 and unknown actions, so their text is not
                    // overwritten here.
                    if (!TextUtils.isEmpty(status)) {
                        textView.setText(status);
                    }
                } else {
                    // The image branch hides the text view and lets Glide fetch the raw payload
                    // string as the image source.
                    textView.setVisibility(View.GONE);
                    Glide.with(getActivity()).load(new String(timCustomElem.getData())).into(im);
                }

            }

        }

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept because initView looks up the chat layout inside it later, once
        // the arguments have been read.
        mBaseView = inflater.inflate(R.layout.fragment_chat, container, false);
        return mBaseView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // exitChat runs only if initView ever ran, which needs a non-null chatInfo argument.
        if(mChatLayout != null) {
            mChatLayout.exitChat();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any voice message playback when the screen leaves the foreground.
        AudioPlayer.getInstance().stopPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle bundle = getArguments();
        // Chat info is read on every resume, so initView and all listener registration run again
        // each time the fragment returns; without a chatInfo argument the screen stays
        // uninitialised.
        mChatInfo = (ChatInfo) bundle.getSerializable("chatInfo");
        if(mChatInfo == null) {
            return;
        }
        initView();
    }

    private void initView() {
        mChatLayout = mBaseView.findViewById(R.id.chat_layout);
        // 单聊组件的默认UI和资源配置
        mChatLayout.initDefault();
        // 传入单聊参数配置
        mChatLayout.setChatInfo(mChatInfo);
        mTitleBar = mChatLayout.getTitleBar();
        messageLayout = mChatLayout.getMessageLayout();
        messageLayout.setAvatarRadius(9);
        mChatLayout.getInputLayout();
        SharedPreferences sp = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        String ft = sp.getString("dfuserimg", "");
        userid = sp.getString("userid", "");
        // The "dfuserimg" value "nobg" picks one back icon; anything else, including the empty
        // default, picks the other.
        if (ft.equals("nobg")) {
            mTitleBar.setLeftIcon(R.mipmap.left_mine);
        } else {
            mTitleBar.setLeftIcon(R.mipmap.left_fanhui);
        }

        // The back button closes the hosting activity rather than popping the fragment.
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mTitleBar.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        mChatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                mChatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo info) {
                if (null == info) {
                    return;
                }
                // Preferences are re-read on each click, so the current login and VIP values
                // apply; token is kept in the field for getUserMsgNum to use.
                SharedPreferences sp = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
                String useids = sp.getString("userid", "");
                token = sp.getString("token", "");
                int sex = sp.getInt("sex", 0);
                long exptime = sp.getLong("exptime", 0);
                // exptime is compared in seconds, so the millisecond clock is divided by 1000;
                // 1,700,000,500,000 ms becomes 1,700,000,500 s, which must be below exptime for
                // the VIP period to count.
                long currentTime = System.currentTimeMillis() / 1000;
                String isvip = sp.getString("isvip", "");
                String formuser = info.getFromUser();
                // Clicking your own avatar does nothing.
                if (useids.equals(formuser)) {
                    return;
                }
                // Only sex 1 is gated: with isvip "1" and an unexpired period it opens details
                // directly, otherwise the server decides; every other sex value, including the
                // default 0, opens details with no check.
                if (sex == 1) {
                    Intent intent;
                    if (isvip.equals("1") && currentTime < exptime) {
                        intent = new Intent(getActivity(), Details_Activity.class);
                    } else {
                        getUserMsgNum(formuser);
                        return;
                    }
                    intent.putExtra("fuserid", formuser);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), Details_Activity.class);
                    intent.putExtra("fuserid", formuser);
                    startActivity(intent);
                }
            }
        });
        messageLayout.setOnCustomMessageDrawListener(new CustomMessageDraw());
    }

    //访问接口是是否有浏览对话次数
    private void getUserMsgNum(String postion) {
        //创建OkHttpClient对象
        OkHttpClient okHttpClient = new OkHttpClient();
        // Asks the server whether a free detail view remains and opens details or the VIP pop-up
        // from its answer. The empty map serialises to "{}", so the POST carries an empty JSON
        // object and the user is identified only by the token header.
        Map<String, String> map = new HashMap<>();
        String s = new Gson().toJson(map);
        RequestBody requestBody = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(s));

        Request.Builder requestBuilder = new Request.Builder();
        //设置Post请求参数
        requestBuilder.url("https://api.chatapp.example/rest/user_v1_updateSeeDetailNum");
        // The token comes from the latest avatar click, which reads it from preferences before
        // calling this method.
        requestBuilder.addHeader("token", token);
        requestBuilder.post(requestBody);
        Request request = requestBuilder.build();
        //okhttp 的调用
        Call call = okHttpClient.newCall(request);

        // The call runs on OkHttp's worker thread; a network failure is ignored, so the click then
        // has no visible effect.
        call.enqueue(new Callback() {
            //请求失败
            @Override
            public void onFailure(Call call, IOException e) {

            }

            //请求成功
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // A detached fragment has no activity to start screens from, so the response is
                // dropped.
                if (getActivity() == null) return;
                final String string = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // Code "1" goes on to the free-view check, "-2" opens the login code screen,
                    // and any other code shows the VIP pop-up.
                    String code = jsonObject.get("code").toString();
                    if (code.equals("1")) {
                        // Starting the next screen is posted to the UI thread because this
                        // callback runs on a worker thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent;
                                IndexEntity indexEntity = new Gson().fromJson(jsonObject.toString(), IndexEntity.class);
                                // The free detail-view count decides: 0 or less opens the VIP
                                // pop-up, while 3 opens the clicked user's details with that user
                                // passed as fuserid.
                                if (indexEntity.getData().getSee_detail_free_num() <= 0){
                                    intent = new Intent();
                                    intent.setClass(getActivity(), VipPopupWindow.class);
                                }else {
                                    intent = new Intent(getActivity(), Details_Activity.class);
                                    intent.putExtra("fuserid", postion);
                                }
                                startActivity(intent);
                            }
                        });
                    } else if (code.equals("-2")) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), Login_GetCode_Activity.class);
                        startActivity(intent);
                    } else {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), VipPopupWindow.class);
                                startActivity(intent);
                            }
                        });
                    }

                } catch (JSONException e) {
                    // A body that is not JSON or has no code key is only logged, and no screen
                    // opens.
                    e.printStackTrace();
                }

            }
        });
    }
}
