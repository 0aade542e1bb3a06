package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;

/** Stand-in for TextDrawable (not served by any registry here): a rect or round shape in one colour with its text centred on it. */
public class TextDrawable extends ShapeDrawable {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final int width, height;

    private TextDrawable(Builder builder, String text, int color, boolean round) {
        super(round ? new OvalShape() : new RectShape());
        this.text = text == null ? "" : text;
        width = builder.width;
        height = builder.height;
        getPaint().setColor(color);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();
        // Text size and centre come from the bounds even when a width or height was configured;
        // the library sizes and centres by the configured size then, and draws in a light
        // sans-serif rather than the default typeface.
        textPaint.setTextSize(Math.min(r.width(), r.height()) / 2f);
        float baseline = r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, r.exactCenterX(), baseline, textPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    /** One builder for the whole chain: beginConfig / width / height / endConfig / buildRect / buildRound. Size -1 = the bounds it is given. */
    public static final class Builder {
        private int width = -1, height = -1;

        private Builder() {
        }

        public Builder beginConfig() {
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public TextDrawable buildRect(String text, int color) {
            return new TextDrawable(this, text, color, false);
        }

        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(this, text, color, true);
        }
    }
}
