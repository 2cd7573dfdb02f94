/*
 * Shows a yes/no confirmation dialog built from a caller-supplied layout and reports the choice
 * before closing. onCreate sets the layout, then initView finds the two buttons and YesOrNo wires
 * them, so the layout must contain delete_yes and delete_no. Either button passes true or false to
 * the listener if one is set, then dismisses.
 */
package com.ixbevia.app.DialogBean;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixbevia.app.R;

public class DeleteDialog extends Dialog {
    private Context context;
    private int layoutResID;
    private LinearLayout delete_no, delete_yes;

    public DeleteDialog(Context context, int layoutResID) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.layoutResID = layoutResID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(layoutResID);
        initView();
        YesOrNo();
    }

    public void initView() {
        delete_no = findViewById(R.id.delete_no);
        delete_yes = findViewById(R.id.delete_yes);
    }

    /**
     * Must run after initView; otherwise both button fields are null.
     */
    public void YesOrNo() {
        delete_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.OnListener(true);
                }
                dismiss();
            }
        });
        delete_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.OnListener(false);
                }
                dismiss();
            }
        });
    }


    /**
     * Optional. With no listener set, both buttons simply close the dialog.
     */
    private onListener mListener;

    public void setListener(onListener mListener) {
        this.mListener = mListener;
    }

    public interface onListener {
        
        public void OnListener(boolean confirmed);

    }
}
