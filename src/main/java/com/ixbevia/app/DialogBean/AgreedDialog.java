package com.ixbevia.app.DialogBean;

import android.content.Context;

/**
 * The agreement dialog of the preview screen: FirstDialog's behaviour, so layoutResID must
 * contain web_first, first_start, first_noStart and linear_first.
 */
public class AgreedDialog extends FirstDialog {

    public AgreedDialog(Context context, int layoutResID) {
        super(context, layoutResID);
    }
}
