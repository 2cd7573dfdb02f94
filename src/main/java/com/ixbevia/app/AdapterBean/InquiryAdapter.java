/*
 * Lists orders, each row showing the order number, status text, course name, price and a rounded
 * course image, with delete and pay actions that depend on the status. onBindViewHolder fills the
 * texts first and then branches on the status it displayed. Rows awaiting payment (待支付) get a pay
 * action and status text colored #FFF73333. Completed, cancelled and refunded rows hide both
 * action areas. Both actions report the order id as a String through the one onListener given to
 * setListener: OnListener for delete and OnListenerOrder for pay.
 */
package com.ixbevia.app.AdapterBean;

import android.content.Context;
import android.graphics.Color;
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
import com.ixbevia.app.dataBean.InquiryBean;

import java.util.List;

public class InquiryAdapter extends RecyclerView.Adapter<InquiryAdapter.MyHolder> {
    private Context context;
    private List<InquiryBean.DataDTO> list;
    private InquiryAdapter.onListener mListener;
    private String state;
    public InquiryAdapter(Context context, List<InquiryBean.DataDTO> list, String state) {
        this.context = context;
        this.list = list;
        this.state = state;
    }
    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.inquiry_item, parent, false);
        return new MyHolder(item);
    }
    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
        //订单号
        holder.number_order.setText("订单号："+list.get(position).getOrderNo());
        //状态
        holder.order_Purchase.setText(list.get(position).getStatus());
        //课程名称
        holder.title_inquiry.setText(list.get(position).getCourse().getCourseName());
        //课程价格
        holder.text_inquiry.setText(list.get(position).getCourse().getPrice()+"");
        // A new options object with corner radius 12 is made on each bind for the course image
        // loaded below.
        RequestOptions requestOptions = new RequestOptions().transform(new RoundedCorners(12));
        //图片
        Glide.with(context).load(list.get(position).getCourse().getImage()).apply(requestOptions).into(holder.order_img);

        // These checks read back the status text that was just set, so they match only these exact
        // strings. Completed, cancelled and refunded orders hide both the delete and the perform
        // areas; a recycled row shows them again first.
        holder.order_delete.setVisibility(View.VISIBLE);
        holder.order_perform.setVisibility(View.VISIBLE);
        // 已完成 (completed) hides both action areas. Because visibility was reset just above, the
        // later checks can only hide areas, never show them again.
        if (holder.order_Purchase.getText().equals("已完成")){
            holder.order_delete.setVisibility(View.GONE);
            holder.order_perform.setVisibility(View.GONE);
        }
        // For an unpaid order, the perform area stays visible and its label becomes 去支付. Tapping
        // the label sends the order id through OnListenerOrder.
        if (holder.order_Purchase.getText().equals("待支付")){
           holder.order_perform_text.setText("去支付");
            holder.order_perform_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.OnListenerOrder(""+list.get(position).getId());
                }
            });
            holder.order_Purchase.setTextColor(Color.parseColor("#FFF73333"));
        } else {
            // Clearing the handler matters because holders are recycled. Without it, a row that
            // once showed an unpaid order would still call OnListenerOrder with that earlier
            // order's id. All other statuses use #FF333333 text.
            holder.order_perform_text.setOnClickListener(null);
            holder.order_Purchase.setTextColor(Color.parseColor("#FF333333"));
        }
        // Cancelled (已取消) and refunded (已退款) orders are handled the same way as completed ones.
        // The checks are separate ifs, but only one of them can match a given status text.
        if (holder.order_Purchase.getText().equals("已取消")){
            holder.order_delete.setVisibility(View.GONE);
            holder.order_perform.setVisibility(View.GONE);
        }
        if (holder.order_Purchase.getText().equals("已退款")){
            holder.order_delete.setVisibility(View.GONE);
            holder.order_perform.setVisibility(View.GONE);
        }
        // Delete is wired for every row but can be reached only where order_delete stayed visible.
        // The id is sent as a String, e.g. 1057 becomes "1057".
        holder.order_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.OnListener(""+list.get(position).getId());
            }
        });
    }
    @Override
    public int getItemCount() {
        return list.size();
    }
    public void setListener(InquiryAdapter.onListener mListener) {
        this.mListener = mListener;
    }
    /**
     * OnListener is called for a delete tap and OnListenerOrder for a pay tap, each with the order
     * id as a String.
     */
    public interface onListener {
        void OnListener(String id);
        void OnListenerOrder(String id);
    }
    /**
     * Looks up the order texts, the two action areas and the image once per inflated inquiry_item
     * row.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private TextView number_order,order_Purchase,order_perform_text,title_inquiry,text_inquiry;
        private LinearLayout order_delete,order_perform;
        private ImageView order_img;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            number_order = itemView.findViewById(R.id.number_order);
            order_Purchase = itemView.findViewById(R.id.order_Purchase);
            order_img = itemView.findViewById(R.id.order_img);
            order_delete = itemView.findViewById(R.id.order_delete);
            order_perform = itemView.findViewById(R.id.order_perform);
            order_perform_text = itemView.findViewById(R.id.order_perform_text);
            title_inquiry = itemView.findViewById(R.id.title_inquiry);
            text_inquiry = itemView.findViewById(R.id.text_inquiry);
        }
    }
}
