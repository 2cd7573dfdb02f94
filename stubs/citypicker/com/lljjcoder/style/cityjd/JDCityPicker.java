// Stand-in for com.lljjcoder.style.cityjd.JDCityPicker (citypicker): a bottom dialog, built in code, where the user
// picks a province, then a city, then a district from com/lljjcoder/city.json. A tab row shows the picks so far;
// tapping a tab goes back to that level. Choosing a district reports onSelected; 取消, back or an outside tap onCancel.
package com.lljjcoder.style.cityjd;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class JDCityPicker {
    private Context context;
    private JDCityConfig config;
    private OnCityItemClickListener listener;
    private List<ProvinceBean> provinces;
    private ProvinceBean province;
    private CityBean city;
    private int level;
    private final TextView[] tabs = new TextView[3];
    private ArrayAdapter<String> adapter;
    private Dialog dialog;

    public void init(Context context) {
        this.context = context;
        try (Reader reader = new InputStreamReader(
                getClass().getResourceAsStream("/com/lljjcoder/city.json"), StandardCharsets.UTF_8)) {
            provinces = new Gson().fromJson(reader, new TypeToken<List<ProvinceBean>>() {
            }.getType());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The config is only stored and never read, so this picker always offers province, city and
     * district; citypicker's own picker reads the show type from its config to decide how many
     * levels to offer.
     */
    public void setConfig(JDCityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        int dp = Math.round(context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(context);
        header.setPadding(16 * dp, 12 * dp, 16 * dp, 12 * dp);
        TextView title = new TextView(context);
        title.setText("所在地区");
        title.setTextSize(16);
        title.setTextColor(Color.BLACK);
        header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setTextSize(16);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        header.addView(cancel);
        root.addView(header);

        LinearLayout tabRow = new LinearLayout(context);
        tabRow.setPadding(16 * dp, 0, 16 * dp, 8 * dp);
        for (int i = 0; i < 3; i++) {
            final int tabLevel = i;
            tabs[i] = new TextView(context);
            tabs[i].setTextSize(14);
            tabs[i].setPadding(0, 0, 20 * dp, 0);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabLevel < level) {
                        show(tabLevel);
                    }
                }
            });
            tabRow.addView(tabs[i]);
        }
        root.addView(tabRow);

        ListView list = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (level == 0) {
                    province = provinces.get(position);
                    show(1);
                } else if (level == 1) {
                    city = province.getCityList().get(position);
                    show(2);
                } else {
                    DistrictBean district = city.getDistrictList().get(position);
                    dialog.dismiss();
                    listener.onSelected(province, city, district);
                }
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 320 * dp));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                listener.onCancel();
            }
        });
        show(0);
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    // Lists the names of one level (0 province, 1 city, 2 district); the tabs show the picks above it.
    private void show(int newLevel) {
        level = newLevel;
        adapter.clear();
        if (level == 0) {
            for (ProvinceBean p : provinces) {
                adapter.add(p.getName());
            }
        } else if (level == 1) {
            for (CityBean c : province.getCityList()) {
                adapter.add(c.getName());
            }
        } else {
            for (DistrictBean d : city.getDistrictList()) {
                adapter.add(d.getName());
            }
        }
        String[] picked = {province == null ? null : province.getName(), city == null ? null : city.getName()};
        for (int i = 0; i < 3; i++) {
            tabs[i].setVisibility(i > level ? View.GONE : View.VISIBLE);
            tabs[i].setText(i < level ? picked[i] : "请选择");
            tabs[i].setTextColor(i == level ? Color.parseColor("#E4393C") : Color.BLACK);
        }
    }
}
