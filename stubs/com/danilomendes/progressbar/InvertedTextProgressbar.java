// Stand-in for the InvertedTextProgressbar widget: a horizontal progress bar that draws its text
// centred, dark over the empty part and light over the filled part.
package com.danilomendes.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class InvertedTextProgressbar extends ProgressBar {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public String text = "";

    public InvertedTextProgressbar(Context context) {
        this(context, null);
    }

    public InvertedTextProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getWidth() / 2f;
        float y = (getHeight() - paint.ascent() - paint.descent()) / 2f;
        paint.setColor(Color.BLACK);
        canvas.drawText(text, x, y, paint);
        canvas.save();
        canvas.clipRect(0, 0, getWidth() * getProgress() / (float) getMax(), getHeight());
        paint.setColor(Color.WHITE);
        canvas.drawText(text, x, y, paint);
        canvas.restore();
    }
}
