/*
 * Renders label chips from login-index data in the item_user_info_cute layout. Values 1, 2 and 3
 * each show their own icon with 6dp side padding, and any other value hides the icon and widens
 * the side padding to 11dp. Title, padding and the shape_list background are set on every bind.
 */
package com.cs.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.entity.GetLoginIndex;
import com.tencent.qcloud.tim.uikit.R;

import java.util.List;

public class TestAdapter extends RecyclerView.Adapter<TestAdapter.ApdaterViewHolder> {
    private Context context;
    private List<GetLoginIndex.DataBean.ListBean.MhlabelArrayBean> items;
    private OnTagClickListener listener;

    public TestAdapter(Context context, List<GetLoginIndex.DataBean.ListBean.MhlabelArrayBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Density conversion; the int casts below drop the fraction, e.g. 3dp at density 1.5 becomes
     * 4.
     */
    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    public void onBindViewHolder(@NonNull ApdaterViewHolder holder, final int position) {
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
        // Made visible first, so a recycled row that last hid its icon shows it again for values 1
        // to 3.
        holder.iconView.setVisibility(View.VISIBLE);
        if (items.get(position).getValue() == 3) {
            holder.iconView.setImageResource(R.drawable.jiangpai);
        } else if (items.get(position).getValue() == 1) {
            holder.iconView.setImageResource(R.drawable.zhuanzhu);
        } else if (items.get(position).getValue() == 2) {
            holder.iconView.setImageResource(R.drawable.changhan);
        } else {
            // Replaces the 6dp default, so only chips without an icon get the wider padding; e.g.
            // value 0 gives 11dp on both sides and 3dp at top and bottom.
            sidePadding = (int) dpToPx(11);
            holder.iconView.setVisibility(View.GONE);
        }

        holder.titleView.setText(items.get(position).getTitle());
        // Applied after the branch so the padding chosen there takes effect.
        holder.containerView.setPadding(sidePadding, verticalPadding, sidePadding, verticalPadding);
        holder.containerView.setBackground(context.getResources().getDrawable(R.drawable.shape_list));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Receives the adapter position of the tapped chip, fixed at bind time.
     */
    public interface OnTagClickListener {
        void onTagClick(int position);
    }
    @NonNull
    @Override
    public ApdaterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_info_cute, parent, false);

        return new ApdaterViewHolder(view);
    }



    /**
     * Uses the same view ids as ShouYeListAdapter's holder, looked up in a different layout.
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
