/*
 * Shows recommended courses with the same hot_course_item layout and view ids as the hot-course
 * list, and opens PolyvPlayActivity when a card is tapped. It differs from that adapter in its
 * entry type, in one log line and in its extras, which use upper-case HAVA_ keys with the marker
 * "D". Images get the "!400" suffix and rounded corners with radius 12. The list is held without
 * copying, so the row count follows its current size.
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

public class MyLearnRecommendAdapter extends RecyclerView.Adapter<MyLearnRecommendAdapter.MyHolder> {
    private Context context;
    private List<LearnDataBean.DataDTO.HotCourseDTO> list;

    public MyLearnRecommendAdapter(Context context, List<LearnDataBean.DataDTO.HotCourseDTO> list) {
        this.context = context;
        this.list = list;
    }
    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_course_item, parent, false);
        return new MyHolder(item);
    }
    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
        RequestOptions requestOptions = new RequestOptions().transform(new RoundedCorners(12));
        // The same suffix rule as the hot-course list applies: the image string is concatenated
        // with "!400" before loading.
        Glide.with(context).load(list.get(position).getImage()+"!400").apply(requestOptions).into(holder.hc_img);
        holder.hc_text.setText(list.get(position).getCourseName());
        holder.hci_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PolyvPlayActivity.class);
                // The id is sent as a String and logged at error level under TAG_I before the
                // title and the constant "D" for HAVA_D are added.
                intent.putExtra("HAVA_ID",""+list.get(position).getId());
                Log.e("TAG_I",""+list.get(position).getId());
                intent.putExtra("HAVA_T",list.get(position).getCourseName());
                intent.putExtra("HAVA_D","D");
                context.startActivity(intent);
            }
        });
    }
    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Finds the image, the title and the tap target once per inflated hot_course_item row.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private ImageView hc_img;
        private TextView hc_text;
        private LinearLayout hci_linear;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            hc_img = itemView.findViewById(R.id.hc_img);
            hc_text = itemView.findViewById(R.id.hc_text);
            hci_linear = itemView.findViewById(R.id.hci_linear);
        }
    }
}
