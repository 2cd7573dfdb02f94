/*
 * Shows yesterday's study history, one HistoryBean.DataDTO.YesterdayDTO per row, with the course
 * cover, the course name and the chapter name. A tap opens PolyvPlayActivity with the same hava_
 * extras as the today list: course id, title, video and a fixed label. Both binding and the click
 * read each entry's course info, so every entry needs one.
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
import com.ixbevia.app.dataBean.HistoryBean;

import java.util.List;

/*昨天的历史学习记录列表*/
public class YesterdayAdapter extends RecyclerView.Adapter<YesterdayAdapter.MyHolder> {

    private Context context;
    /**
     * Entries in display order. The click handler reads them again later through its captured
     * position.
     */
    private List<HistoryBean.DataDTO.YesterdayDTO> list;

    public YesterdayAdapter(Context context, List<HistoryBean.DataDTO.YesterdayDTO> list){
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the same row layout as the today list, which is why the holder looks up the same
        // view ids.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {

        //设置圆角显示
        RequestOptions requestOptions = new RequestOptions().transform(new RoundedCorners(12));
        // Glide rounds the corners to a 12-pixel radius and uses the image address exactly as
        // given.
        Glide.with(context).load(list.get(position).getCourseInfo().getImage()).apply(requestOptions).into(holder.historyImg_learn);

        holder.history_text.setText(list.get(position).getCourseInfo().getCourseName());

        holder.history_textTwo.setText(list.get(position).getChapterName());

        holder.hi_yesterday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,PolyvPlayActivity.class);
                // The course id is turned into text, so 15 becomes "15", and sent under hava_id.
                intent.putExtra("hava_id",list.get(position).getCourseInfo().getId()+""); //课程ID
                intent.putExtra("hava_title",list.get(position).getCourseInfo().getCourseName()); //课程标题
                // The video goes under hava_today here too, so the player reads entries from both
                // lists through one key.
                intent.putExtra("hava_today",list.get(position).getVideo()); //课程视频
                // The same fixed label as in the today list, sent whichever row is tapped.
                intent.putExtra("hava_judge","已购买课程");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder{

        private ImageView historyImg_learn;
        private TextView history_text,history_textTwo;
        private LinearLayout hi_yesterday;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            historyImg_learn = itemView.findViewById(R.id.historyImg_learn);
            history_text = itemView.findViewById(R.id.history_text);
            history_textTwo = itemView.findViewById(R.id.history_textTwo);
            // The shared history_item layout gives its clickable row the id hi_today. This field
            // holds that row under a yesterday name.
            hi_yesterday = itemView.findViewById(R.id.hi_today);
        }
    }

}
