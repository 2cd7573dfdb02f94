// Stand-in for com.maning.mndialoglibrary.config.MToastConfig (MNProgressHUD): the look of an MToast.
// Sizes are in dp, the text size in sp.
package com.maning.mndialoglibrary.config;

import android.graphics.Color;

public class MToastConfig {
    public enum MToastGravity {
        CENTRE
    }

    public MToastGravity gravity;
    public int textColor = Color.WHITE;
    public int backgroundColor = Color.parseColor("#B2000000");
    public int strokeColor = Color.TRANSPARENT;
    public float cornerRadius = 6f;
    public float strokeWidth;
    public float textSize = 15f;
    public int paddingLeft = 20, paddingTop = 10, paddingRight = 20, paddingBottom = 10;
    // Size of an icon left of the text; nothing sets an icon, so no toast shows one.
    public int imgWidth, imgHeight;

    public static class Builder {
        private final MToastConfig config = new MToastConfig();

        public Builder setGravity(MToastGravity gravity) {
            config.gravity = gravity;
            return this;
        }

        public Builder setTextColor(int color) {
            config.textColor = color;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            config.backgroundColor = color;
            return this;
        }

        public Builder setBackgroundCornerRadius(float radius) {
            config.cornerRadius = radius;
            return this;
        }

        public Builder setBackgroundStrokeWidth(float width) {
            config.strokeWidth = width;
            return this;
        }

        public Builder setTextSize(float size) {
            config.textSize = size;
            return this;
        }

        public Builder setPadding(int left, int top, int right, int bottom) {
            config.paddingLeft = left;
            config.paddingTop = top;
            config.paddingRight = right;
            config.paddingBottom = bottom;
            return this;
        }

        public Builder setImgWidthAndHeight(int width, int height) {
            config.imgWidth = width;
            config.imgHeight = height;
            return this;
        }

        public MToastConfig build() {
            return config;
        }
    }
}
