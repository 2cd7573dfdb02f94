/*
 * Shows the free section's category tabs and keeps one of them selected. onBindViewHolder shows
 * the category name and, for the row at currentPosition, the indicator view and dark text. A tap
 * makes that row current and passes the category's id, not its position, to the listener set
 * through setListener. It then refreshes all rows so the highlight moves.
 */
package com.ixbevia.app.AdapterBean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbevia.app.R;
import com.ixbevia.app.dataBean.FreeBean;

import java.util.List;

public class FreeAdapter extends RecyclerView.Adapter<FreeAdapter.MyHolder> {

    private Context context;
    private List<FreeBean.DataDTO.CategoryListDTO> list;
    private FreeAdapter.onListener mListener;  //监听
    /**
     * Position in list. It starts at 0, so the first category is highlighted before any tap, even
     * though no callback has fired for it.
     */
    private int currentPosition = 0;  //定义默认选择第一个tab

    public FreeAdapter(Context context, List<FreeBean.DataDTO.CategoryListDTO> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Must be set before the first tap, because the click handler calls mListener directly.
     */
    public void setListener(FreeAdapter.onListener mListener) {   //传递数据
        this.mListener = mListener;
    }

    public interface onListener {   //暴露出来的接口
        public void OnListener(int id);
    }


    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_free, viewGroup, false);
        return new MyHolder(view);
    }


    @Override
    public void onBindViewHolder(MyHolder myHolder, @SuppressLint("RecyclerView") int i) {
        myHolder.if_text.setText(list.get(i).getCategoryName());

        // Both branches set visibility and color, because a recycled holder carries over the state
        // of its previous bind.
        if (currentPosition == i) {
            myHolder.if_view.setVisibility(View.VISIBLE);
            myHolder.if_text.setTextColor(Color.parseColor("#333333")); //选中颜色
        } else {
            myHolder.if_view.setVisibility(View.GONE);
            myHolder.if_text.setTextColor(Color.parseColor("#999999")); //未选中颜色
        }

        // The handler captures the bind-time position, and each rebind replaces it with the
        // current one.
        myHolder.if_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPosition = i;  //等于当前位置
                mListener.OnListener(list.get(i).getId());  //回调选中的分类Id
                Log.e("TAG","下标："+list.get(i).getId());
                // notifyDataSetChanged rebinds every row. That clears the old highlight and gives
                // each row a handler with its current position.
                notifyDataSetChanged();  //刷新列表
            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private TextView if_text;
        private LinearLayout if_linear;
        private View if_view;


        /**
         * Looks up the label, the container and the indicator once per inflated tab.
         */
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            if_text = itemView.findViewById(R.id.if_text);
            if_linear = itemView.findViewById(R.id.if_linear);
            if_view = itemView.findViewById(R.id.if_view);

        }
    }

}
