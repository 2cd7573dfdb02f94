/*
 * Lets the user add a new delivery address or edit or delete an existing one, with the boolean
 * "modification" extra choosing the mode. initView reads the intent extras into fields and wires
 * the save button, and in edit mode also the delete button. onResume repeats that wiring each time
 * the screen comes back, and onPause copies the field texts into the same fields so that edit mode
 * can restore them. The region text comes from a province/city/district picker set up in initMap.
 * Saving posts the form to an add or modify endpoint and deleting posts the address id, each with
 * the stored token as the Authorization header.
 */
package com.ixbevia.app.bean;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.style.cityjd.JDCityConfig;
import com.lljjcoder.style.cityjd.JDCityPicker;
import com.ixbevia.app.Api;
import com.ixbevia.app.DialogBean.DeleteDialog;
import com.ixbevia.app.R;
import com.ixbevia.app.dataBean.AddressBean;
import com.ixbevia.app.dataBean.ModificationBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class AddressActivity extends BaseActivity {
    /**
     * Holds the region chosen in the picker, not typed text: a pick of province A, city B and
     * district C shows "A/B/C", and this text is posted as pcity.
     */
    private TextView EdiText_region;
    private EditText edit_one;
    private EditText edit_two;
    private EditText edit_three;
    private TextView button_null;
    private ImageView iv_back;
    private TextView text_modification;
    private LinearLayout region_linear;
    private LinearLayout save_linear;
    private SwitchButton cancel_button;
    /**
     * Each of these four fields starts as an intent extra, is written into a view in edit mode,
     * and is overwritten with that view's text in onPause.
     */
    private  String address;// 街道
    /**
     * Always false. It is the default for the "modification" extra and also the value
     * isModification is compared with, so isModification == modificationDefault means add mode.
     */
    private boolean modificationDefault = false;
    /**
     * Address id from the "Id" extra, posted as aId by initModification and initDelete; it is null
     * when the extra is absent.
     */
    private  String id;

    private  String username ;// 姓名
    private  String mobile ;//  手机号
    private  String pcity ;//地域
    private  DeleteDialog dialog ;
    /**
     * Posted as isdefault; it holds "1" or "0" and starts at "0", so an add made without touching
     * the switch posts "0".
     */
    private String isDefault = "0";
    private String isOrderFrom;
    /**
     * True only when the "modification" extra is present and true; it decides between add and edit
     * mode in both initView and onResume.
     */
    private boolean  isModification ;

    @Override
    protected int setLayoutID() {
        return R.layout.add_address_activity;
    }
    @Override
    protected void initData() {
        // From API 23 on, the light status bar flag makes the status bar icons dark; ORing keeps
        // the flags that are already set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // initView runs first because it looks up region_linear, which initMap then gives its
        // click listener.
        initView();
        initMap();
    }

    public void initView() {
        EdiText_region = findViewById(R.id.Text_region);
        region_linear = findViewById(R.id.region_linear);
        save_linear = findViewById(R.id.save_linear);
        edit_one = findViewById(R.id.edit_one);
        edit_two = findViewById(R.id.edit_two);
        edit_three = findViewById(R.id.edit_three);
        button_null = findViewById(R.id.button_null);
        text_modification = findViewById(R.id.text_modification);
        iv_back = findViewById(R.id.iv_back);
        cancel_button = findViewById(R.id.cancel_button);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        cancel_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked ) {
                // isDefault follows the switch, so the state the switch has at save time is what
                // gets posted.
                if (cancel_button.isChecked()) {
                    isDefault = "1";
                    cancel_button.setChecked(true);

                } else {
                    isDefault = "0";
                    cancel_button.setChecked(false);
                }
            }
        });
        // These extras only matter in edit mode, where they fill the fields; a missing string
        // extra leaves its field null.
        mobile = getIntent().getStringExtra("mobile");
        pcity = getIntent().getStringExtra("pcity");
        address = getIntent().getStringExtra("address");// 街道
        username = getIntent().getStringExtra("username");
        id = getIntent().getStringExtra("Id");
        // A missing extra falls back to modificationDefault (false), which means add mode.
        isModification = getIntent().getBooleanExtra("modification",modificationDefault);
        isOrderFrom = getIntent().getStringExtra("buy");
        Log.e("TAG_NUM","photo"+mobile+"pcity"+pcity+"address"+address+"username"+username+"id"+id);
        if(isModification == modificationDefault){
            text_modification.setText("完成");
            button_null.setVisibility(View.GONE); // 控制 删除所影藏

            // The save listener reads the views on each click, so it sees the latest typed text.
            save_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String edit_two_phone = edit_two.getText().toString();
                    String EdiText_region_str = EdiText_region.getText().toString();
                    String edit_three_str = edit_three.getText().toString();
                    String  edit_one_str = edit_one.getText().toString();
                    // Checks run in order: region and street must be non-empty, the phone must be
                    // exactly 11 characters, and then the receiver name must be non-empty. The
                    // first failure shows a toast and nothing is posted. For example, with region
                    // and street filled and a 10-character phone, the phone toast appears and
                    // initPort is not called.
                    if (!TextUtils.isEmpty(EdiText_region_str) && !TextUtils.isEmpty(edit_three_str))
                    {
                        if (edit_two_phone.length() != 11)
                        {
                            ToastConfigUtils. showToast(AddressActivity.this, "请输入正确的手机号码！");
                            return;
                        }
                        if(TextUtils.isEmpty(edit_one_str)) {
                            ToastConfigUtils. showToast(AddressActivity.this, "收货人不能为空！");
                            return;
                        }
                        // The screen is closed before the request goes out; initPort still reads
                        // the field views, and its callbacks show toasts with this activity as
                        // context.
                        finish();
                        initPort();
                    }else {
                        ToastConfigUtils. showToast(AddressActivity.this, "请填写完整的地址信息！");
                    }
                }
            });
        }else {
            // Edit mode fills the fields and the default switch from the intent extras and shows
            // the delete button.
            button_null.setVisibility(View.VISIBLE);
            edit_one.setText(username);
            edit_two.setText(mobile);
            EdiText_region.setText(pcity);
            edit_three.setText(address);
            // isdefault is an int extra where 1 means default; any other value, or no extra (read
            // as 0), leaves the switch off.
            cancel_button.setChecked(getIntent().getIntExtra("isdefault", 0) == 1);
            text_modification.setText("修改");

            if (text_modification.getText() == "修改") {
                save_linear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Edit mode skips the add-mode checks and posts whatever the fields hold,
                        // after closing the screen.
                        finish();
                        initModification();
                    }
                });
                button_null.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new dialog is built for each click of the delete button.
                        dialog = new DeleteDialog(AddressActivity.this, R.layout.delete_dialog);
                        dialog.show();
                        dialog.setCancelable(false);
                        dialog.setListener(new DeleteDialog.onListener() {
                            @Override
                            public void OnListener(boolean confirmed) {
                                // Confirming leaves the dialog open and starts the delete; the
                                // screen closes only when that request returns a non-null
                                // response.
                                if(confirmed) {
                                    initDelete();
                                }else {
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    public void initMap() {
        region_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new picker and config are made on each tap; PRO_CITY_DIS asks for three
                // levels, province, city and district.
                JDCityPicker cityPicker = new JDCityPicker();
                JDCityConfig cityConfig = new JDCityConfig.Builder()
                        .build();
                cityConfig.setShowType(JDCityConfig.ShowType.PRO_CITY_DIS);
                cityPicker.init(AddressActivity.this);
                cityPicker.setConfig(cityConfig);

                // 回调方法，点击地区选择器中的确定按钮，获取用户选择的地址信息
                cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {

                    @Override
                    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                        // Overwrites any earlier region text, including the one filled from the
                        // extras in edit mode.
                        EdiText_region.setText(province.getName() + "/" + city.getName() + "/" + district.getName());
                    }

                    @Override
                    public void onCancel() {

                    }
                });

                cityPicker.showCityPicker();
            }
        });

    }

    /**
     * Builds the add request from the field texts as they are at call time, with the token stored
     * under "tag_user_is_token" as the Authorization header; parameter names such as usename are
     * sent as they stand.
     */
    public void initPort( ){
        OkHttpUtils.post()
                .url(Api.LOCATION)
                .addHeader("Authorization", MmKvUtils.mInstance.getValues("tag_user_is_token"))
                .addParams("usename", edit_one.getText().toString()) // 收货人
                .addParams("mobile",edit_two.getText().toString() ) //手机号
                .addParams("pcity", EdiText_region.getText().toString())
                .addParams("address", edit_three.getText().toString())
                .addParams("isdefault", isDefault)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG",edit_one.getText().toString()+edit_two.getText().toString()+EdiText_region.getText().toString()+edit_three.getText().toString() );
                        ToastConfigUtils. showToast(AddressActivity.this,e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Every code gives the user feedback, by showing the server message, which
                        // tells success from failure.
                        if(response != null){
                            Gson gson = new Gson();
                            // Gson maps the JSON body onto AddressBean; a body that is not valid
                            // JSON throws here, inside the callback.
                            AddressBean addressBean =  gson.fromJson(response, AddressBean.class);
                            ToastConfigUtils. showToast(AddressActivity.this,addressBean.getMsg());
                        }

                    }
                });
    }

    /**
     * Sends the same fields as initPort plus aId, so the server knows which address to change; the
     * field texts are read once, before the request is built.
     */
    public void initModification() {
        String user_Name =  edit_one.getText().toString();// 收货人
        String phone_Mobile = edit_two.getText().toString(); // 手机号
        String region =   EdiText_region.getText().toString(); // 地域
        String street = edit_three.getText().toString(); // 街道

        OkHttpUtils.post()
                .url(Api.MODIFICATION)
                .addHeader("Authorization", MmKvUtils.mInstance.getValues("tag_user_is_token"))
                .addParams("aId", id )
                .addParams("usename", user_Name)
                .addParams("mobile",phone_Mobile )
                .addParams("pcity", region)
                .addParams("address", street)
                .addParams("isdefault", isDefault)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        // A null body shows nothing; otherwise the msg of the parsed
                        // ModificationBean is shown, whatever its code.
                        if(response != null){
                            Gson gson = new Gson();
                            ModificationBean modificationBean =  gson.fromJson(response, ModificationBean.class);
                            ToastConfigUtils. showToast(AddressActivity.this,modificationBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastConfigUtils. showToast(AddressActivity.this,e.toString());
                    }
                });
    }

    /**
     * Deletes the address whose id came in the "Id" extra; only aId and the token are sent.
     */
    public void initDelete() {
        OkHttpUtils.post()
                .url(Api.DELETE)
                .addHeader("Authorization", MmKvUtils.mInstance.getValues("tag_user_is_token"))
                .addParams("aId", id )
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        // The response body is not parsed: any non-null body closes the screen,
                        // and no message is shown on success.
                        if(response != null){
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastConfigUtils. showToast(AddressActivity.this,e.toString());
                    }
                });
    }

    /**
     * Keeps the field texts, so that onResume puts back what was typed before the pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // In add mode these kept values are never written back, because onResume fills the fields
        // only in edit mode.
        username = edit_one.getText().toString();
        mobile = edit_two.getText().toString();
        pcity = EdiText_region.getText().toString();
        address = edit_three.getText().toString();
    }

    /**
     * Repeats the mode setup from initView on every resume. In edit mode this sets the fields to
     * the texts kept at the last pause, or to the intent extras before any pause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Add mode leaves the field texts alone and sets the same save checks as initView.
        if(isModification == modificationDefault){
            text_modification.setText("完成");
            button_null.setVisibility(View.GONE); // 控制 删除所影藏

            save_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String edit_two_phone = edit_two.getText().toString();
                    String EdiText_region_str = EdiText_region.getText().toString();
                    String edit_three_str = edit_three.getText().toString();
                    String  edit_one_str = edit_one.getText().toString();
                    if (!TextUtils.isEmpty(EdiText_region_str) && !TextUtils.isEmpty(edit_three_str))
                    {
                        if (edit_two_phone.length() != 11)
                        {
                            ToastConfigUtils. showToast(AddressActivity.this, "请输入正确的手机号码！");
                            return;
                        }
                        if(TextUtils.isEmpty(edit_one_str)) {
                            ToastConfigUtils. showToast(AddressActivity.this, "收货人不能为空！");
                            return;
                        }
                        finish();
                        initPort();
                    }else {
                        ToastConfigUtils. showToast(AddressActivity.this, "请填写完整的地址信息！");
                    }
                }
            });
        }else {
            // Unlike initView, this branch does not set the default switch, so the switch and
            // isDefault keep their current state.
            button_null.setVisibility(View.VISIBLE);
            edit_one.setText(username);
            edit_two.setText(mobile);
            EdiText_region.setText(pcity);
            edit_three.setText(address);
            text_modification.setText("修改");

            if (text_modification.getText() == "修改") {
                save_linear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        initModification();
                    }
                });
                button_null.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog = new DeleteDialog(AddressActivity.this, R.layout.delete_dialog);
                        dialog.show();
                        dialog.setCancelable(false);
                        dialog.setListener(new DeleteDialog.onListener() {
                            @Override
                            public void OnListener(boolean confirmed) {
                                if(confirmed) {
                                    initDelete();
                                }else {
                                    dialog.dismiss();
                                }
                            }
                        });

                    }
                });

            }
        }
    }

    public void buyMobile() {
    }
}
