/*
 * Shows saved addresses in a RecyclerView, one location_get_item row per entry, and turns taps
 * into either an edit screen or a callback. The constructor keeps the caller's list itself rather
 * than a copy, so later changes to that list show once the caller notifies the adapter.
 * onBindViewHolder fills four text fields from the entry and shows the default marker only when
 * isdefault is 1. It then wires two tap targets: the image opens AddressActivity with the entry's
 * fields as extras, and the address area reports the same fields to the onListener given to
 * setListener.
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

import com.ixbevia.app.R;
import com.ixbevia.app.bean.AddressActivity;
import com.ixbevia.app.dataBean.GetLocationBean;

import java.util.List;

public class GetLocationAdapter extends RecyclerView.Adapter<GetLocationAdapter.MyHolder> {
    /**
     * Needed only to build and start the Intent in the image click handler.
     */
    private Context context;
    private List<GetLocationBean.DataDTO> list;
    /**
     * Receives taps on the address area; holds null until setListener is called.
     */
    private GetLocationAdapter.onListener mListener;
    public GetLocationAdapter(Context context, List<GetLocationBean.DataDTO> list) {
        this.context = context;
        this.list = list;
    }
    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.location_get_item, parent, false);
        return new MyHolder(item);
    }
    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
        holder.text_mainOne.setText(list.get(position).getPcity());
        holder.text_mainTwo.setText(list.get(position).getAddress());
        holder.text_mainThree.setText(list.get(position).getUsername());
        holder.text_mainFour.setText(list.get(position).getMobile());
        // isdefault is compared to exactly 1, so any other value, such as 0, hides the marker.
        // Both branches set visibility so that a recycled row never keeps the marker from its
        // previous entry.
        if (list.get(position).getIsdefault() == 1){
        //选中
            holder.buy_default.setVisibility(View.VISIBLE);
        }else {
          //未选中
            holder.buy_default.setVisibility(View.GONE);
        }
        holder.buy_get_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AddressActivity.class);
                // AddressActivity receives modification=true together with the entry's current
                // values under the keys below.
                intent.putExtra("modification",true);
                intent.putExtra("pcity",list.get(position).getPcity());
                intent.putExtra("address",list.get(position).getAddress());
                intent.putExtra("username",list.get(position).getUsername());
                intent.putExtra("mobile",list.get(position).getMobile());
                // The id is concatenated onto "" so it travels as a String extra, e.g. id 42
                // becomes "42". isdefault on the next line keeps its own type.
                intent.putExtra("Id",""+list.get(position).getId());
                intent.putExtra("isdefault",list.get(position).getIsdefault());
                context.startActivity(intent);
            }
        });
        // setListener must be called before any row is tapped, because mListener is not
        // null-checked. The fifth argument is the address id as a String.
        holder.location_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.OnListener(list.get(position).getPcity(),list.get(position).getAddress(),
                        list.get(position).getUsername(),list.get(position).getMobile(),""+list.get(position).getId());
            }
        });
    }
    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Replaces any earlier listener; only one receiver is held at a time.
     */
    public void setListener(GetLocationAdapter.onListener mListener) {
        this.mListener = mListener;
    }
    /**
     * Receives the five values of a tapped address as Strings, in the order pcity, address,
     * username, mobile, id.
     */
    public interface onListener {
        void OnListener(String pcity,String address,String username,String mobile,String addressId);
    }
    public class MyHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per inflated row and reused on every later bind of this holder.
         */
        private TextView text_mainOne,text_mainTwo,text_mainThree,text_mainFour;
        private LinearLayout buy_default,location_address;
        private ImageView buy_get_img;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            text_mainOne = itemView.findViewById(R.id.text_mainOne);
            text_mainTwo = itemView.findViewById(R.id.text_mainTwo);
            text_mainThree = itemView.findViewById(R.id.text_mainThree);
            text_mainFour = itemView.findViewById(R.id.text_mainFour);
            buy_default = itemView.findViewById(R.id.buy_default);
            buy_get_img = itemView.findViewById(R.id.buy_get_img);
            location_address = itemView.findViewById(R.id.location_address);
        }
    }
}
