/*
 * Progress bar that draws a "progress/max" text label over itself using its own Paint. The color
 * and text size come from the unprefixed XML attributes "color" and "textsize", read once in init
 * during construction. The label appears only after both strings are set, and the setters do not
 * request a redraw, so a new value shows on the next draw.
 */
package com.calritor.box.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

public class UGBoxProgressView extends android.widget.ProgressBar {
    private Paint text_paint = null;
    private int color = Color.parseColor("#FF000000");
    private int size = 16;

    private String text_progress = null;
    private String text_maxprogress = null;

    private int init = 0;

    public String getText_maxprogress() {
        return text_maxprogress;
    }

    public String getText_progress() {
        return text_progress;
    }

    public UGBoxProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public UGBoxProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public UGBoxProgressView(Context context) {
        super(context);
        init(null);
    }

    void init(AttributeSet attrs) {
        // Load attributes
        if (attrs != null) {
            // Attributes are read with a null namespace, so they must be written without a prefix.
            // A missing attribute keeps opaque black or 16.
            color = attrs.getAttributeIntValue(null, "color", Color.parseColor("#FF000000"));

            size = attrs.getAttributeIntValue(null, "textsize", 16);
        }

        text_paint = new Paint();
        text_paint.setColor(color);
        // Paint.setTextSize takes pixels, so the size is not scaled for screen density.
        text_paint.setTextSize(size);


    }


    //绘制文本
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // If either string is unset, only the bar is drawn.
        if (text_progress == null || text_maxprogress == null) {
            //do nothing
        } else {
            int width = getWidth();
            int height = getHeight();
            StringBuffer sb = new StringBuffer();
            sb.append(text_progress).append("/").append(text_maxprogress);
            Rect rec2 = new Rect();
            text_paint.getTextBounds(sb.toString(), 0, sb.length(), rec2);

            // This centers the text horizontally: a width of 200 and a bounds centerX of 30 give x
            // = 70.
            float x = width / 2.0F - rec2.centerX();
            // Bounds with top -12 and bottom 0 give centerY -6, so a height of 40 puts the
            // baseline at 34.
            float y = height + rec2.centerY();

            //绘制文本
            canvas.drawText(sb.toString(), x, y, text_paint);
        }
    }

    public void setText_maxprogress(String text_maxprogress) {
        this.text_maxprogress = text_maxprogress;
    }

    public void setText_progress(String text_progress) {
        this.text_progress = text_progress;
    }
}
