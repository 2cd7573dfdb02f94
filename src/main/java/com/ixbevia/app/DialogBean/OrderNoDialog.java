/*
 * Shows a two-choice dialog from the caller's layout in a MyDialog-themed window. onCreate
 * inflates the layout, then initView finds the two rows, then YesOrNo makes buy_no_look report
 * true and buy_no_dis report false to the listener. Each click then dismisses the dialog.
 */
package com.ixbevia.app.DialogBean;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixbevia.app.R;

public class OrderNoDialog extends Dialog {
    private Context context;
    private int layoutResID;
    private LinearLayout buy_no_dis, buy_no_look;

    public OrderNoDialog(Context context, int layoutResID) {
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
        // Both ids must exist in the given layout; otherwise YesOrNo throws NullPointerException
        // when it attaches the click listeners.
        buy_no_look = findViewById(R.id.buy_no_look);
        buy_no_dis = findViewById(R.id.buy_no_dis);
    }

    public void YesOrNo() {
        buy_no_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is skipped, so the dialog closes either way without reporting
                // the choice.
                if (mListener != null) {
                    mListener.OnListener(true);
                }
                dismiss();
            }
        });
        buy_no_dis.setOnClickListener(new View.OnClickListener() {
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
     * Shares FirstDialog's callback type; the chosen answer arrives as its boolean argument.
     */
    private FirstDialog.onListener mListener;

    public void setListener(FirstDialog.onListener listener) {
        this.mListener = listener;
    }

    public interface onListener {
        public void OnListener(boolean isShow);
    }
}
