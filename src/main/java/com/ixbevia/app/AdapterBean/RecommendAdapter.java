/*
 * Shows recommended courses in a RecyclerView, one RecommendBean.DataDTO per row, with a rounded
 * cover image and the course name. A tap first checks for a stored user token. Without a token, a
 * login toast appears. With a token, the row's id and name go to the registered onListener and
 * then to a new PolyvPlayActivity as extras. Call setListener before a logged-in user can tap a
 * row, because the listener is called directly.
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
import com.ixbevia.app.bean.MmKvUtils;
import com.ixbevia.app.bean.ToastConfigUtils;
import com.ixbevia.app.dataBean.RecommendBean;

import java.util.List;

/*推荐课程列表*/
public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.MyHolder> {

    private Context context;
    private List<RecommendBean.DataDTO> list;

    /**
     * Receives the id and name of a tapped course. It stays null until setListener is called.
     */
    private onListener mListener;

    public RecommendAdapter(Context context, List<RecommendBean.DataDTO> list){
        this.context = context;
        this.list = list;
    }

    public void setListener(onListener mListener){
        this.mListener = mListener;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_course_item,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {

        //设置圆角显示
        RequestOptions requestOptions = new RequestOptions().transform(new RoundedCorners(12));
        // Glide loads the image address with the literal suffix "!400" added and rounds the
        // corners to a 12-pixel radius.
        Glide.with(context).load(list.get(position).getImage()+"!400").apply(requestOptions).into(holder.hc_img);

        holder.hc_text.setText(list.get(position).getCourseName());

        holder.hci_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a null value under tag_user_is_token counts as logged out. Any other value,
                // even an empty one, lets the tap through.
                if(MmKvUtils.getInstance().getValues("tag_user_is_token") == null){
                    ToastConfigUtils.showToast(context,"请先登录");
                }else{
                    // The listener runs before the activity starts. A course id of 42 reaches it
                    // as the string "42".
                    mListener.OnListener(list.get(position).getId()+"",list.get(position).getCourseName());

                    String recomms_id = list.get(position).getId()+""; //课程ID
                    String recomms_name = list.get(position).getCourseName(); //课程名称

                    //跳转Polyv播放页
                    Intent intent = new Intent(context,PolyvPlayActivity.class);
                    // The player gets a "sense" extra whose value is the same word, then the
                    // course id and name under "id" and "name".
                    intent.putExtra("sense","sense");
                    intent.putExtra("id",recomms_id);
                    intent.putExtra("name",recomms_name);
                    // With CLEAR_TOP, if a PolyvPlayActivity is already in the task, the
                    // activities above it are closed instead of a new copy being stacked on top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Reads the size of the list passed to the constructor on each call, so later edits the
        // caller makes to that list are counted.
        return list.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder{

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

    /**
     * Called for a tapped course only while a user token exists. The id arrives as text.
     */
    public interface onListener{
        void OnListener(String id,String name);
    }

}
