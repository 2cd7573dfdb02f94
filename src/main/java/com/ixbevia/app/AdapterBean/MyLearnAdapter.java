/*
 * Shows the user's purchased courses, each row with a rounded image, the course name, validity
 * text and total class hours. Tapping a row opens PolyvPlayActivity for that course. Each bind
 * reads the entry at the bound position for the texts, and the tap handler reads it again for the
 * extras. The list is held without copying, and getItemCount follows its size.
 */
package com.ixbevia.app.AdapterBean;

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
import com.ixbevia.app.dataBean.LearnDataBean;

import java.util.List;

public class MyLearnAdapter extends RecyclerView.Adapter<MyLearnAdapter.MyHolder> {
    private List<LearnDataBean.DataDTO.MyCourseDTO> list;
    private Context context;

    /**
     * Takes the list before the context, the reverse of the order the other adapters here use.
     */
    public MyLearnAdapter(List<LearnDataBean.DataDTO.MyCourseDTO> list, Context context) {
        this.list = list;
        this.context = context;
    }


    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_learn_adapter, parent, false);
        return new MyHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // Rounded corners with radius 12. Unlike the two hot-course lists, the image string is
        // loaded without a suffix.
        RequestOptions requestOptions = new RequestOptions().transform(new RoundedCorners(12));
        //图片
        Glide.with(context).load(list.get(position).getImage()).apply(requestOptions).into(holder.img_learn);
        holder.learn_text.setText(list.get(position).getCourseName());
        // Whatever getEndTime and getClassHour return is appended to a fixed label by string
        // concatenation, so a class hour of 24 shows as 总课时:24.
        holder.learn_text2.setText("有效期:"+list.get(position).getEndTime());
        holder.learn_text3.setText("总课时:"+list.get(position).getClassHour());

        holder.learn_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PolyvPlayActivity.class);
                // Logs the course id at error level under the tag TAG on every tap.
                Log.e("TAG","购买课程Id"+list.get(position).getId());
                // The extras use the hava_ keys: the title, the constant 已购买课程 under hava_judge,
                // and the id as a String. The other adapters that open the same activity send
                // different key sets.
                intent.putExtra("hava_title",list.get(position).getCourseName());
                intent.putExtra("hava_judge","已购买课程");
                intent.putExtra("hava_id",""+list.get(position).getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Looks up the image, the three texts and the tap row once per inflated my_learn_adapter
     * layout.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private ImageView img_learn;
        private TextView learn_text,learn_text2,learn_text3;
        //跳转视频版
        private LinearLayout learn_linear;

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
