/*
 * Lists the child courses of one category in item_curricula_var rows showing name, expiry and a
 * price prefixed with "￥". The constructor takes the Context first and the list second, the
 * reverse of the other adapters in this package. Tapping a row starts PolyvPlayActivity with the
 * course id, the course name and the fixed marker "E" under elective_ keys.
 */
package com.ixbevia.app.AdapterBean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbevia.app.Polyv.PolyvPlayActivity;
import com.ixbevia.app.R;
import com.ixbevia.app.dataBean.CurriculaBean;

import java.util.List;

//课程分类  课程Adapter
public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.MyHolder>{
/**
 * Every child becomes a row. The list is read directly on each bind and click, so it must not
 * shrink while the adapter is attached.
 */
private List<CurriculaBean.DataDTO.ChildDTO> list;
private Context context;
    public CourseAdapter(Context context,List<CurriculaBean.DataDTO.ChildDTO> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_curricula_var,viewGroup,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder( MyHolder myHolder, @SuppressLint("RecyclerView") int i) {
        myHolder.icv_text1.setText(list.get(i).getCourseName());
        myHolder.icv_text2.setText("有效期："+list.get(i).getEndTime());
        // The price is joined to the currency sign by concatenation, so it appears exactly as
        // getPrice() renders it, with no number formatting.
        myHolder.icv_text3.setText("￥"+list.get(i).getPrice());

        // The handler captures the bind-time position, and a rebind of a recycled row replaces it.
        myHolder.icv_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PolyvPlayActivity.class);
                // The id is joined with an empty string so the receiver gets it as a String extra.
                intent.putExtra("elective_id",list.get(i).getId()+"");
                intent.putExtra("elective_title",list.get(i).getCourseName());
                intent.putExtra("elective_E","E");  //课程分类的
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder{
        private TextView icv_text1, icv_text2, icv_text3;
        private LinearLayout icv_linear;

        /**
         * Caches the three text views and the clickable container once per inflated row.
         */
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            icv_text1 = itemView.findViewById(R.id.icv_text1);
            icv_text2 = itemView.findViewById(R.id.icv_text2);
            icv_text3 = itemView.findViewById(R.id.icv_text3);
            icv_linear = itemView.findViewById(R.id.icv_linear);
        }
    }


}
