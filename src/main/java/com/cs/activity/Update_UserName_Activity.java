/*
 * Lets the user type a nickname and returns it to the caller without any network call.
 * initTitleBar styles the system bars and puts the title bar into one state. onCreate then looks
 * up the same title views again and overrides the title text, the confirm view's visibility and
 * both click listeners, so the onCreate settings are what the user sees. Confirm puts the typed
 * text into the result and finishes.
 */
package com.cs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.tencent.qcloud.tim.uikit.R;

public class Update_UserName_Activity extends AppCompatActivity {
        private EditText nameEdit;
        private TextView confirmView;
        private void initTitleBar(){
                ImmersionBar.with(this)
                        .transparentStatusBar()
                        .transparentBar()
                        .fitsSystemWindows(true)
                        .statusBarColor(R.color.white)
                        .autoStatusBarDarkModeEnable(true, 0.2f)
                        .init();
                View includeLayout = findViewById(R.id.titlebar);
                TextView tv = includeLayout.findViewById(R.id.tv_title);
                TextView hcSee = includeLayout.findViewById(R.id.hc_see);
                ImageView back = includeLayout.findViewById(R.id.base_back);
                tv.setText("设置昵称");
                // These settings last only until onCreate runs its own title setup right after
                // this method returns.
                hcSee.setVisibility(View.GONE);
                hcSee.setText("");
                back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                finish();
                        }
                });
                // onCreate sets a new listener on this same view, which replaces this one before
                // the user can tap it.
                hcSee.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                        }
                });
        }
        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_update_username);
                // Must run after setContentView so that the title bar views exist to be found.
                initTitleBar();
                nameEdit=findViewById(R.id.update_username);
                //初始标题栏
                View includeView = findViewById(R.id.titlebar);
                TextView tv = includeView.findViewById(R.id.tv_title);
                confirmView =includeView.findViewById(R.id.hc_see);
                ImageView backView =includeView.findViewById(R.id.base_back);
                tv.setText("昵称");
                confirmView.setVisibility(View.VISIBLE);
                confirmView.setText("确定");
                backView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                finish();
                        }
                });
                confirmView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                Intent intent = new Intent();
                                // 通过Bundle传递多个数据变量
                                Bundle bundle = new Bundle();
                                // The text is taken as typed, with no trimming; an empty field
                                // returns an empty string.
                                bundle.putString("updatename",nameEdit.getText().toString());
                                // 将Bundle对象 放入 intent中；
                                intent.putExtra("updatename",bundle);
                                // 设定返回码和返回信息
                                setResult(RESULT_OK, intent);
                                //结束当前的activity的生命周期
                                finish();
                        }
                });
        }
}
