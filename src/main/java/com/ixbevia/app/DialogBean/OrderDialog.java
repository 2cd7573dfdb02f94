/*
 * Asks a yes/no question in a MyDialog-themed window built from the caller's layout and reports
 * the answer. onCreate inflates the layout, then initView finds the two rows, then YesOrNo makes
 * each row call the listener with true or false before dismissing.
 */
package com.ixbevia.app.DialogBean;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixbevia.app.R;

public class OrderDialog extends Dialog {
    private Context context;
    private int layoutResID;
    private LinearLayout order_no, order_yes;

    public OrderDialog(Context context, int layoutResID) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.layoutResID = layoutResID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResID);
        initView();
        YesOrNo();
    }

    public void initView() {
        // The layout must contain both buy_yes_look (yes) and buy_yes_dis (no). A missing id
        // leaves a null field, and YesOrNo then throws NullPointerException.
        order_yes = findViewById(R.id.buy_yes_look);
        order_no = findViewById(R.id.buy_yes_dis);
    }

    public void YesOrNo() {
        order_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.OnListener(true);
                }
                dismiss();
            }
        });
        order_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.OnListener(false);
                }
                dismiss();
            }
        });
    }

    /**
     * Typed as FirstDialog's listener, so one implementation can serve the dialogs in this
     * package.
     */
    private FirstDialog.onListener mListener;

    public void setListener(FirstDialog.onListener listener) {
        this.mListener = listener;
    }

    public interface onListener {
        public void OnListener(boolean isShow);
    }
}
