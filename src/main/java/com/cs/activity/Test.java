/*
 * Test screen for picker dialogs and asset parsing. On creation it reads province.json from assets
 * and parses it into JsonBean entries, then wires five buttons. The first button computes a date
 * range from 1 January 1900 to today. The other four each open the same single-column options
 * dialog, which stores the picked text in selectedValue and shows it as a toast. The options list
 * is a shared field that showOptionPicker refills on every call.
 */
package com.cs.activity;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.cs.entity.JsonBean;
import com.google.gson.Gson;
import com.tencent.qcloud.tim.uikit.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;

public class Test extends AppCompatActivity {
    Button btn ,btnPickerA,btnPickerB,btnPickerC,btnPickerD;
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * Backs the options dialog. The selection callback indexes into this list, so it must hold the
     * same items that setPicker was given.
     */
    private ArrayList<String> options = new ArrayList<>();
    private String selectedValue;
    private void showOptionPicker(int fIndex){
        OptionsPickerBuilder builder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View view) {
                // options1 is the row index into options: picking the second row gives 1 and the
                // text "离异".
                selectedValue = options.get(options1).toString();
                Toast.makeText(Test.this, selectedValue, Toast.LENGTH_SHORT).show();
            }
        });
        builder.setTitleBackground(Color.WHITE);
        builder.setSubmitColor(Color.BLUE);
        builder.setTextSize(20);
        builder.setLabels("年","月","日");
        OptionsPickerView pvOptions  = builder.build();

        pvOptions.setTitleText("情感状态");//设置标题
        // Clearing first stops the three entries from piling up when a button is pressed again.
        // The listener reads the list only after the dialog is shown, when it is already filled.
        options.clear();
        options.add("未婚");
        options.add("离异");
        options.add("丧偶");
        pvOptions.setPicker(options);
        pvOptions.show();
    }

    private void showDatePicker() {
        Date date = new Date(System.currentTimeMillis());

        // The patterns end in a space. Double.parseDouble trims surrounding whitespace, so a month
        // formatted as "03 " parses to 3.
        int currentYear = (int) Double.parseDouble(new SimpleDateFormat("yyyy ").format(date));
        int currentMonth = (int) Double.parseDouble(new SimpleDateFormat("MM ").format(date));
        int currentDay = (int) Double.parseDouble(new SimpleDateFormat("dd ").format(date));
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        // Calendar months start at 0, so 1-1 selects January. Likewise, currentMonth-1 turns month
        // 3 into index 2.
        startDate.set(1900,1-1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(currentYear, currentMonth-1, currentDay);

    }
    /**
     * 读取并解析省市区数据
     */
    private void loadProvinceData() {
        // readAssetText reads assets only through the context it is passed, here this activity.
        String jsonData = new Test().readAssetText(this, "province.json");//获取assets目录下的json文件数据
        ArrayList<JsonBean> jsonBean = parseJsonBeans(jsonData);//用Gson 转成实体
    }

    /**
     * Joins the file's lines with no separator, so line breaks are dropped. On an IOException it
     * logs the error and returns whatever was read, possibly an empty string.
     */
    public String readAssetText(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }


    /**
     * Parses the text as a JSON array and maps each element to a JsonBean with Gson. Any failure
     * is logged and stops the loop, and the method returns the entries parsed so far. Failures
     * include text that is not an array, or an element that is not an object, which makes
     * optJSONObject return null.
     */
    public ArrayList<JsonBean> parseJsonBeans(String result) {
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);
        btn = findViewById(R.id.btn);
        btnPickerA = findViewById(R.id.btnPickerA);
        btnPickerB = findViewById(R.id.btnPickerB);
        btnPickerC = findViewById(R.id.btnPickerC);
        btnPickerD = findViewById(R.id.btnPickerD);
        // Runs before the buttons are wired, so asset reading and parsing happen inside onCreate
        // on the main thread.
        loadProvinceData();
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        btnPickerA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the four buttons opens the same three-option dialog; only the number
                // passed differs.
                showOptionPicker(2);
            }
        });
        btnPickerB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionPicker(3);
            }
        });
        btnPickerC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionPicker(4);
            }
        });
        btnPickerD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionPicker(5);
            }
        });
    }
}
