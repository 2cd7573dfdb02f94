/*
 * Shows every free-trial entry of the free section as an item_free_charge card with a rounded
 * thumbnail, chapter name, teacher and view count. onCreateViewHolder inflates the card and
 * MyHolder caches its views. onBindViewHolder fills them from the entry at the same position. A
 * tap starts PolyvPlayActivity with the video id, chapter name and course id as Strings and the
 * source tag "B". Unlike ChargeAdapter, there is no cap on the count, and apart from hot_vid the
 * extras use different keys: hots_title, hots_id and source.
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
import com.ixbevia.app.dataBean.FreeBean;

import java.util.List;

public class FreeChargeAdapter extends RecyclerView.Adapter<FreeChargeAdapter.MyHolder> {
    private Context context;
    private List<FreeBean.DataDTO.FreeTrialDTO> list;
    private FreeChargeAdapter.onListener mListener;  //监听


    public FreeChargeAdapter(Context context, List<FreeBean.DataDTO.FreeTrialDTO> list) {
        this.context = context;
        this.list = list;
    }

    public void setListener(FreeChargeAdapter.onListener mListener) {   //传递数据
        this.mListener = mListener;
    }

    public interface onListener {   //暴露出来的接口
        public void OnListener(int position);
    }


    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_free_charge, viewGroup, false);
        return new MyHolder(view);
    }

    /**
     * SetTextI18n is suppressed because the labels are built by concatenating fixed text with
     * data, not taken from resource strings.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(MyHolder myHolder, @SuppressLint("RecyclerView") int i) {
        //加载圆角图片
        RequestOptions opt = new RequestOptions().transform(new RoundedCorners(12));
        // Same loading as ChargeAdapter: a fixed "!400" suffix is appended to the image URL, and
        // the image is cropped with a 12-pixel corner radius.
        Glide.with(context)
                .load(list.get(i).getImage()+"!400")
                .apply(opt)
                .into(myHolder.ifc_img);
        myHolder.ifc_text.setText(list.get(i).getChapterName());
        myHolder.ifc_textTwo.setText("讲师："+list.get(i).getTeacherName());
        // Joining with an empty string makes a numeric view count display as text instead of being
        // treated as a resource id.
        myHolder.ifc_textThree.setText(list.get(i).getViews()+"");

        // The position i is captured at bind time, and a rebind of a recycled card installs a new
        // handler.
        myHolder.ifc_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PolyvPlayActivity.class);
                intent.putExtra("hot_vid",list.get(i).getVideo().toString());
                intent.putExtra("hots_title",list.get(i).getChapterName());
                // The id is joined with an empty string so every extra in this intent is a String.
                intent.putExtra("hots_id",list.get(i).getCourseId()+"");  //课程Id
                intent.putExtra("source","B");  //B源
                Log.e("TAG","免费试听进入："+list.get(i).getCourseId());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Every entry is shown, with no cap.
        return list.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder{
        private ImageView ifc_img;
        private TextView ifc_textThree;
        private TextView ifc_text;
        private TextView ifc_textTwo;
        private LinearLayout ifc_linear;


        /**
         * Caches the thumbnail, the three text views and the clickable container once per inflated
         * card.
         */
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            ifc_img = itemView.findViewById(R.id.ifc_img);
            ifc_textThree = itemView.findViewById(R.id.ifc_textThree);
            ifc_text = itemView.findViewById(R.id.ifc_text);
            ifc_textTwo = itemView.findViewById(R.id.ifc_textTwo);
            ifc_linear = itemView.findViewById(R.id.ifc_linear);
        }
    }

}
