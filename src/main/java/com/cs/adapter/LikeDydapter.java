/*
 * Turns GetZyList.DataBean.MovieBean entries into rows the user can tick and untick, capped at
 * eight ticked rows. The ticked state lives in a Boolean list aligned with items, and the ticked
 * ids live in a string list updated alongside it. Every accepted click edits both lists, passes
 * the clicked id and the id list to OnSelectionListener, and calls notifyDataSetChanged so each
 * row is redrawn. A listener must be set before binding, or rows get no click handler.
 */
package com.cs.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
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

public class LikeDydapter extends RecyclerView.Adapter<LikeDydapter.ApdaterViewHolder> {

    private Context context;
    private List<GetZyList.DataBean.MovieBean> items;
    /**
     * Position-aligned with items and sized once in the constructor, all false to begin with.
     */
    private List<Boolean> selectedStates = new ArrayList<>();
    private LikeDydapter.OnSelectionListener selectionListener;
    /**
     * Holds the ticked ids as strings in the order they were ticked. The same instance goes to the
     * listener each time.
     */
    private ArrayList<String> selectedIds = new ArrayList<>();

    public LikeDydapter(Context context, List<GetZyList.DataBean.MovieBean> items) {
        this.context = context;
        this.items = items;
        // 默认没有选择
        for (int i = 0; i < items.size(); i++) {
            selectedStates.add(false);
        }
    }
    @Override
    public void onBindViewHolder(@NonNull LikeDydapter.ApdaterViewHolder holder, final int position) {
        // 为选择监听器注册监听器
        if (selectionListener != null) {
            // The anonymous handler closes over the final position from this bind. It is installed
            // only when a listener already exists.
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
                                // Before ticking, counts how many flags are true. The cap is
                                // eight: a ninth tap sees the count pass 7, shows a toast and
                                // returns early, so nothing changes and no callback fires.
                                int coutn = 0;
                                for (int t=0;t<selectedStates.size();t++){
                                    if (selectedStates.get(t)){
                                        coutn++;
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
                    // Keeps selectedIds in line with the flag just set: added on tick, first
                    // matching string removed on untick.
                    if(selectedStates.get(position)) {
                        selectedIds.add(String.valueOf(items.get(position).getId()));
                    }else {
                        selectedIds.remove(String.valueOf(items.get(position).getId()));
                    }

                    selectionListener.onSelectionChanged(items.get(position).getId(),selectedIds);
                    // Rebinding all rows refreshes icons and colors and replaces click handlers
                    // with ones holding current positions.
                    notifyDataSetChanged();
                }
            });
        }
        // 更新当前样式
        if (selectedStates.get(position)) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            // Ticked rows show the icon with this color resource; unticked rows use GONE, which
            // also frees the icon's space, and the other color.
            holder.titleView.setTextColor(context.getResources().getColor(2131099759));                } else {
            holder.checkIcon.setVisibility(View.GONE);
            holder.titleView.setTextColor(context.getResources().getColor(2131099872));
        }
        // 更新标题显示
        holder.titleView.setText(items.get(position).getText());
    }
    /**
     * Must come before the first bind, or the bound rows stay unclickable until they are rebound.
     */
    public void setSelectionListener(LikeDydapter.OnSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public LikeDydapter.ApdaterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The same layout resource is used for every row; RecyclerView itself attaches the
        // returned view.
        View view = LayoutInflater.from(context).inflate(2131492906, parent, false);
        return new LikeDydapter.ApdaterViewHolder(view);
    }
    public class ApdaterViewHolder extends RecyclerView.ViewHolder {
        private ImageView checkIcon;
        private TextView titleView;

        public ApdaterViewHolder(View itemView) {
            super(itemView);

            // hook holds the tick icon and text holds the title string.
            this.checkIcon = itemView.findViewById(R.id.hook);
            this.titleView = itemView.findViewById(R.id.text);
        }
    }
    /**
     * Invoked only for clicks that change a flag, with the clicked id and the full ticked id list.
     */
    public interface OnSelectionListener {
        void onSelectionChanged(int selection, ArrayList<String> strings);
    }
}
