/*
 * Shows GetZyList.DataBean.BooksBean entries as tappable rows and lets the user check up to eight
 * of them. A list of Boolean flags, one per item, records which rows are checked, and a list of id
 * strings is kept in step with those flags. Each click updates both lists and reports the clicked
 * id and the full id list to the registered OnSelectionListener. It then rebinds every row so the
 * check icon and title color match the flags. setSelectionListener must be called before rows are
 * bound, because click handlers are attached only while a listener is set.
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

public class LikeBookdapter extends RecyclerView.Adapter<LikeBookdapter.ApdaterViewHolder> {
    private Context context;
    private List<GetZyList.DataBean.BooksBean> items;
    /**
     * One flag per entry in items, matched by position. It is filled with false only in the
     * constructor, so its length is the size items had at that moment.
     */
    private List<Boolean> selectedStates = new ArrayList<>();
    private LikeBookdapter.OnSelectionListener selectionListener;
    /**
     * Ids of checked rows as strings, in the order they were checked. This same list instance is
     * passed to the listener on every change.
     */
    private ArrayList<String> selectedIds = new ArrayList<>();

    public LikeBookdapter(Context context, List<GetZyList.DataBean.BooksBean> items) {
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
            // A row bound while no listener is set gets no click handler until it is rebound; the
            // handler uses the position captured at this bind.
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
                                // Counts the checked flags before checking a new one. With eight
                                // flags already true, the count reaches 8, 8 > 7, so a toast
                                // appears and the click returns without changing the flags, the
                                // ids or the listener. With seven true, the count tops out at 7
                                // and the row becomes the eighth.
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
                    // Reads the flag after the toggle: a fresh check appends the id, and an
                    // uncheck removes the first equal string from selectedIds.
                    if(selectedStates.get(position)) {
                        selectedIds.add(String.valueOf(items.get(position).getId()));
                    }else {
                        selectedIds.remove(String.valueOf(items.get(position).getId()));
                    }

                    selectionListener.onSelectionChanged(items.get(position).getId(),selectedIds);
                    // Rebinds all rows, which redraws the icons and colors and attaches new
                    // handlers.
                    notifyDataSetChanged();
                }
            });
        }
        // 更新当前样式
        if (selectedStates.get(position)) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            // Checked rows show the icon and use this color resource. Unchecked rows hide the icon
            // with GONE, so it takes no space, and use the other color.
            holder.titleView.setTextColor(context.getResources().getColor(2131099759));
        } else {
            holder.checkIcon.setVisibility(View.GONE);
            holder.titleView.setTextColor(context.getResources().getColor(2131099872));
        }
        // 更新标题显示
        holder.titleView.setText(items.get(position).getText());
    }
    /**
     * Rows respond to clicks only if this is set before they are bound.
     */
    public void setSelectionListener(LikeBookdapter.OnSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ApdaterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row inflates the same layout, whatever the viewType. Passing false for
        // attachToRoot leaves adding the view to RecyclerView.
        View view = LayoutInflater.from(context).inflate(2131492906, parent, false);
        return new ApdaterViewHolder(view);
    }
    public class ApdaterViewHolder extends RecyclerView.ViewHolder {
        private ImageView checkIcon;
        private TextView titleView;

        public ApdaterViewHolder(View itemView) {
            super(itemView);

            // hook is the check icon and text is the title, both filled in by onBindViewHolder.
            this.checkIcon = itemView.findViewById(R.id.hook);
            this.titleView = itemView.findViewById(R.id.text);
        }
    }
    /**
     * Called after each accepted click with the clicked entry's id and the current checked id
     * strings. A click blocked by the limit never reaches it.
     */
    public interface OnSelectionListener {
        void onSelectionChanged(int selection,ArrayList<String> strings);
    }
}
