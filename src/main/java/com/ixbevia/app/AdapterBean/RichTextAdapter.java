/*
 * Lists course attribute text, one row per CourseDetailsBean.DataDTO. Each row's attrs string is
 * URL-decoded as UTF-8 and parsed as a JSON array of objects. Each object becomes one line of the
 * form key, two spaces, value. The adapter only reads the list it is given.
 */
package com.ixbevia.app.AdapterBean;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbevia.app.R;
import com.ixbevia.app.dataBean.CourseDetailsBean;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RichTextAdapter extends RecyclerView.Adapter<RichTextAdapter.MyHolder> {

    private Context context;
    private List<CourseDetailsBean.DataDTO> list;

    public RichTextAdapter(Context context, List<CourseDetailsBean.DataDTO> list){
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coursetitle,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // The text is cleared first because holders are reused. Without this, a row whose attrs is
        // null or fails to parse would show text from an earlier position.
        holder.ic_text.setText("");
        try {
            String attrs = list.get(position).getAttrs();
            if(attrs!=null){
                // URL decoding turns %XX escapes back into characters and "+" into a space, so a
                // literal plus sign in the data shows as a space.
                String decode = URLDecoder.decode(attrs,"UTF-8");
                JSONArray jsonArray = new JSONArray(decode);
                StringBuilder stringBuffer = new StringBuilder();
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject c = jsonArray.getJSONObject(i);
                    // Logs every parsed object at error level under the tag TAG_TEXT.
                    Log.e("TAG_TEXT",c+"");
                    // optString returns an empty string for a missing field.
                    // {"key":"Size","value":"3"} gives "Size  3\n", and an object with no value
                    // gives "Size  \n". Every line ends with a newline, including the last.
                    String key =  c.optString("key");
                    String value = c.optString("value");
                    stringBuffer.append(key+"  "+value+"\n");
                }
                // Text is set only after the whole array parses. Bad JSON or encoding reaches the
                // catch blocks and leaves the row empty, as does a null attrs.
                holder.ic_text.setText(stringBuffer.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder{

        private TextView ic_text;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            ic_text = itemView.findViewById(R.id.ic_text);
        }
    }

}
