/*
 * Renders a horizontal set of category labels and highlights the selected one. The selected index
 * lives in the adapter, so each rebind repaints the indicator and text colour from that single
 * value.
 */
package com.ixbevia.app.PreviewAdapterBean;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbevia.app.R;
import com.ixbevia.app.dataBean.HomePageBean;

import java.util.List;

/**
 * Category tab strip. Only the row at currentPosition shows the indicator and dark text. Selection
 * starts at the first item. A tap hands the category id to the listener.
 */
public class PreviewTopAdapter extends RecyclerView.Adapter<PreviewTopAdapter.MyHolder> {

    private List<HomePageBean.DataDTO.CategoryListDTO>list;
    /**
     * This is an adapter position, not a category id. It is never clamped, so if the list shrinks
     * below it, no row is highlighted.
     */
    private int currentPosition = 0;
    private PreviewTopAdapter.onListener mListener;

    public  PreviewTopAdapter(List<HomePageBean.DataDTO.CategoryListDTO>list){
        this.list = list;
    }

    public void setListener(PreviewTopAdapter.onListener mListener) {
        this.mListener = mListener;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home, parent, false);
        return new MyHolder(view);
    }

    /**
     * Selection is decided purely at bind time, so rows that are recycled always get the right
     * indicator state for their new position.
     */
    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.ih_text.setText(list.get(position).getCategoryName());
        if (currentPosition == position) {
            holder.ih_view.setVisibility(View.VISIBLE);
            holder.ih_text.setTextColor(Color.parseColor("#333333"));

        } else {
            holder.ih_view.setVisibility(View.GONE);
            holder.ih_text.setTextColor(Color.parseColor("#999999"));
        }
        // The click listener captures the position that was bound. SuppressLint silences the
        // warning that this value can go stale if items move without a rebind.
        holder.ih_linear.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onClick(View v) {
                // The index is stored before notifying, so the full rebind sees the new selection.
                // For example, with row 0 selected, tapping row 2 hides row 0's indicator, greys
                // its text to #999999, and shows row 2 in #333333.
                currentPosition = position;
                // setListener must be called before any row can be tapped. The listener receives
                // the category id, not the row index.
                mListener.OnListener(list.get(position).getId());
                // A full refresh is used because the previously selected row also has to be
                // repainted.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder{
           private TextView ih_text ;
           private View ih_view;
           private LinearLayout ih_linear;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            ih_text = itemView.findViewById(R.id.ih_text);
            ih_view = itemView.findViewById(R.id.ih_view);
            ih_linear = itemView.findViewById(R.id.ih_linear);
        }

    }

    public interface onListener {
        void OnListener(int id);
    }
}
