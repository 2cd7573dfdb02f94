/*
 * Fills a RecyclerView with hot-course cards from the given list. Each card shows a rounded course
 * image loaded with Glide and the course name.
 */
package com.ixbevia.app.PreviewAdapterBean;

import android.content.Context;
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
import com.ixbevia.app.R;
import com.ixbevia.app.dataBean.HomePageBean;

import java.util.List;

public class PreviewHotAdapter extends RecyclerView.Adapter<PreviewHotAdapter.MyHolder>{


    private Context context;
    /**
     * The caller's list reference is kept as is. When that list changes, the adapter must be
     * notified.
     */
    private List<HomePageBean.DataDTO.HotCourseDTO> list;
    public PreviewHotAdapter(Context context, List<HomePageBean.DataDTO.HotCourseDTO> list){

        this.context = context;
        this.list = list;

    }
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_course_item, parent, false);
        return new MyHolder(view);
    }

    /**
     * A new RequestOptions is built on every bind. The image URL gets the "!400" suffix appended,
     * so a course image "a.jpg" is requested as "a.jpg!400" and drawn with 12-pixel rounded
     * corners.
     */
    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        //设置图片圆角角度
        RequestOptions mRequestOptions=new RequestOptions().transform(new RoundedCorners(12));
        //使用Glide加载图片
        Glide.with(context)
                .load(list.get(position).getImage()+"!400")
                .apply(mRequestOptions)
                .into(holder.hc_img);

        holder.hc_text.setText(list.get(position).getCourseName());

    }

    @Override
    public int getItemCount() {
        // The row count always follows the current size of the stored list.
        return list.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder{
        private ImageView hc_img;
        private TextView hc_text;
        /**
         * hci_linear is looked up from hot_course_item, but bind never touches it.
         */
        private LinearLayout hci_linear;

        public MyHolder(@NonNull View view) {
                super(view);
            hc_img = view.findViewById(R.id.hc_img);
            hc_text =view.findViewById(R.id.hc_text);
            hci_linear = view.findViewById(R.id.hci_linear);


        }

    }
}
