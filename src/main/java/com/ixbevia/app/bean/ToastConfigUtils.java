/*
 * Shows a short, centred toast through the MToast library with fixed styling: white 15-size text
 * on a translucent black rounded background, padded 40 horizontally and 10 vertically.
 * OrderFromActivity uses it for delete results and payment-send results.
 */
package com.ixbevia.app.bean;

import android.content.Context;
import android.graphics.Color;

import com.maning.mndialoglibrary.MToast;
import com.maning.mndialoglibrary.config.MToastConfig;

//吐司
public class ToastConfigUtils {
    /**
     * #BF000000 is black with alpha 0xBF, roughly 75 percent opaque.
     */
    public static void showToast(Context context, String msg) {
        MToast.makeTextShort(context, msg, new MToastConfig.Builder()
                //消息体居中显示
                .setGravity(MToastConfig.MToastGravity.CENTRE)
                //设置字体颜色
                .setTextColor(Color.parseColor("#FFFFFF"))
                //设置背景填充色
                .setBackgroundColor(Color.parseColor("#BF000000"))
                //设置背景圆角值
                .setBackgroundCornerRadius(8f)
                //设置背景描边的厚度宽度值
                .setBackgroundStrokeWidth(1f)
                //设置字体大小
                .setTextSize(15f)
                //设置内边距
                .setPadding(40, 10, 40, 10)
                //设置左边图标宽高
                .setImgWidthAndHeight(60, 60)
                .build());
    }
}
