/*
 * Draws a button with an optional rounded badge in its top-right corner holding a short text. When
 * inflated from XML, init reads the badge size and colors from the notButton attributes; the
 * one-argument constructor skips init, so both colors stay 0 and the size stays 20.
 * setNotificationNumber stores the text, marks the badge rectangle for rebuilding when the text
 * changes, and invalidates. draw then paints the button and, for non-empty text, the badge with
 * its text centered inside.
 */
package com.jaltavio.emenulib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class NotificationButton extends AppCompatButton{

    public String notificationNumber;
    public RectF  rectF;
    /**
     * Corner radius and sizing unit of the badge; the badge height is 2 * circleSize - 3 and its
     * text size is 1.5 * circleSize.
     */
    public float  circleSize = 20.0F;
    public Paint paint;
    public int circleBgColor;
    public int textColor;
    public boolean rectDirty;

    public NotificationButton(Context context) {
        super(context);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public NotificationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NotificationButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.notButton);
        circleSize = typedArray.getDimension(R.styleable.notButton_circleSize, 20.0F);
        circleBgColor = typedArray.getColor(R.styleable.notButton_circleBgColor, 0xffff0000);
        textColor = typedArray.getColor(R.styleable.notButton_textColor, 0xffffffff);
        paint = new Paint();
        paint.setAntiAlias(true);
        typedArray.recycle();
    }

    @Override
    public final void draw(Canvas canvas) {
        canvas.save();
        super.draw(canvas);
        canvas.restore();

        if (notificationNumber == null || notificationNumber.equals("")) {
            return;
        }

        paint.setColor(circleBgColor);

        // The width grows with the text length: 1 char gives 2 * circleSize, 2 chars give 3 *
        // circleSize, and longer text gives 4. E.g. with size 20 on a 200-wide button, one char
        // spans x 160 to 200 and y 1 to 37.
        if (rectF == null || rectDirty) {
            if (notificationNumber.length() < 2)
                rectF = new RectF(getWidth() - circleSize * 2, 1, getWidth(), 2 * circleSize - 3);
            else if (notificationNumber.length() < 3)
                rectF = new RectF(getWidth() - circleSize * 3, 1, getWidth(), 2 * circleSize - 3);
            else
                rectF = new RectF(getWidth() - circleSize * 4, 1, getWidth(), 2 * circleSize - 3);
        }

        //画个小圆点，然后写上数字
        canvas.drawRoundRect(rectF, circleSize, circleSize, paint);
        paint.setColor(textColor);
        paint.setTextSize(circleSize * 3 / 2);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Centers the text vertically by placing the baseline at the badge midpoint, shifted by
        // half the font's top and bottom metrics.
        int baseline = (int) ((rectF.bottom + rectF.top - fontMetrics.bottom - fontMetrics.top) / 2);
        canvas.drawText(notificationNumber, getWidth() - rectF.width() / 2 + 4, baseline - 2, paint);
    }

    public void setNotificationNumber(String notificationNumber) {
        // The argument must not be null, since equals is called on it; pass "" to hide the badge.
        if (!notificationNumber.equals(this.notificationNumber))
            rectDirty = true;
        this.notificationNumber = notificationNumber;
        invalidate();
    }
}
