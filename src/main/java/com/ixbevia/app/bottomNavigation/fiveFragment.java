/*
 * Builds the account tab of a bottom-navigation screen. It shows the user's name or a login
 * prompt, the app version, and a set of rows that open account pages. Login state lives in
 * MmKvUtils under the "tag_user_is_token" key. Most rows check that key on each click; when it is
 * absent they open a CustomDialog whose code login is passed to MainActivity.fiveInitGetToken
 * instead of opening the page. The header row logs in through initGetToken here, which stores the
 * token and then calls userData to fetch and cache the profile and refresh the header. onResume
 * re-reads the stored flags each time the tab returns, and it also re-creates the password dialog
 * and rebinds the header click that initGetToken depends on.
 */
package com.ixbevia.app.bottomNavigation;

import static android.content.ContentValues.TAG;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.ixbevia.app.Api;
import com.ixbevia.app.DialogBean.CustomDialog;
import com.ixbevia.app.DialogBean.SetPasswordDialog;
import com.ixbevia.app.MainActivity;
import com.ixbevia.app.MyApplication;
import com.ixbevia.app.R;
import com.ixbevia.app.bean.BaseFragment;
import com.ixbevia.app.bean.ChangePasswordActivity;
import com.ixbevia.app.bean.CollectActivity;
import com.ixbevia.app.bean.HistoryActivity;
import com.ixbevia.app.bean.InterestActivity;
import com.ixbevia.app.bean.LocationActivity;
import com.ixbevia.app.bean.MmKvUtils;
import com.ixbevia.app.bean.OrderFromActivity;
import com.ixbevia.app.bean.PrivacyActivity;
import com.ixbevia.app.bean.ToastConfigUtils;
import com.ixbevia.app.bean.WriteOffActivity;
import com.ixbevia.app.dataBean.PhoneBean;
import com.ixbevia.app.dataBean.UserInForBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Objects;

import okhttp3.Call;

public class fiveFragment extends BaseFragment {

    /**
     * Clickable rows of the layout. Each one gets its listener in initView, except ff_custom,
     * which is rebound in onResume.
     */
    private LinearLayout ff_custom, ff_linearToc, history_linear,myLearn_linear,password_linear,quit_linear,ff_collect;
    private LinearLayout ff_privacy,address_linear,ff_logout,admin_linear,interest_linear;
    private ImageView ff_userImg;
    /**
     * ff_userText shows the nickname or the login prompt; version_five shows the installed version
     * name.
     */
    private TextView ff_userText, ff_quit, version_five;
    /**
     * Holds the most recent login dialog. Each click that needs a login replaces it with a new
     * instance, and the anonymous callbacks read this field when the user submits, not when the
     * callbacks were created.
     */
    private CustomDialog customDialog;
    /**
     * Shown by initGetToken after a login for an account that has no password yet. A new one is
     * created in each onResume.
     */
    private SetPasswordDialog setPasswordDialog;
    /**
     * Last value reported by the header dialog's OnListenerOk callback.
     */
    private int loginCode;

    /**
     * Callback registered through setListener.
     */
    private onListener mListener;

    @Override
    protected void initView() {
        // These lookups go through the host activity's view hierarchy, not a fragment root, so
        // these ids must already be attached there when initView runs.
        ff_custom = requireActivity().findViewById(R.id.ff_custom);
        ff_linearToc = requireActivity().findViewById(R.id.ff_linearToc);
        ff_userImg = requireActivity().findViewById(R.id.ff_userImg);
        ff_userText = requireActivity().findViewById(R.id.ff_userText);
        ff_quit = requireActivity().findViewById(R.id.ff_quit);
        history_linear = requireActivity().findViewById(R.id.history_linear);
        myLearn_linear = requireActivity().findViewById(R.id.myLearn_linear);
        password_linear = requireActivity().findViewById(R.id.password_linear);
        quit_linear = requireActivity().findViewById(R.id.quit_linear);
        ff_collect = requireActivity().findViewById(R.id.ff_collect);
        ff_logout = requireActivity().findViewById(R.id.ff_logout);
        admin_linear = requireActivity().findViewById(R.id.admin_linear);
        address_linear = requireActivity().findViewById(R.id.address_linear);
        version_five = requireActivity().findViewById(R.id.version_five);
        ff_privacy = requireActivity().findViewById(R.id.ff_privacy);
        interest_linear=requireActivity().findViewById(R.id.interest_linear);
        // Gated row. Without a stored token it shows a login toast and a code-login dialog, and
        // MainActivity.fiveInitGetToken handles the submit; with a token it opens
        // LocationActivity. The gated rows below follow the same pattern with other targets.
        admin_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MmKvUtils.getInstance().getValues("tag_user_is_token") == null) {
                    ToastConfigUtils.showToast(requireActivity(),"您还没有登录，请先登录");
                    customDialog = new CustomDialog(requireActivity(), R.layout.dialog_custom);
                    customDialog.setListener(new CustomDialog.onListener() {
                        @Override
                        public void OnListener(String code, String phone) {
                            ((MainActivity)requireActivity()).fiveInitGetToken(phone, code,customDialog);
                        }
                        // Left empty, so the result code from this dialog is not used on this
                        // path.
                        @Override
                        public void OnListenerOk(int code) {
                        }
                    });
                    customDialog.show();
                }else {
                    Intent intent = new Intent(requireActivity(), LocationActivity.class);
                    requireActivity().startActivity(intent);
                }

            }
        });
        // Gated the same way; when the user is logged in, a tap opens OrderFromActivity.
        address_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MmKvUtils.getInstance().getValues("tag_user_is_token") == null) {
                    ToastConfigUtils.showToast(requireActivity(),"您还没有登录，请先登录");
                    customDialog = new CustomDialog(requireActivity(), R.layout.dialog_custom);
                    customDialog.setListener(new CustomDialog.onListener() {
                        @Override
                        public void OnListener(String code, String phone) {
                            ((MainActivity)requireActivity()).fiveInitGetToken(phone, code,customDialog);
                        }
                        @Override
                        public void OnListenerOk(int code) {
                        }
                    });
                    customDialog.show();
                }else {
                    Intent intent = new Intent(requireActivity(), OrderFromActivity.class);
                    requireActivity().startActivity(intent);
                }

            }
        });
        // The privacy page needs no login, so it opens directly.
        ff_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(requireActivity(), PrivacyActivity.class);
                requireActivity().startActivity(intent);
            }
        });


        // Gated. It opens HistoryActivity through the fragment's own startActivity, with
        // getContext() as the source.
        history_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MmKvUtils.getInstance().getValues("tag_user_is_token") == null) {
                    ToastConfigUtils.showToast(requireActivity(),"您还没有登录，请先登录");
                    customDialog = new CustomDialog(requireActivity(), R.layout.dialog_custom);
                    customDialog.setListener(new CustomDialog.onListener() {
                        @Override
                        public void OnListener(String code, String phone) {
                            ((MainActivity)requireActivity()).fiveInitGetToken(phone, code,customDialog);
                        }
                        @Override
                        public void OnListenerOk(int code) {
                        }
                    });
                    customDialog.show();
                }else {
                    Intent intent = new Intent(getContext(), HistoryActivity.class);
                    startActivity(intent);
                }

            }
        });
        // Gated; opens InterestActivity.
        interest_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MmKvUtils.getInstance().getValues("tag_user_is_token") == null) {
                    ToastConfigUtils.showToast(requireActivity(),"您还没有登录，请先登录");
                    customDialog = new CustomDialog(requireActivity(), R.layout.dialog_custom);
                    customDialog.setListener(new CustomDialog.onListener() {
                        @Override
                        public void OnListener(String code, String phone) {
                            ((MainActivity)requireActivity()).fiveInitGetToken(phone, code,customDialog);
                        }
                        @Override
                        public void OnListenerOk(int code) {
                        }
                    });
                    customDialog.show();
                }else {
                    Intent intent = new Intent(getContext(), InterestActivity.class);
                    startActivity(intent);
                }

            }
        });
        // Gated; opens CollectActivity.
        ff_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MmKvUtils.getInstance().getValues("tag_user_is_token") == null) {
                    ToastConfigUtils.showToast(requireActivity(),"您还没有登录，请先登录");
                    customDialog = new CustomDialog(requireActivity(), R.layout.dialog_custom);
                    customDialog.setListener(new CustomDialog.onListener() {
                        @Override
                        public void OnListener(String code, String phone) {
                            ((MainActivity)requireActivity()).fiveInitGetToken(phone, code,customDialog);
                        }
                        @Override
                        public void OnListenerOk(int code) {
                        }
                    });
                    customDialog.show();
                }else{
                    Intent intent = new Intent(getContext(), CollectActivity.class);
                    startActivity(intent);
                }

            }
        });
        // No login check here. The tap switches MainActivity to its third tab instead of opening
        // an activity.
        myLearn_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) requireActivity()).changeToThreeFragment();
            }
        });
        // Gated; opens ChangePasswordActivity.
        password_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MmKvUtils.getInstance().getValues("tag_user_is_token") == null) {
                    ToastConfigUtils.showToast(requireActivity(),"您还没有登录，请先登录");
                    customDialog = new CustomDialog(requireActivity(), R.layout.dialog_custom);
                    customDialog.setListener(new CustomDialog.onListener() {
                        @Override
                        public void OnListener(String code, String phone) {
                            ((MainActivity)requireActivity()).fiveInitGetToken(phone, code,customDialog);
                        }
                        @Override
                        public void OnListenerOk(int code) {
                        }
                    });
                    customDialog.show();
                }else{
                    Intent intent = new Intent(getContext(), ChangePasswordActivity.class);
                    startActivity(intent);
                }

            }
        });
        // Signs out. It first clears the stored account keys and resets the header, then switches
        // MainActivity to its first tab and confirms with a toast.
        quit_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeValues();
                ((MainActivity) requireActivity()).changeToOneFragment();
                ToastConfigUtils.showToast(requireActivity(),"退出成功");
            }
        });
        // Reverses the check of the gated rows: only a stored token opens WriteOffActivity.
        // Otherwise a toast asks the user to log in, and no dialog is shown.
        ff_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MmKvUtils.getInstance().getValues("tag_user_is_token") != null) {
                    Intent intent = new Intent(requireActivity(), WriteOffActivity.class);
                    startActivity(intent);
                }else {
                    ToastConfigUtils.showToast(requireActivity(), "使用注销功能请先登录");
                }
            }
        });
    }
    /**
     * Clears the token, the name, the phone, and both flag keys that onResume checks. It then
     * resets the header text and hides quit_linear. Because the two flags are cleared, onResume
     * does not repeat this sign-out on the next resume.
     */
    public void removeValues(){
        MmKvUtils.getInstance().removeValues("tag_user_is_token");
        MmKvUtils.getInstance().removeValues("tag_user_is_name");
        MmKvUtils.getInstance().removeValues("tag_user_is_photo");
        MmKvUtils.getInstance().removeValues("tag_disagree_write");
        MmKvUtils.getInstance().removeValues("退出登录");
        ff_userText.setText("登录/注册");
        quit_linear.setVisibility(View.GONE);
    }

    /**
     * Reads the installed package's version name into the label. A NameNotFoundException is
     * printed and leaves the label unchanged.
     */
    @Override
    protected void initData() {
        try {
            PackageManager packageManager =requireActivity().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(requireActivity().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            int versionCode = packageInfo.versionCode;
            version_five.setText("当前版本号：" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "--onResume:");
        // A stored tag_disagree_write value of "1" forces a sign-out and then recreates the host
        // activity.
        if (Objects.equals(MmKvUtils.getInstance().getValues("tag_disagree_write"), "1")){
            removeValues();
            requireActivity().recreate();
        }
        // A stored logout flag of "1" clears the account keys without recreating the activity.
        if (Objects.equals(MmKvUtils.getInstance().getValues("退出登录"), "1")){
            removeValues();
        }
        // Created here, before any header login can finish, because initGetToken calls show() on
        // this field.
        setPasswordDialog = new SetPasswordDialog(requireActivity(), R.layout.set_password);
        // A header tap opens a code-login dialog that this fragment's initGetToken handles. The
        // listener is reattached on every resume because the logged-in branch below may have
        // removed it.
        ff_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog = new CustomDialog(requireActivity(), R.layout.dialog_custom);
                customDialog.setListener(new CustomDialog.onListener() {
                    @Override
                    public void OnListener(String code, String phone) {
                        initGetToken(phone, code, customDialog);
                    }

                    @Override
                    public void OnListenerOk(int code) {
                        // Stores the code reported by the dialog.
                        loginCode = code;
                    }
                });
                customDialog.show();
            }
        });

        // Logged out: show the prompt, hide the section that needs an account, and keep the header
        // tappable.
        if (MmKvUtils.getInstance().getV("tag_user_is_token") == null) {
            ff_userText.setText("登录/注册");
            ff_linearToc.setVisibility(View.GONE);
            ff_custom.setEnabled(true);
        }else {
            // Logged in: show the cached nickname. Once a name is cached, the header stops
            // reacting to taps.
            ff_userText.setText(MmKvUtils.getInstance().getValues("tag_user_is_name"));
            ff_linearToc.setVisibility(View.VISIBLE);
            if (MmKvUtils.getInstance().getValues("tag_user_is_name")!=null){
                ff_custom.setOnClickListener(null);
            }
        }
        // Refreshes the profile from the server on every resume while a token is stored. The name
        // shown above may therefore be replaced when the response arrives.
        if (MmKvUtils.getInstance().getV("tag_user_is_token") != null){
            ff_linearToc.setVisibility(View.VISIBLE);
            userData();
        }

    }

    /**
     * 输入收到的验证码后的网络请求，请求获取token，目的是为了登录
     *
     * @param phone     手机号
     * @param smsCode   验证码
     * @param dialog 对话框对象
     * */
    public void initGetToken(String phone, String smsCode, CustomDialog dialog){
        // Code login request. A network error resets the code input and asks the user to check the
        // network. A null body is skipped without parsing.
        OkHttpUtils.post().url(Api.PHONELOGIN)
                .addParams("phone", phone)
                .addParams("sms_code", smsCode)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Returns the dialog to code entry so the user can retry. The toast is
                        // skipped if the fragment is no longer attached, because requireActivity
                        // would throw in that case.
                        dialog.resetDialog();
                        if (isAdded()) ToastConfigUtils.showToast(requireActivity(), "请检查网络");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        // Example: a body with code 200 and repair_password 2 stores the token,
                        // closes the dialog and opens the set-password dialog. Code 200 with
                        // repair_password 1 finishes the login directly. Any other code resets the
                        // dialog.
                        if (response != null) {
                            PhoneBean phoneBean =new Gson().fromJson(response,PhoneBean.class);
                            if (phoneBean.getCode() == 200){
                                //保存token，用于用户信息授权
                                MmKvUtils.getInstance().setValues("tag_user_is_token", phoneBean.getData().getToken());
                                // Account without a password: the set-password dialog opens, the
                                // token is copied into MyApplication.UserProfile[0], and the
                                // profile is loaded if that value is present.
                                if (phoneBean.getData().getRepair_password() == 2){
                                    if (dialog!=null){
                                        dialog.dismiss();
                                    }
                                    //验证码正确后弹出设置密码对话框
                                    setPasswordDialog.show();
                                    MyApplication.UserProfile[0] = MmKvUtils.getInstance().getV("tag_user_is_token");
                                    Log.e("TAG", phoneBean.getData().getRepair_password() + "");
                                    if (MyApplication.UserProfile[0] != null) {
                                        ff_linearToc.setVisibility(View.VISIBLE);
                                        userData();
                                    } else {
                                        ff_linearToc.setVisibility(View.GONE);
                                    }
                                }
                                // Account that already has a password: the login completes here.
                                // It shows the server message and the cached name, and disables
                                // further header taps.
                                if (phoneBean.getData().getRepair_password() == 1) {
                                    if (dialog!=null){
                                        dialog.dismiss();
                                    }
                                    MmKvUtils.getInstance().setValues("tag_user_is_token", phoneBean.getData().getToken());
                                    if (MmKvUtils.getInstance().getV("tag_user_is_token")!= null) {
                                        ff_linearToc.setVisibility(View.VISIBLE);
                                        userData();
                                    } else {
                                        ff_linearToc.setVisibility(View.GONE);
                                    }

                                    MyApplication.UserProfile[0] = MmKvUtils.getInstance().getV("tag_user_is_token");
                                    Toast.makeText(requireActivity(), phoneBean.getMsg(), Toast.LENGTH_SHORT).show();
                                    Log.e("TAG", phoneBean.getData().getRepair_password() + "");
                                    // Reads the name that was cached before userData's request
                                    // returns, so the value may be absent or left from an earlier
                                    // login until userData's response updates the label.
                                    ff_userText.setText(MmKvUtils.mInstance.getValues("tag_user_is_name"));

                                    ff_custom.setEnabled(false);
                                }
                            }else {
                                // A non-200 code is treated as a wrong code, and the dialog
                                // returns to input.
                                dialog.resetDialog();
                                ToastConfigUtils.showToast(requireActivity(),"验证码错误请重新输入");
                            }
                        }
                    }
                });
    }

    /**
     * Stores the callback; a later call replaces it.
     */
    public void setListener(onListener mListener) {
        this.mListener = mListener;
    }


    /**
     * Callback type with no arguments, stored by setListener.
     */
    public interface onListener {
        void OnListener();
    }

    /**
     * Fetches the profile, sending the stored token as the raw Authorization header value. It
     * caches the nickname, avatar and phone in MmKvUtils and refreshes the header. Network errors
     * are ignored, so the cached values stay as they were.
     */
    public void userData(){
        String token = MmKvUtils.getInstance().getV("tag_user_is_token");
        OkHttpUtils.post().url(Api.USERAUTHOR)
                .addHeader("Authorization",token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            UserInForBean mUserInForBean =new Gson().fromJson(response,UserInForBean .class);
                            if (mUserInForBean.getCode() == 200){
                                MmKvUtils.getInstance().setValues("tag_user_is_name",mUserInForBean.getData().getNickname());
                                MmKvUtils.getInstance().setValues("tag_user_is_IMG",mUserInForBean.getData().getAvatar());
                                MmKvUtils.getInstance().setValues("tag_user_is_photo",mUserInForBean.getData().getPhone());
                                // Skips the UI update if the token was removed while the request
                                // was in flight, for example by quit_linear.
                                if (MmKvUtils.getInstance().getValues("tag_user_is_token") != null) {
                                    ff_userText.setText(MmKvUtils.getInstance().getValues("tag_user_is_name"));
                                    ff_custom.setEnabled(false);
                                    Log.e("TAG", "在密码登录时："+mUserInForBean.getData().getNickname());
                                }
                            }
                        }
                    }
                });
    }
    /**
     * The lifecycle overrides from here down only call the superclass and log the stage under the
     * TAG imported from ContentValues.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Log.e(TAG, "--onAttach:");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "--onCreate:");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e(TAG, "--onActivityCreated:");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "--onStart:");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "--onPause:");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG, "--onStop:");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e(TAG, "--onDestroyView:");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "--onDestroy:");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Logged at debug level, unlike the other stages.
        Log.d(TAG, "--onDetach:");
    }

    /**
     * Layout resource for this fragment, supplied to BaseFragment through this override.
     */
    @Override
    protected int setLayoutResID() {
        return R.layout.five_fragment;
    }
}
