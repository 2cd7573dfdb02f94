/*
 * Binds up to six free-trial entries from the home page data into free_charge_item cards, each
 * showing a rounded thumbnail, the chapter name, the teacher and a view count. The caller supplies
 * the list and a Context. onCreateViewHolder inflates a card and MyHolder caches its child views
 * once. onBindViewHolder then fills those views from the entry at the same position. Tapping a
 * card starts PolyvPlayActivity with the entry's video, chapter name and course id as String
 * extras, plus the source tag "A".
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
import com.ixbevia.app.dataBean.HomePageBean;

import java.util.List;

public class ChargeAdapter extends RecyclerView.Adapter<ChargeAdapter.MyHolder> {
    /**
     * Read on every bind and every click, so it must hold at least getItemCount() entries for as
     * long as the adapter is attached.
     */
    private List<HomePageBean.DataDTO.FreeTrialDTO> list;
    private Context mContext;
    public ChargeAdapter(List<HomePageBean.DataDTO.FreeTrialDTO> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }
    @Override //制定Holder使用的展示View
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.free_charge_item,viewGroup,false);
        return new MyHolder(view);
    }
    @Override  //占位符对应的视图绑定数据
    public void onBindViewHolder(MyHolder myHolder, @SuppressLint("RecyclerView") int i) {
        //加载圆角图片
        RequestOptions opt = new RequestOptions().transform(new RoundedCorners(12));
        // The image URL gets a fixed "!400" suffix before loading, and Glide clips the result with
        // a 12-pixel corner radius.
        Glide.with(mContext)
                .load(list.get(i).getImage()+"!400")
                .apply(opt)
                .into(myHolder.fci_img);
        myHolder.fci_text.setText(list.get(i).getChapterName());
        myHolder.fci_textTwo.setText("讲师："+list.get(i).getTeacherName());
        // Concatenating with an empty string turns a numeric count into text, so it is shown as
        // digits instead of going to the setText overload that takes a resource id.
        myHolder.text33.setText(list.get(i).getViews()+"");  //播放量

        // The listener captures the bind-time position i. A recycled card is rebound with its new
        // position, and that replaces the old listener.
        myHolder.fc_moreFreeLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PolyvPlayActivity.class);
                intent.putExtra("hot_vid",list.get(i).getVideo().toString());
                intent.putExtra("hot_title",list.get(i).getChapterName());
                // The "+" with an empty string makes the course id a String extra, like every
                // other extra in this intent.
                intent.putExtra("hot_id",list.get(i).getCourseId()+"");  //课程Id
                intent.putExtra("sources","A");  //A源
                Log.e("TAG_ID","ID为"+list.get(i).getCourseId());
                mContext.startActivity(intent);
            }
        });
    }
    @Override  //返回数据适配的总数，最多6条
    public int getItemCount() {
        // A list of 10 entries returns 6 and a list of 4 returns 4, so the bind position never
        // runs past the list.
        return Math.min(list.size(),6);
    }

    //占位符PlaceView  自定义的Holder中持有视图和Item视图的View来加载布局
    public class MyHolder extends RecyclerView.ViewHolder{
        private ImageView fci_img;
        private TextView fci_text,fci_textTwo,text33;
        private LinearLayout fc_moreFreeLinear;

        /**
         * Each child view is looked up once per inflated card, so a bind only sets contents and
         * does not search the layout again.
         */
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            fci_img = itemView.findViewById(R.id.fci_img);
            fci_text = itemView.findViewById(R.id.fci_text);
            fci_textTwo = itemView.findViewById(R.id.fci_textTwo);
            fc_moreFreeLinear = itemView.findViewById(R.id.fc_moreFreeLinear);
            text33 = itemView.findViewById(R.id.text33);
        }
    }


}
