/*
 * Renders label chips in which each label's value picks the icon, text colour, padding and
 * background, and the title is shown as text. Value 4 gives white text, no icon, 11dp side padding
 * and the shape_list_huang background. Values 1, 2 and 3 give the shape_grayeee_20 background with
 * an icon and 6dp side padding. Any other value gives that same background with no icon and 11dp
 * padding. Every one of these properties is set on each bind, so recycled rows carry nothing over.
 */
package com.cs.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.entity.GetIndexEntity;
import com.tencent.qcloud.tim.uikit.R;

import java.util.List;

public class ShouYeListAdapter extends RecyclerView.Adapter<ShouYeListAdapter.ApdaterViewHolder> {
    private Context context;
    private List<GetIndexEntity.DataBean.ListBean.MhlabelArrayBean> items;
    private OnTagClickListener listener;

    public ShouYeListAdapter(Context context, List<GetIndexEntity.DataBean.ListBean.MhlabelArrayBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Converts dp to pixels with the current display density; e.g. 6dp at density 2.0 gives 12.0,
     * and the int casts below drop the fraction, so 3dp at density 1.5 gives 4 rather than 4.5.
     */
    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
    /**
     * context.getColor needs API level 23 (M), which this annotation declares.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(@NonNull ApdaterViewHolder holder, final int position) {
        // The handler reports the position fixed at bind time.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTagClick(position);
                }
            });
        }
        int sidePadding = (int) dpToPx(6);
        int verticalPadding = (int) dpToPx(3);

        // Side padding for chips shown without an icon.
        int wideSidePadding = (int) dpToPx(11);
        if (items.get(position).getValue() == 4) {
            holder.iconView.setVisibility(View.GONE);
            holder.titleView.setTextColor(context.getColor(R.color.white));
            holder.titleView.setText(items.get(position).getTitle());
            holder.containerView.setPadding(wideSidePadding, verticalPadding, wideSidePadding, verticalPadding);
            holder.containerView.setBackground(context.getResources().getDrawable(R.drawable.shape_list_huang));
        } else {
            // Values 1, 2 and 3 each get their own icon and the narrower 6dp side padding. The
            // colour and background of a value-4 chip and a hidden icon are put back first.
            holder.titleView.setTextColor(context.getColor(R.color.maintext));
            holder.containerView.setBackground(context.getResources().getDrawable(R.drawable.shape_grayeee_20));
            holder.iconView.setVisibility(View.VISIBLE);
            if (items.get(position).getValue() == 3) {
                holder.iconView.setImageResource(R.drawable.jiangpai);
                holder.containerView.setPadding(sidePadding, verticalPadding, sidePadding, verticalPadding);

            } else if (items.get(position).getValue() == 1) {
                holder.iconView.setImageResource(R.drawable.zhuanzhu);
                holder.containerView.setPadding(sidePadding, verticalPadding, sidePadding, verticalPadding);
            } else if (items.get(position).getValue() == 2) {
                holder.iconView.setImageResource(R.drawable.changhan);
                holder.containerView.setPadding(sidePadding, verticalPadding, sidePadding, verticalPadding);
            } else {
                // Values outside 1 to 4, e.g. 0 or 5, hide the icon and use the wide padding, but
                // keep the shape_grayeee_20 background and maintext colour.
                holder.iconView.setVisibility(View.GONE);
                holder.containerView.setPadding(wideSidePadding, verticalPadding, wideSidePadding, verticalPadding);
            }
            holder.titleView.setText(items.get(position).getTitle());
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Receives the adapter position of the tapped chip.
     */
    public interface OnTagClickListener {
        void onTagClick(int position);
    }
    @NonNull
    @Override
    public ApdaterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shouye_list, parent, false);

        return new ApdaterViewHolder(view);
    }



    /**
     * Holds the title, icon and container views from item_shouye_list; the container carries the
     * padding and background.
     */
    public class ApdaterViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView iconView;
        private LinearLayout containerView;

        public ApdaterViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_mipbq);
            iconView = itemView.findViewById(R.id.img_mipbq);
            containerView = itemView.findViewById(R.id.ll_shouye_list);
        }
    }
}
