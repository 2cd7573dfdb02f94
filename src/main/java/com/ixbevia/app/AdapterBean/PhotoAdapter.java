/*
 * Shows a course's teachers as photo-and-name pairs in photo_item rows, with no tap handling.
 * Glide loads each photo string unchanged, without the rounding or the URL suffix the course lists
 * use, and the row count follows the held list's size.
 */
package com.ixbevia.app.AdapterBean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixbevia.app.R;
import com.ixbevia.app.dataBean.CourseDetailsBean;

import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.MyHolder> {
    private Context context;
    private List<CourseDetailsBean.DataDTO.TeacherInfoDTO> list;

    public PhotoAdapter(Context context, List<CourseDetailsBean.DataDTO.TeacherInfoDTO> list) {
        this.context = context;
        this.list = list;
    }


    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_item, parent, false);
        return new MyHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // The load is tied to the held context. When a holder is recycled, a new Glide request
        // into the same ImageView replaces the earlier one.
        Glide.with(context).load(list.get(position).getPhoto()).into(holder.pi_img);
        holder.pi_text.setText(list.get(position).getTeacherName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Finds the photo and name views once per inflated row.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private ImageView pi_img;
        private TextView pi_text;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            pi_img = itemView.findViewById(R.id.pi_img);
            pi_text = itemView.findViewById(R.id.pi_text);
        }
    }
}
