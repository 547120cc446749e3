/*
 * Shows a bottom-anchored list of whole amounts for the user to pick a price. The Builder inflates
 * the list layout and docks the window to the bottom at full width. create fills a RecyclerView
 * with the amounts, forwards a tap to the given OnPriceSetListener and then dismisses, while the
 * cancel text only dismisses.
 */
package com.cs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cs.activity.Activity_SetUp;
import com.cs.adapter.MoneySzAdapter;
import com.tencent.qcloud.tim.uikit.R;

import java.util.ArrayList;
import java.util.List;

public class MoneyPickerDialog extends Dialog {
    /**
     * 构造方法
     *
     * @param context
     */
    public MoneyPickerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Helper class for creating a custom dialog
     */
    public static class Builder {
        private View contentView;
        private MoneyPickerDialog dialog;
        private RecyclerView recyclerView;
        private TextView cancelText;

        public Builder(Context context, int theme) {
            // The theme comes from the caller.
            dialog = new MoneyPickerDialog(context, theme);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(R.layout.money_picker_layout, null, false);

            recyclerView = contentView.findViewById(R.id.rv_list);
            cancelText = contentView.findViewById(R.id.tv_cancel);

            // The view lookups run before this call, which works because findViewById searches the
            // inflated tree whether or not it is attached yet.
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            /** 对话框宽度铺满屏幕，显示在底部 */
            Window dialogWindow = dialog.getWindow();
            if (dialog != null && dialogWindow != null) {
                WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                if (layoutParams != null) {
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.gravity = Gravity.BOTTOM;
                }
            }
        }

        /**
         * Returns this so it can be chained with create.
         */
        public Builder setOnCancelListener(@NonNull View.OnClickListener cancelListener) {
            return this;
        }


        /**
         * Needs a Context for the adapter and layout manager, plus the listener that receives the
         * chosen amount. Each call builds a fresh adapter.
         */
        public MoneyPickerDialog create(final Context context, final Activity_SetUp.OnPriceSetListener listener) {
            List<String> data = new ArrayList<>();
            // Fills the list with every whole number from 10 to 1000 inclusive: 991 strings, "10",
            // "11" and so on up to "1000".
            for (int i = 10; i <= 1000; i++)
                data.add(i + "");
            MoneySzAdapter adapter = new MoneySzAdapter(context, data);

            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapter);

            // The chosen amount reaches the listener as the same string shown in the list, and
            // only then does the dialog close.
            adapter.setSelectListener(new MoneySzAdapter.OnMoneySelectListener() {
                @Override
                public void onMoneySelected(String money) {
                    listener.onPriceSet(money);
                    dialog.dismiss();
                }
            });

            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.setContentView(contentView);
            // The back key and outside taps also dismiss the dialog without calling the price
            // listener.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }

    }
}
