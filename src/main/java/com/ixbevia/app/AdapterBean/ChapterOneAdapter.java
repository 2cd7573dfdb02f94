/*
 * Builds an expandable list of first-level chapters in which each row shows the chapter name, a
 * 共N节 count of its children and the update time, and nests a ChapterTwoAdapter that lists those
 * children. At most one row is expanded at a time, tracked by clickPos, and tapping a header
 * toggles it and redraws every row. Play requests from a nested list are forwarded to the listener
 * set here, followed by the whole chapter list, so setListener must be called before a child is
 * tapped.
 */
package com.ixbevia.app.AdapterBean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbevia.app.R;
import com.ixbevia.app.dataBean.ChapterListBean;

import java.util.List;

// 第一个recyclerView的适配器
public class ChapterOneAdapter extends RecyclerView.Adapter<ChapterOneAdapter.MyHolder> {

    private List<ChapterListBean.DataDTO> list;
    /**
     * Passed unchanged to each nested ChapterTwoAdapter, which compares it with 已购买课程 to choose
     * between plain play rows and trial rows.
     */
    private String jut;
    private Context context;

    /**
     * Position of the one expanded row, or -1 when all rows are collapsed.
     */
    int clickPos = -1;

    private onListener mListener;

    public void setListener(onListener listener) {
        this.mListener = listener;

    }

    public interface onListener {
        void OnListener(String video, String teachName, String image, String title, int how_long, int how_id);

        void ToListener(List<ChapterListBean.DataDTO> list);
    }

    public ChapterOneAdapter(List<ChapterListBean.DataDTO> list, String jut) {
        this.list = list;
        this.jut = jut;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint("ResourceType") View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_onechapter, parent, false);
        return new MyHolder(inflate);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, @SuppressLint("RecyclerView") final int position) {
        //一级章节标题
        holder.io_textOne.setText(list.get(position).getChapterName());

        //小节数量
        holder.io_textTwo.setText("共" + list.get(position).getChild().size() + "节");

        //更新时间
        holder.io_textThree.setText(list.get(position).getUpdatedAt());

        // A new child adapter is built on every bind, so its playing marker starts again at -1
        // each time this row is redrawn, including after an expand or collapse.
        ChapterTwoAdapter chapterTwoAdapter = new ChapterTwoAdapter(list.get(position).getChild(), jut);
        holder.io_recycler.setLayoutManager(new LinearLayoutManager(context));
        chapterTwoAdapter.setListener(new ChapterTwoAdapter.onListener() {
            @Override
            public void OnListener(String video, String teachName, String image, String title, int how_long, int how_id) {
                // Both calls go to the outer listener: first the chosen child's details, then the
                // full first-level list.
                mListener.OnListener(video, teachName, image, title, how_long, how_id);
                mListener.ToListener(list);
            }

        });
        holder.io_recycler.setAdapter(chapterTwoAdapter);
        // An expanded row shows the arrow at 360 degrees together with its child list. Other rows
        // turn the arrow to 270 degrees and hide the list with GONE, so it takes no space.
        if (clickPos == position) {
            holder.io_img.setImageResource(R.mipmap.xia);
            holder.io_img.setRotation(360);
            holder.io_recycler.setVisibility(View.VISIBLE);

        } else {
            holder.io_img.setImageResource(R.mipmap.xia);
            holder.io_img.setRotation(270);
            holder.io_recycler.setVisibility(View.GONE);
        }

        holder.io_linear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Tapping the expanded row collapses it, and tapping another row moves the
                // expansion there. For example, with row 1 open, a tap on row 3 sets clickPos to 3
                // and row 1 closes on the redraw, which is why every row is rebound.
                if (clickPos == position) {
                    clickPos = -1;

                } else {

                    clickPos = position;

                }
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private TextView io_textOne;
        private TextView io_textTwo;
        private TextView io_textThree;
        private LinearLayout io_linear;
        private ImageView io_img;
        private RecyclerView io_recycler;

        public MyHolder(View inflate) {
            super(inflate);
            io_textOne = inflate.findViewById(R.id.io_textOne);
            io_textTwo = inflate.findViewById(R.id.io_textTwo);
            io_textThree = inflate.findViewById(R.id.io_textThree);
            io_linear = inflate.findViewById(R.id.io_linear);
            io_img = inflate.findViewById(R.id.io_img);
            io_recycler = inflate.findViewById(R.id.io_recycler);
        }
    }
}
