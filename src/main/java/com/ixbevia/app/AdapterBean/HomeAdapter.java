/*
 * Renders a row of category labels and tracks one selected index, so that tapping a label
 * highlights it and reports its category id. currentPosition starts at 0, so the first entry is
 * highlighted before any tap. A tap stores the new index, passes the id to the listener and then
 * calls notifyDataSetChanged. That makes every bound row rerun the highlight check, which clears
 * the old selection.
 */
package com.ixbevia.app.AdapterBean;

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

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyHolder> {
    private List<HomePageBean.DataDTO.CategoryListDTO> list;
    private HomeAdapter.onListener mListener;
    /**
     * List index of the highlighted category; it starts at 0 and changes only when a row is
     * tapped.
     */
    private int currentPosition = 0;

    public HomeAdapter(List<HomePageBean.DataDTO.CategoryListDTO> list) {
        this.list = list;
    }

    public void setListener(HomeAdapter.onListener mListener) {
        this.mListener = mListener;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home, parent, false);
        return new MyHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
        holder.ih_text.setText(list.get(position).getCategoryName());

            // Both branches set the indicator and the text color, so a recycled holder cannot
            // carry an earlier row's highlight. For example, with currentPosition 2, row 2 shows
            // the indicator with #333333 text, and every other row hides it and uses #999999.
            if (currentPosition == position) {
                holder.ih_view.setVisibility(View.VISIBLE);
                holder.ih_text.setTextColor(Color.parseColor("#333333"));
            } else {
                holder.ih_view.setVisibility(View.GONE);
                holder.ih_text.setTextColor(Color.parseColor("#999999"));
            }
        holder.ih_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is stored first so that the full refresh below redraws with the new
                // selection. The listener is called before that redraw.
                currentPosition = position;
                int id = list.get(position).getId();
                mListener.OnListener(id);
                notifyDataSetChanged(); // 通知数据改变的方法
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private TextView ih_text;
        private LinearLayout ih_linear;
        private View ih_view;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            ih_text = itemView.findViewById(R.id.ih_text);
            ih_view = itemView.findViewById(R.id.ih_view);
            ih_linear = itemView.findViewById(R.id.ih_linear);
        }
    }

    /**
     * Receives the id of the tapped category, not its list position.
     */
    public interface onListener {
        void OnListener(int id);
    }

}
