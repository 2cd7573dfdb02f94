/*
 * Shows the user's collected courses as my_learn_adapter rows. Each row has a rounded cover image,
 * the course name, an expiry line prefixed "有效期:" and a class-hour line prefixed "总课时:". MyHolder
 * caches the row views when a row is inflated. onBindViewHolder fills them from the entry at the
 * same position in the caller's list. Tapping a row opens PolyvPlayActivity with the course name,
 * the fixed label "收藏" and the course id as extras.
 */
package com.ixbevia.app.AdapterBean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ixbevia.app.Polyv.PolyvPlayActivity;
import com.ixbevia.app.R;
import com.ixbevia.app.dataBean.CollectUpBean;

import java.util.List;

public class CollectUpAdapter extends RecyclerView.Adapter<CollectUpAdapter.MyHolder> {


    /**
     * Every entry becomes a row. The list is read on each bind and click, so its size must stay in
     * step with what getItemCount last reported.
     */
    private List<CollectUpBean.DataDTO> list;
    private Context context;


    public CollectUpAdapter(List<CollectUpBean.DataDTO> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override //制定Holder使用的展示View
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_learn_adapter, viewGroup, false);

        return new MyHolder(view);
    }

    @Override  //占位符对应的视图绑定数据
    public void onBindViewHolder(MyHolder myHolder, @SuppressLint("RecyclerView") int i) {
        //加载圆角图片
        RequestOptions opt = new RequestOptions().transform(new RoundedCorners(12));
        // Unlike ChargeAdapter and FreeChargeAdapter, the image URL is loaded as it is, with no
        // suffix, and cropped with a 12-pixel corner radius.
        Glide.with(context)
                .load(list.get(i).getImage())
                .apply(opt)
                .into(myHolder.img_learn);
        myHolder.learn_text.setText(list.get(i).getCourseName());
        myHolder.learn_text2.setText("有效期:"+list.get(i).getEndTime());
        myHolder.learn_text3.setText("总课时:"+list.get(i).getClassHour());


        // The click handler uses the position captured at bind time. Rebinding a recycled row
        // installs a new handler with the new position.
        myHolder.learn_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No video id is sent, only the title, the label and the id. The keys have_title,
                // hava_cot and havas_id are not used by any other adapter in this package.
                Intent intent = new Intent(context, PolyvPlayActivity.class);
                Log.e("TAG","购买课程Id"+list.get(i).getId());
                intent.putExtra("have_title",list.get(i).getCourseName());
                intent.putExtra("hava_cot","收藏");
                // The id is joined with an empty string so it travels as a String extra.
                intent.putExtra("havas_id",list.get(i).getId()+"");
                context.startActivity(intent);

            }
        });

    }


    @Override  //返回数据适配的总数
    public int getItemCount() {
        return list.size();
    }


    //占位符PlaceView  自定义的Holder中持有视图和Item视图的View来加载布局
    public class MyHolder extends RecyclerView.ViewHolder {
        private ImageView img_learn;
        private TextView learn_text, learn_text2, learn_text3;
        private LinearLayout learn_linear;

        /**
         * Finds the image, the three text lines and the clickable container once, when the row is
         * inflated.
         */
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            img_learn = itemView.findViewById(R.id.img_learn);
            learn_text = itemView.findViewById(R.id.learn_text);
            learn_text2 = itemView.findViewById(R.id.learn_text2);
            learn_text3 = itemView.findViewById(R.id.learn_text3);

            learn_linear = itemView.findViewById(R.id.learn_linear);

        }
    }

}
