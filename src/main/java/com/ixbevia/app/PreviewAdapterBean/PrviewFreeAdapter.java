/*
 * Fills a RecyclerView with free-trial chapter cards. Each card shows a rounded Glide image, the
 * chapter name, a lecturer line and a view count.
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

public class PrviewFreeAdapter extends RecyclerView.Adapter<PrviewFreeAdapter.MyHolder>{
    private Context mContext;
    private List<HomePageBean.DataDTO.FreeTrialDTO> list;
    /**
     * Unlike the hot-course adapter, the list comes first here and the Context second. The Context
     * is used only for Glide.
     */
    public PrviewFreeAdapter(List<HomePageBean.DataDTO.FreeTrialDTO>list,Context mContext){
        this.list = list;
        this.mContext = mContext;
    }

    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.free_charge_item, parent, false);
        return new MyHolder(view);

    }

    /**
     * The image is requested with "!400" appended to its URL and drawn with 12-pixel rounded
     * corners, the same as the hot-course cards.
     */
    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {

        //设置图片圆角角度
        RequestOptions mRequestOptions=new RequestOptions().transform(new RoundedCorners(12));
        //使用Glide加载图片
        Glide.with(mContext)
                .load(list.get(position).getImage()+"!400")
                .apply(mRequestOptions)
                .into(holder.fci_img);

        holder.fci_text.setText(list.get(position).getChapterName());
        // The lecturer name is shown after a fixed "讲师：" label.
        holder.fci_textTwo.setText("讲师："+ list.get(position).getTeacherName());
        // The view count is concatenated into a String. Passing a raw int to setText would call
        // the resource-id overload instead of showing the number.
        holder.text33.setText(""+list.get(position).getViews());



    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder{
          private ImageView fci_img;
          private TextView fci_text;
          private TextView fci_textTwo;
          /**
           * fc_moreFreeLinear is resolved from free_charge_item, but bind never uses it.
           */
          private LinearLayout fc_moreFreeLinear;
          private TextView text33;


        public MyHolder(@NonNull View view) {
            super(view);
            fci_img = view.findViewById(R.id.fci_img);
            fci_text = view.findViewById(R.id.fci_text);
            fci_textTwo = view.findViewById(R.id.fci_textTwo);
            fc_moreFreeLinear = view.findViewById(R.id.fc_moreFreeLinear);
            text33 = view.findViewById(R.id.text33);

        }

    }
}
