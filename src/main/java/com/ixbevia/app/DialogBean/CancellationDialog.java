package com.ixbevia.app.DialogBean;

import android.content.Context;

/**
 * Confirms deleting an order: DeleteDialog's behaviour, so layoutResID must contain delete_yes
 * and delete_no.
 */
public class CancellationDialog extends DeleteDialog {

    public CancellationDialog(Context context, int layoutResID) {
        super(context, layoutResID);
    }
}
