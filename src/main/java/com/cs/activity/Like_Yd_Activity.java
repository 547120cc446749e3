/*
 * Lets the user pick favourites within one category passed in the starting intent's "title" extra.
 * onCreate reads that category and the stored token, then calls loadInitData. That method fetches
 * the option lists, builds the one adapter that matches the category, and registers a listener
 * that stores each new selection in selectedItems. Tapping the title bar's confirm text sends the
 * stored selection through submitLikes under a key chosen by the category. A server code of 1
 * returns RESULT_OK to the caller and finishes; other codes show the server's message.
 */
package com.cs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.adapter.LikeBookdapter;
import com.cs.adapter.LikeCaiXiAdapter;
import com.cs.adapter.LikeDydapter;
import com.cs.adapter.LikeMusicAdapter;
import com.cs.adapter.LikeYdAdapter;
import com.cs.adapter.LikeZuoZheAdapter;
import com.cs.entity.GetZyList;
import com.cs.utils.IntTypeAdapter;
import com.cs.utils.PublicUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.qcloud.tim.uikit.R;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Like_Yd_Activity extends AppCompatActivity {

    /**
     * Only one of the six adapter fields below is ever created, the one whose branch in
     * loadInitData matches category. The others stay null.
     */
    private RecyclerView recyclerView ;
    private LikeYdAdapter sportAdapter ;
    private LikeMusicAdapter musicAdapter ;
    private LikeCaiXiAdapter foodAdapter ;
    private LikeDydapter movieAdapter ;

    private LikeBookdapter bookAdapter ;

    private LikeZuoZheAdapter authorAdapter ;

    /**
     * Comes from the intent and drives the title text and every branch in loadInitData and
     * submitLikes. A value outside the six known ones creates no adapter, so nothing can be
     * selected or sent.
     */
    private String category ;

    private ArrayList<String> dataList ;

    /**
     * Null until an adapter reports a selection. Each report replaces it with the result of
     * PublicUtils.removeDuplicationBy2For on that adapter's list, rather than merging with earlier
     * reports.
     */
    private ArrayList<String> selectedItems ;

    private TextView confirmView ;

    private String token ;

    /**
     * Because category equals at most one of the six strings, the map gets at most one key. The
     * body then looks like {"likesport":["a","b"]}, with Gson serializing the list as a JSON
     * array.
     */
    private void submitLikes(ArrayList list){

        OkHttpClient client = new OkHttpClient();
        Map<String,Object> map = new HashMap<>();

        Gson gson = new Gson();

        if(category.equals("运动")){
            map.put("likesport",list);
        }
        if(category.equals("音乐")){
            map.put("likemusic",list);
        }
        if(category.equals("菜系")){
            map.put("likefood",list);
        }
        if(category.equals("电影")){
            map.put("likemovie",list);
        }
        if(category.equals("书籍")){
            map.put("likebooks",list);
        }
        if(category.equals("作者")){
            map.put("likeauthor",list);
        }

        String json = gson.toJson(map) ;

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));

        Request.Builder builder = new Request.Builder();
        builder.url("https://api.service.example//rest/user_v1_fullInfo");
        builder.addHeader("token", token);
        builder.post(body) ;

        Request request = builder.build();

        Call call = client.newCall(request);
        // The failure handler is empty, so a failed send leaves the screen open with the selection
        // kept, and confirm can be tapped again.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, final Response response) {

                try{
                    // The body is read on OkHttp's background thread; only the parsing and UI work
                    // move to the main thread.
                    final String result = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                String msg = null;

                                JSONObject jsonObject = new JSONObject(result);

                                // Calling toString lets a numeric 1 and a string "1" in the
                                // response both match.
                                String code = jsonObject.get("code").toString() ;

                                if(code.equals("1")){
                                    // The caller receives RESULT_OK with an empty bundle under
                                    // "data", so no selection is passed back. setResult comes
                                    // before finish so the result is in place when the activity
                                    // closes.
                                    Intent intent = new Intent() ;
                                    Bundle bundle = new Bundle() ;
                                    intent.putExtra("data", bundle);
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();

                                }else{

                                    // If the response has no "msg" key, get throws and the catch
                                    // below absorbs it, so no toast appears.
                                    msg = jsonObject.get("msg").toString() ;
                                    Toast.makeText(Like_Yd_Activity.this,msg,Toast.LENGTH_SHORT).show();
                                }

                            }catch (Exception e){
                                e.printStackTrace() ;
                            }
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace() ;
                }
            }
        });

    }
    private void loadInitData(){

        OkHttpClient client = new OkHttpClient();
        // An empty form body is posted; only the token header identifies the user.
        FormBody body = new FormBody.Builder().build();

        Request.Builder builder = new Request.Builder();
        builder.url("https://api.service.example//rest/pub_v1_init");
        builder.addHeader("token", token);
        builder.post(body) ;
        Request request = builder.build();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {

                try{
                    String string = response.body().string();
                    // Parsing and reading the code happen on the background thread. The parsed
                    // object and the code are captured for the UI runnable.
                    JSONObject object = new JSONObject(string);

                    final String code = object.get("code").toString() ;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(code.equals("1")){
                                // int and Integer fields of GetZyList are read through
                                // IntTypeAdapter. object.toString re-serializes the parsed
                                // response so Gson can map it.
                                Gson gson = new GsonBuilder()
                                        .registerTypeAdapter(int.class, new IntTypeAdapter())
                                        .registerTypeAdapter(Integer.class, new IntTypeAdapter())
                                        .create();


                                GetZyList getZyList = gson.fromJson(object.toString(), GetZyList.class);
                                dataList = new ArrayList<>() ;
                                // Each branch pairs one category with one list from the response
                                // and one adapter type. All six set a vertical LinearLayoutManager
                                // before setting the adapter.
                                if(category.equals("运动")){

                                    sportAdapter = new LikeYdAdapter(Like_Yd_Activity.this, getZyList.getData().getSport());
                                    recyclerView.setLayoutManager(new LinearLayoutManager(Like_Yd_Activity.this, RecyclerView.VERTICAL, false));
                                    recyclerView.setAdapter(sportAdapter);

                                    sportAdapter.setSelectionListener(new LikeYdAdapter.OnSelectionListener() {
                                        @Override
                                        public void onSelectionChanged(int position, ArrayList<String> selected) {

                                            Log.i("getlist1",selected.toString());

                                            // Turning the confirm text to the login_btn color
                                            // marks that a selection now exists. From here on the
                                            // confirm tap goes through, because selectedItems is
                                            // set on the next line.
                                            confirmView.setTextColor(getResources().getColor(R.color.login_btn));

                                            selectedItems =  PublicUtils.removeDuplicationBy2For(selected) ;

                                        }
                                    });

                                }else if(category.equals("音乐")){

                                    musicAdapter = new LikeMusicAdapter(Like_Yd_Activity.this, getZyList.getData().getMusic());

                                    recyclerView.setLayoutManager(new LinearLayoutManager(Like_Yd_Activity.this, RecyclerView.VERTICAL, false));
                                    recyclerView.setAdapter(musicAdapter);

                                    musicAdapter.setSelectionListener(new LikeMusicAdapter.OnSelectionListener() {
                                        @Override
                                        public void onSelectionChanged(int position, ArrayList<String> selected) {

                                            confirmView.setTextColor(getResources().getColor(R.color.login_btn));
                                            selectedItems =  PublicUtils.removeDuplicationBy2For(selected) ;
                                        }
                                    });

                                }else if(category.equals("菜系")){

                                    foodAdapter = new LikeCaiXiAdapter(Like_Yd_Activity.this, getZyList.getData().getFood());

                                    recyclerView.setLayoutManager(new LinearLayoutManager(Like_Yd_Activity.this, RecyclerView.VERTICAL, false));
                                    recyclerView.setAdapter(foodAdapter);

                                    foodAdapter.setSelectionListener(new LikeCaiXiAdapter.OnSelectionListener() {
                                        @Override
                                        public void onSelectionChanged(int position, ArrayList<String> selected) {

                                            confirmView.setTextColor(getResources().getColor(R.color.login_btn));

                                            selectedItems =  PublicUtils.removeDuplicationBy2For(selected) ;

                                        }
                                    });

                                }else if(category.equals("电影")){

                                    movieAdapter = new LikeDydapter(Like_Yd_Activity.this, getZyList.getData().getMovie());

                                    recyclerView.setLayoutManager(new LinearLayoutManager(Like_Yd_Activity.this, RecyclerView.VERTICAL, false));
                                    recyclerView.setAdapter(movieAdapter);

                                    movieAdapter.setSelectionListener(new LikeDydapter.OnSelectionListener() {
                                        @Override
                                        public void onSelectionChanged(int position, ArrayList<String> selected) {

                                            confirmView.setTextColor(getResources().getColor(R.color.login_btn));
                                            selectedItems =  PublicUtils.removeDuplicationBy2For(selected) ;

                                        }
                                    });

                                }else if(category.equals("书籍")){

                                    bookAdapter = new LikeBookdapter(Like_Yd_Activity.this, getZyList.getData().getBooks());
                                    recyclerView.setLayoutManager(new LinearLayoutManager(Like_Yd_Activity.this, RecyclerView.VERTICAL, false));
                                    recyclerView.setAdapter(bookAdapter);

                                    bookAdapter.setSelectionListener(new LikeBookdapter.OnSelectionListener() {
                                        @Override
                                        public void onSelectionChanged(int position, ArrayList<String> selected) {

                                            confirmView.setTextColor(getResources().getColor(R.color.login_btn));
                                            selectedItems =  PublicUtils.removeDuplicationBy2For(selected) ;

                                        }
                                    });


                                }else if(category.equals("作者")){

                                    authorAdapter = new LikeZuoZheAdapter(Like_Yd_Activity.this, getZyList.getData().getAuthor());
                                    recyclerView.setLayoutManager(new LinearLayoutManager(Like_Yd_Activity.this, RecyclerView.VERTICAL, false));
                                    recyclerView.setAdapter(authorAdapter);

                                    // The author adapter uses its own listener names,
                                    // setSelectListener and onSelectChanged, unlike the other five
                                    // adapters.
                                    authorAdapter.setSelectListener(new LikeZuoZheAdapter.OnSelectChangeListener() {
                                        @Override
                                        public void onSelectChanged(int position, ArrayList<String> selectedItems) {


                                            confirmView.setTextColor(getResources().getColor(R.color.login_btn));

                                            // This parameter shadows the field, which is set
                                            // below through Like_Yd_Activity.this.

                                            Like_Yd_Activity.this.selectedItems = PublicUtils.removeDuplicationBy2For(selectedItems) ;





                                        }
                                    });

                                }



                            }else{

                                // Here the JSONException is caught locally, so the toast still
                                // runs, with msg left null when the key is missing.
                                String msg = null ;
                                try {
                                    msg = object.get("msg").toString() ;
                                }catch (JSONException e){
                                    e.printStackTrace() ;
                                }

                                Toast.makeText(Like_Yd_Activity.this,msg,Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like_yd);

        ImmersionBar.with(this)
                .transparentStatusBar()
                .transparentBar()
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();


        Intent intent = getIntent();

        Bundle bundle = intent.getExtras();

        category = bundle.getString("title");

        View titleBar = findViewById(R.id.tv_titlebar);
        TextView txt_title = titleBar.findViewById(R.id.txt_title);
        // The title bar's right-hand text serves as the confirm button here, so it is made visible
        // and labelled.
        confirmView = titleBar.findViewById(R.id.txt_bt);
        ImageView img_back = titleBar.findViewById(R.id.img_back);

        txt_title.setText(category);
        //设置可见
        confirmView.setVisibility(View.VISIBLE);
        confirmView.setText("确定");
        // 设置返回按钮监听器
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Submits whatever selection the last listener callback stored. Until one has fired the
        // confirm text stays grey and a tap does nothing.
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(selectedItems == null){
                    return;
                }
                Log.i("likelist",selectedItems.size()+"---");

                submitLikes(selectedItems);
            }
        });


        // recyclerView must be found before loadInitData, because that method's callback sets the
        // layout manager and adapter on it.
        recyclerView = findViewById(R.id.recyclerView);

        SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        // The token must be read before loadInitData, whose request header uses it. A missing
        // value becomes an empty string.
        token = sharedPreferences.getString("token", "");


        loadInitData();

    }


}
