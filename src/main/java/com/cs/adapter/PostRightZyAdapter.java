/*
 * Shows a list of child entries, each with an id and a title, as rows with a check icon, and keeps
 * one row selected. The selection lives in selectedFlags, a list of booleans indexed by row
 * position. A click clears every flag, sets the clicked one, redraws all rows so the icon moves,
 * then reports the child's id and title to the listener.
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

import com.cs.entity.GetZyList;
import com.tencent.qcloud.tim.uikit.R;

import java.util.ArrayList;
import java.util.List;

public class PostRightZyAdapter extends RecyclerView.Adapter<PostRightZyAdapter.ApdaterViewHolder> {

    private Context context;
    private OnChildSelectedListener listener;
    private List<GetZyList.DataBean.ProfessionBean.ChildBean> children;
    /**
     * Starts empty and is filled during binding; index i holds whether row i shows the check icon.
     */
    private List<Boolean> selectedFlags = new ArrayList<>();

    public PostRightZyAdapter(Context context,  List<GetZyList.DataBean.ProfessionBean.ChildBean> children) {
        this.context = context;
        this.children = children;
    }

    @Override
    public ApdaterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_post_right_child, parent,false);

        return new ApdaterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ApdaterViewHolder holder, final int position) {
        // A click handler is attached only if a listener was set before this row was bound. A
        // later setOnChildSelectedListener call reaches only rows bound after it.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // The clear-and-set step is skipped while no flags exist yet. The loop resets
                   // exactly children.size() entries, so only that leading range holds the
                   // selection; e.g. clicking row 2 of 4 leaves flags 0 to 3 as false, false,
                   // true, false.
                   if (selectedFlags != null && selectedFlags.size() > 0){
                       for (int i = 0; i<children.size();i++){
                           selectedFlags.set(i,false);
                       }
                       selectedFlags.set(position,true);

                       // Rebinds every row so the row that was checked before hides its icon too.
                       notifyDataSetChanged();
                   }
                   listener.onChildSelected(children.get(position).getId(), children.get(position).getTitle());
               }
             });
        }
        // Appends one false per child on every bind, so the get below always finds an entry at
        // position; the values read are those in the first children.size() slots, which only the
        // click handler changes.
        for (int i = 0; i<children.size();i++){
            selectedFlags.add(false);
        }

        if (selectedFlags.get(position)){
            holder.checkIcon.setVisibility(View.VISIBLE);
        }else {
            holder.checkIcon.setVisibility(View.GONE);
        }

        holder.titleView.setText(children.get(position).getTitle());
    }

    @Override
    public int getItemCount() {

        return children.size();
    }

    public interface OnChildSelectedListener {
        /**
         * Receives the id and title of the clicked child.
         */
        void onChildSelected(int id, String title);
    }

    public class ApdaterViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView checkIcon;

        public ApdaterViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_first_title);
            checkIcon = itemView.findViewById(R.id.img_select);
        }
    }

    public void setOnChildSelectedListener(OnChildSelectedListener listener) {
        this.listener = listener;
    }
}
