/*
 * Collects a nickname and a birth date in the sign-up flow, saves both to the "user" preferences
 * file, then opens the avatar step. A TextWatcher on the name field toggles nextFlag and the next
 * button's image. Tapping the birthday label hides the keyboard and opens a date picker; the
 * chosen date fills both the birthday field and the label. The next button checks nextFlag, a
 * nickname of at least two characters and a picked birthday, in that order, before writing the
 * preferences and starting Login_GetUserImg_Activity. The skip button opens LoginActivity and
 * finishes this screen.
 */
package com.cs.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.qcloud.tim.uikit.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Login_GetName_Activity extends AppCompatActivity {

    /**
     * oveBtn leaves the flow for LoginActivity, while backBtn only finishes this screen and
     * returns to the one below it on the back stack.
     */
    private ImageView backBtn, nextBtn, oveBtn;
    private TextView birthdayTv;
    private EditText nameEt;
    /**
     * Birth date in yyyy-MM-dd form, set only by the picker callback; it stays null until a date
     * is chosen, which the next button checks.
     */
    private String birthday;
    /**
     * True while the name field holds any text; the TextWatcher below keeps it in step with the
     * next button's image.
     */
    private boolean nextFlag = false;

    /**
     * Closes the soft keyboard attached to the given view's window so it does not cover the date
     * picker; does nothing if the input service is unavailable.
     */
    private void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yl_ac_logingetname);
        ImmersionBar.with(this).transparentStatusBar().transparentBar().fitsSystemWindows(true)
                .statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        nameEt = findViewById(R.id.et_name);
        birthdayTv = findViewById(R.id.tv_brithday_val);
        nextBtn = findViewById(R.id.ac_login_logingetname_next);
        backBtn = findViewById(R.id.ac_login_logingetname_back);
        oveBtn = findViewById(R.id.ac_login_logingetname_ove);
        oveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(Login_GetName_Activity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

        birthdayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //强制隐藏键盘
                hideSoftKeyboard(v);

                // Pulls the current year, month and day out as separate strings. Each pattern ends
                // in a space, which Double.parseDouble trims before parsing, so "07 " becomes 7.
                Date d = new Date(System.currentTimeMillis());
                SimpleDateFormat sf = new SimpleDateFormat("yyyy ");
                int year = (int) Double.parseDouble(sf.format(d));
                sf = new SimpleDateFormat("MM ");
                int month = (int) Double.parseDouble(sf.format(d));
                sf = new SimpleDateFormat("dd ");
                String day = sf.format(d);

                Calendar startDate = Calendar.getInstance();
                startDate.set(1970, 0, 1);
                Calendar endDate = Calendar.getInstance();
                // The latest selectable date is today minus 18 years. Calendar months are
                // zero-based, so a formatted month of 3 becomes index 2. The picker opens on this
                // latest date, and the earliest selectable year is 1970.
                endDate.set((year - 18), month - 1, (int) Double.parseDouble(day));
                TimePickerBuilder pvTime = new TimePickerBuilder(Login_GetName_Activity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        // Uses the same yyyy-MM-dd form that the label shows, so the next button
                        // can save the label text as the birth date.
                        birthday = simpleDateFormat.format(date);
                        Toast.makeText(Login_GetName_Activity.this, birthday, Toast.LENGTH_SHORT).show();
                        birthdayTv.setText(birthday);
                    }
                });
                pvTime.setRangDate(startDate, endDate);
                pvTime.setDate(endDate);
                pvTime.build().show();
            }
        });
        //返回键
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //下一步按钮
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: any text typed, then at least two characters, then a date
                // picked. The first two failures show the same prompt.
                if (nextFlag){ //判断是否可以进行下一步
                    String birth = birthdayTv.getText().toString();
                    String nickname = nameEt.getText().toString();
                    if (nickname.length() >= 2){
                        if (birthday != null){
                            SharedPreferences.Editor user = getSharedPreferences("user", MODE_PRIVATE).edit();
                            user.putString("username", nickname);
                            // Saved under "nl", the key Login_GetUserImg_Activity reads back as
                            // the birth date and sends to the server.
                            user.putString("nl", birth);
                            // commit writes synchronously, so the values are on disk before the
                            // next activity reads them in its onCreate.
                            user.commit();
                            Intent in = new Intent();
                            in.setClass(Login_GetName_Activity.this, Login_GetUserImg_Activity.class);
                            // This screen is not finished, so pressing back from the avatar step
                            // returns here with the entries still filled in.
                            startActivity(in);
                        }else {
                            Toast.makeText(Login_GetName_Activity.this, "请选择出生日期", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(Login_GetName_Activity.this, "请输入昵称", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(Login_GetName_Activity.this, "请输入昵称", Toast.LENGTH_SHORT).show();
                }
            }
        });
        nameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field restores the grey next image and clears nextFlag; the else-if
                // test always holds when the first test fails.
                if (!editable.toString().equals("")){ //如果用户输入的是非空数据，更换下一步按钮state
                    nextBtn.setImageResource(R.mipmap.yl_btn2_next);
                    nextFlag = true;
                } else if (editable.toString().equals("")){ //如果用户输入数据为空，还原下一步按钮state
                    nextBtn.setImageResource(R.mipmap.yl_btn2_next_g);
                    nextFlag = false;
                }
            }
        });
    }

}
