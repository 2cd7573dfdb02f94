// Stand-in for com.maning.mndialoglibrary.MToast (MNProgressHUD): a short Toast whose view, built in code, shows
// the text styled from an MToastConfig.
package com.maning.mndialoglibrary;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.maning.mndialoglibrary.config.MToastConfig;

public class MToast {
    public static void makeTextShort(Context context, CharSequence message, MToastConfig config) {
        Context app = context.getApplicationContext();
        float dp = app.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(config.backgroundColor);
        background.setCornerRadius(config.cornerRadius * dp);
        background.setStroke(Math.round(config.strokeWidth * dp), config.strokeColor);
        TextView text = new TextView(app);
        text.setText(message);
        text.setTextColor(config.textColor);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.textSize);
        text.setBackground(background);
        text.setPadding(Math.round(config.paddingLeft * dp), Math.round(config.paddingTop * dp),
                Math.round(config.paddingRight * dp), Math.round(config.paddingBottom * dp));
        Toast toast = Toast.makeText(app, message, Toast.LENGTH_SHORT);
        toast.setView(text);
        if (config.gravity == MToastConfig.MToastGravity.CENTRE) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
