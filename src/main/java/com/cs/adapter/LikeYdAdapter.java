/*
 * Lets the user pick up to eight GetZyList.DataBean.SportBean entries from a row list by tapping.
 * Each position has a Boolean flag that sets its icon and title color, and the ids of flagged
 * entries are kept as strings in a second list. A tap flips the flag, adds or removes the id,
 * sends the clicked id and the id list to OnSelectionListener, and refreshes all rows. Taps
 * register only on rows bound after setSelectionListener was called.
 */
package com.cs.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.R;
import com.cs.entity.GetZyList;

import java.util.ArrayList;
import java.util.List;

public class LikeYdAdapter extends RecyclerView.Adapter<LikeYdAdapter.ApdaterViewHolder> {
    private Context context;
    private List<GetZyList.DataBean.SportBean> items;
    /**
     * Aligned with items by index, created all false in the constructor and never resized
     * afterwards.
     */
    private List<Boolean> selectedStates = new ArrayList<>();
    private LikeYdAdapter.OnSelectionListener selectionListener;
    /**
     * Selected ids as strings in the order picked. The listener always receives this same list
     * object.
     */
    private ArrayList<String> selectedIds = new ArrayList<>();

    public LikeYdAdapter(Context context, List<GetZyList.DataBean.SportBean> items) {
        this.context = context;
        this.items = items;
        // 默认没有选择
        for (int i = 0; i < items.size(); i++) {
            selectedStates.add(false);
        }
    }
    @Override
    public void onBindViewHolder(@NonNull ApdaterViewHolder holder, final int position) {
        // 为选择监听器注册监听器
        if (selectionListener != null) {
            // Handlers exist only when a listener is present at bind time, and each captures its
            // bind-time position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 标记当前选择的item。然后更新
                    for (int i = 0; i < items.size(); i++) {
                        if (i == position) {
                            if (selectedStates.get(position)) {
                                // 如果当前选择的item已经被选择。那么第二次则为取消
                                selectedStates.contains("ture");
                                selectedStates.set(position,false);
                            } else {
                                // Running count of picked flags, used to enforce the limit before
                                // picking a new row. Eight already picked makes the count hit 8 >
                                // 7: toast, early return, no change and no callback. Seven picked
                                // lets the new row become the eighth.
                                int coutn = 0;
                                for (int t=0;t<selectedStates.size();t++){
                                    if (selectedStates.get(t)){
                                        coutn++;
                                        // Logs each step of the running count at info level under
                                        // tag counttest.
                                        Log.i("counttest",coutn+"");
                                        if(coutn>7){
                                            Toast.makeText(context,"最多选择8个选项",Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }
                                }
                                selectedStates.set(position, true);
                            }
                        }
                    }
                    // Branches on the updated flag to keep selectedIds matching it; removal drops
                    // only the first equal string.
                    if(selectedStates.get(position)) {
                        selectedIds.add(String.valueOf(items.get(position).getId()));
                    }else {
                        selectedIds.remove(String.valueOf(items.get(position).getId()));
                    }

                    selectionListener.onSelectionChanged(items.get(position).getId(),selectedIds);
                    // Rebinding every row updates the visuals and reattaches handlers.
                    notifyDataSetChanged();
                }
            });
        }
        // 更新当前样式
        if (selectedStates.get(position)) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            // A picked row shows the icon and uses this color resource; otherwise the icon is GONE
            // and the other color applies.
            holder.titleView.setTextColor(context.getResources().getColor(2131099759));
        } else {
            holder.checkIcon.setVisibility(View.GONE);
            holder.titleView.setTextColor(context.getResources().getColor(2131099872));
        }
        // 更新标题显示
        holder.titleView.setText(items.get(position).getText());
    }
    /**
     * Rows bound before this call have no click handler until they are rebound.
     */
    public void setSelectionListener(LikeYdAdapter.OnSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ApdaterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses this one layout resource, and RecyclerView attaches the view.
        View view = LayoutInflater.from(context).inflate(2131492906, parent, false);
        return new ApdaterViewHolder(view);
    }
    public class ApdaterViewHolder extends RecyclerView.ViewHolder {
        private ImageView checkIcon;
        private TextView titleView;

        public ApdaterViewHolder(View itemView) {
            super(itemView);

            // hook is the pick icon and text is the title.
            this.checkIcon = itemView.findViewById(R.id.hook);
            this.titleView = itemView.findViewById(R.id.text);
        }
    }
    /**
     * Fired after each accepted tap with the tapped id and all picked ids as strings.
     */
    public interface OnSelectionListener {
        void onSelectionChanged(int selection,ArrayList<String> strings);
    }
}
