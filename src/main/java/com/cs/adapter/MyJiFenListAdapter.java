/*
 * Shows a points history, or a single placeholder row when the list is empty. getItemViewType
 * returns 1 for every row when entries exist and 0 otherwise. onCreateViewHolder uses that number
 * to pick the layout and holder class, and onBindViewHolder casts on the same rule, so all three
 * methods must agree on the numbers. The placeholder's button closes the hosting screen when the
 * context is an Activity.
 */
package com.cs.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cs.entity.GetMySyJfEntity;
import com.cs.utils.PublicUtils;

import java.util.List;

public class MyJiFenListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<GetMySyJfEntity.DataBean.ListBean> items;

    public MyJiFenListAdapter(Context context, List<GetMySyJfEntity.DataBean.ListBean> items) {
        this.context = context;
        this.items = items;
    }

    // An empty list still shows one placeholder row
    @Override
    public int getItemCount() {
        if (items.size() == 0) {
            return 1;
        } else {
            return items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty, never on position. Type 0 means the
        // lone placeholder at position 0.
        if (items.size() > 0) {
            return 1;
        } else {
            return 0;
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (1 == getItemViewType(position)) {
            MyJiFenListAdapter.ApdaterViewHolder holder = (MyJiFenListAdapter.ApdaterViewHolder) viewHolder;
            // Every entry is shown as a gain in one fixed color; for example, money 20 shows as
            // "+20".
            holder.valueText.setText("+" + items.get(position).getMoney());
            holder.valueText.setTextColor(context.getResources().getColor(2131099674));
            holder.titleText.setText(items.get(position).getTypeText());
            // addtime is converted to a string and then formatted by PublicUtils.timedate.
            String time = PublicUtils.timedate(String.valueOf(items.get(position).getAddtime()));
            holder.timeText.setText(time);
        } else {
            MyJiFenListAdapter.ViewHolder holder = (MyJiFenListAdapter.ViewHolder) viewHolder;
            // The placeholder text means "you have no points yet".
            holder.emptyText.setText("您还没有积分");
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With a non-Activity context, the button does nothing.
                    if ((Activity.class.isInstance(context))) {
                        ((Activity) context).finish();
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view;
        // i is the view type from getItemViewType: 1 gives an entry row, and any other value gives
        // the placeholder.
        if (1 == i) {
            view = LayoutInflater.from(context).inflate(2131493045, viewGroup, false);
            return new MyJiFenListAdapter.ApdaterViewHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(2131493046, viewGroup, false);
            return new MyJiFenListAdapter.ViewHolder(view);
        }
    }


    public class ApdaterViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView valueText;
        private TextView timeText;

        public ApdaterViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(2131297102);
            valueText = itemView.findViewById(2131297064);
            timeText = itemView.findViewById(2131297097);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView emptyText;
        private Button actionButton;

        public ViewHolder(View itemView) {
            super(itemView);
            actionButton = itemView.findViewById(2131296336);
            emptyText = itemView.findViewById(2131297099);
        }
    }
}
