/*
 * Shows a list of earlier-watched course entries, one row per item, with a rounded cover image,
 * the course name and the chapter name taken from each entry's course info. The list and context
 * from the constructor are read by position on every bind and on every tap. Tapping a row either
 * opens PolyvPlayActivity with the course and video as extras or shows a toast when the entry is
 * not open.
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
import com.ixbevia.app.bean.ToastConfigUtils;
import com.ixbevia.app.dataBean.HistoryBean;

import java.util.List;

public class BeforeAdapter extends RecyclerView.Adapter<BeforeAdapter.MyHolder> {
    /**
     * Read by index in onBindViewHolder, getItemCount and the click listener; the adapter keeps
     * the caller's list reference, so later changes to it show after a notify call.
     */
    private List<HistoryBean.DataDTO.BeforeDTO> list;
    private Context context;

    public BeforeAdapter(Context context, List<HistoryBean.DataDTO.BeforeDTO> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint("ResourceType") View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The corners are rounded with a 12 pixel radius before Glide puts the cover into the
        // row's image view.
        RequestOptions options = new RequestOptions().transform(new RoundedCorners(12));
        Glide.with(context)
                .load(list.get(position).getCourseInfo().getImage())
                .apply(options)
                .into(holder.historyImg_learn);
        holder.history_text.setText(list.get(position).getCourseInfo().getCourseName());
        holder.history_textTwo.setText(list.get(position).getChapterName());
        holder.hi_before.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time is reused on tap, and only isOpen decides the
                // branch while the status is just logged. An open entry sends the course id as a
                // string, the course name, the video and the 已购买课程 marker, which is the same text
                // ChapterTwoAdapter compares against to show every chapter as playable.
                Log.e("TAG_E", list.get(position).getStatus() + "");
                if (list.get(position).isOpen()) {
                    Intent poly = new Intent(context, PolyvPlayActivity.class);
                    poly.putExtra("hava_id", list.get(position).getCourseInfo().getId() + "");
                    poly.putExtra("hava_title", list.get(position).getCourseInfo().getCourseName());
                    poly.putExtra("hava_today", list.get(position).getVideo());
                    poly.putExtra("hava_judge", "已购买课程");
                    context.startActivity(poly);
                } else {
                    ToastConfigUtils.showToast(context, "课程过期或不存在！");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private ImageView historyImg_learn;
        private TextView history_text;
        private TextView history_textTwo;
        private LinearLayout hi_before;

        public MyHolder(View inflate) {
            super(inflate);
            historyImg_learn = inflate.findViewById(R.id.historyImg_learn);
            history_text = inflate.findViewById(R.id.history_text);
            history_textTwo = inflate.findViewById(R.id.history_textTwo);
            // The row container is looked up under the hi_today id, and it is the view that takes
            // the tap.
            hi_before = inflate.findViewById(R.id.hi_today);
        }
    }
}
