/*
 * Shows hot courses as image-and-title cards, and each card opens PolyvPlayActivity for its course
 * when tapped. onBindViewHolder loads the course image through Glide with rounded corners and sets
 * the title. It then attaches a click handler that reads the same list entry when the tap happens.
 * The list is held without copying, so getItemCount follows its current size.
 */
package com.ixbevia.app.AdapterBean;

import android.content.Context;
import android.content.Intent;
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
import com.ixbevia.app.dataBean.HomePageBean;

import java.util.List;

public class HotCourseAdapter extends RecyclerView.Adapter<HotCourseAdapter.MyHolder> {
    /**
     * Used for Glide's request binding and to start the player activity.
     */
    private Context context;
    private List<HomePageBean.DataDTO.HotCourseDTO> list;
    public HotCourseAdapter(Context context, List<HomePageBean.DataDTO.HotCourseDTO> list) {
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
        // A new RequestOptions is built on every bind; the RoundedCorners transform rounds the
        // loaded image with a radius of 12 pixels.
        RequestOptions requestOptions = new RequestOptions().transform(new RoundedCorners(12));
        // The fixed suffix "!400" is appended to the image string as is, so an image value of
        // "a.jpg" is requested as "a.jpg!400".
        Glide.with(context).load(list.get(position).getImage()+"!400").apply(requestOptions).into(holder.hc_img);
        holder.hc_text.setText(list.get(position).getCourseName());
        holder.hci_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PolyvPlayActivity.class);
                intent.putExtra("course_title",list.get(position).getCourseName());
                // The id goes as a String extra, and course_c carries the constant "C" alongside
                // the title and the id.
                intent.putExtra("course_id",""+list.get(position).getId());
                intent.putExtra("course_c","C");
                context.startActivity(intent);
            }
        });
    }
    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Holds the image, the title and the whole-card tap target, each found once in
     * hot_course_item.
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
