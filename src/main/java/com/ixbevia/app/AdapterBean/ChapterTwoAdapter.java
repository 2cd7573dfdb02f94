/*
 * Lists the second-level chapters of one first-level chapter and reports a chosen row to its
 * parent through onListener. When ps_lind equals 已购买课程, each row shows a 播放 control. Otherwise,
 * rows with isTry 0 show the lock image and rows with isTry 1 in the first three positions show a
 * trial label, or 正在播放 for the row in playingPosition. A tap passes the row's video, teacher,
 * image, name, view count and id up, records the row as playing and redraws the list.
 */
package com.ixbevia.app.AdapterBean;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbevia.app.R;
import com.ixbevia.app.dataBean.ChapterListBean;

import java.util.ArrayList;
import java.util.List;

//第二个recyclerView的适配器
public class ChapterTwoAdapter extends RecyclerView.Adapter<ChapterTwoAdapter.MyHolder> {
    private List<ChapterListBean.DataDTO.ChildDTO> list;
    private String ps_lind;
    /**
     * Holds the label for each trial row. It is filled with 试听 entries in the non-purchased branch
     * of onBindViewHolder and read by position.
     */
    private List<String> playStatusList = new ArrayList<>();
    /**
     * Index of the last tapped row, or -1 before any tap; only the trial branch reads it when
     * choosing a label.
     */
    private int playingPosition = -1;


    private onListener mListener;

    public void setListener(onListener listener) {
        this.mListener = listener;
    }

    public interface onListener {
        void OnListener(String video, String teachName, String image, String title, int how_long, int how_id);
    }

    public ChapterTwoAdapter(List<ChapterListBean.DataDTO.ChildDTO> list, String ps_lind) {
        this.list = list;
        this.ps_lind = ps_lind;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint("ResourceType") View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_twochapter, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, @SuppressLint("RecyclerView") final int position) {
        //已购买课程时直接显示播放，否则按试听状态显示
        if (ps_lind.equals("已购买课程")) {
            holder.it_textOne.setText(list.get(position).getChapterName());
            holder.it_textFour.setText("播放");
            holder.it_img.setVisibility(View.GONE);
            holder.it_linearTwo.setVisibility(View.VISIBLE);

        } else {
            // Appends one 试听 per child before the lookup below, so playStatusList.get(position)
            // has an entry for any valid position.
            for (int i = 0; i < list.size(); i++) {
                playStatusList.add("试听");
            }

            holder.it_textOne.setText(list.get(position).getChapterName());
            // Only isTry values 0 and 1 are handled; any other value leaves the image and control
            // as the layout or a recycled row left them.
            switch (list.get(position).getIsTry()) {
                case 0:
                    holder.it_img.setImageResource(R.mipmap.suotou);
                    holder.it_img.setClickable(false);
                    break;
                case 1:
                    // Positions 0, 1 and 2 are the only trial rows whose control is made visible
                    // and labelled here. For example, a fifth row with isTry 1 gets neither.
                    if (position <= 2){
                        holder.it_img.setVisibility(View.GONE);
                        holder.it_linearTwo.setVisibility(View.VISIBLE);
                        String play = playStatusList.get(position);
                        String label = "";
                        if (position == playingPosition) {
                            label = "正在播放";
                        } else {
                            label = play;
                        }
                        holder.it_textFour.setText(label);
                        holder.it_linearTwo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // At tap time, isTry 0 sends an empty string as the video and any
                                // other value sends the row's video; both paths mark the row as
                                // playing and redraw the list.
                                if (list.get(position).getIsTry() == 0) {

                                    mListener.OnListener("", list.get(position).getTeacherName(), list.get(position).getImage(),
                                            list.get(position).getChapterName(), list.get(position).getViews(),
                                            list.get(position).getId());

                                    playingPosition = position;

                                    notifyDataSetChanged();
                                } else {
                                    mListener.OnListener(list.get(position).getVideo(), list.get(position).getTeacherName(), list.get(position).getImage(),
                                            list.get(position).getChapterName(), list.get(position).getViews(),
                                            list.get(position).getId());
                                    playingPosition = position;
                                    notifyDataSetChanged();
                                }
                            }
                        });
                    }
                    break;
            }

        }

        // Logs each child's video on every bind, then logs the ps_lind value.
        for (ChapterListBean.DataDTO.ChildDTO bean : list) {
            Log.e("TAG_MORE", bean.getVideo() + "个");
        }
        Log.e("TAG", "判断为：" + ps_lind);

        // This listener is set after the branches and replaces any listener set above on the same
        // view. In both modes, a tap reports the row's video and details, sets playingPosition and
        // redraws every row.
        holder.it_linearTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.OnListener(list.get(position).getVideo(), list.get(position).getTeacherName(), list.get(position).getImage(),
                        list.get(position).getChapterName(), list.get(position).getViews(),
                        list.get(position).getId());
                playingPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private TextView it_textOne;
        private ImageView it_img;
        private LinearLayout it_linearTwo;
        private TextView it_textFour;

        public MyHolder(View inflate) {
            super(inflate);
            it_textOne = inflate.findViewById(R.id.it_textOne);
            it_img = inflate.findViewById(R.id.it_img);
            it_linearTwo = inflate.findViewById(R.id.it_linearTwo);
            it_textFour = inflate.findViewById(R.id.it_textFour);
        }
    }
}
