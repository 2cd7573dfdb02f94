/*
 * Draws a row of category tabs from the distinct category names in the course data, with "全部"
 * first, and marks one tab as selected. The constructor builds dataList once through getTypeData,
 * and binding and the item count use only dataList. A tap stores the tapped position in
 * currentPosition and reports the position and tab text to the listener set through setListener.
 * It then redraws every row, so only the new tab shows its indicator and dark text.
 */
package com.ixbevia.app.AdapterBean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbevia.app.R;
import com.ixbevia.app.dataBean.CurriculaBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CurriculaAdapter extends RecyclerView.Adapter<CurriculaAdapter.MyHolder> {
    private Context context;
    private List<CurriculaBean.DataDTO> list;
    private onListener mListener;
    /**
     * Tab labels in display order. They are computed only in the constructor, so later changes to
     * list do not show up here.
     */
    private List<String> dataList = new ArrayList<>();
    /**
     * Index into dataList. Index 0 is the "全部" tab, so that tab is highlighted until the first
     * tap.
     */
    private int currentPosition = 0;  //默认

    public CurriculaAdapter(Context context, List<CurriculaBean.DataDTO> list) {
        this.context = context;
        this.list = list;
        dataList = getTypeData(list);
    }
    /**
     * Must be called before any tab is tapped, because the click handler calls mListener directly.
     */
    public void setListener(onListener mListener){   //传递数据
        this.mListener = mListener;
    }
    public interface onListener{   //暴露出来的接口
        public void OnListener(int position,String type);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {  //设置视图
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_curricula,viewGroup,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder myHolder, @SuppressLint("RecyclerView") int i) {//初始化数据

        String type = dataList.get(i);
        myHolder.ic_text.setText(type);
        // Both branches set visibility and color, because a recycled holder keeps whatever state
        // its previous bind left.
        if (currentPosition == i){
            myHolder.ic_view.setVisibility(View.VISIBLE);
            myHolder.ic_text.setTextColor(Color.parseColor("#333333")); //选中颜色
        }else {
            myHolder.ic_view.setVisibility(View.GONE);
            myHolder.ic_text.setTextColor(Color.parseColor("#999999")); //未选中颜色
        }

        myHolder.ic_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPosition = i;  //等于当前位置
                String type = dataList.get(i);
                mListener.OnListener(i,type);  //回调选中的分类
                // A full refresh is needed because the previously selected row must also be
                // rebound to lose its indicator.
                notifyDataSetChanged();  //刷新列表
            }
        });
    }

    /**
     * HashSet drops duplicate names but iterates in hash order, not input order. That is why "全部"
     * is removed and reinserted at index 0. Example: names A, B, A give three unique labels, a
     * list of 全部 followed by A and B in hash order, and then the swap of indices 1 and 2 reverses
     * A and B. An empty input gives just [全部] and skips the swap.
     */
    private List<String> getTypeData(List<CurriculaBean.DataDTO> list) {

        //Hashset来存入不重复的数据（去重）
        Set<String> typeSet = new HashSet<>();
        typeSet.add("全部");
        for (CurriculaBean.DataDTO item : list) {
            typeSet.add(item.getCategoryName());
        }

        List<String> array = new ArrayList<>(typeSet);  //set转换为List
        array.remove("全部");  //去掉中间的全部
        array.add(0, "全部");   //将全部添加到首位
        if (array.size() > 2) {
            Collections.swap(array,1,2);  //数组的交换
        }
        return array;
    }



    @Override
    public int getItemCount() {
        // Counts distinct tabs, not courses.
        return dataList.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private TextView ic_text;
        private View ic_view;
        private LinearLayout ic_linear;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            ic_linear = itemView.findViewById(R.id.ic_linear);
            ic_text = itemView.findViewById(R.id.ic_text);
            ic_view = itemView.findViewById(R.id.ic_view);
        }
    }




}
