/*
 * Draws a page indicator inside the view's bounds. setup stores the page count and the current
 * page, then asks for a redraw, and draw paints one marker per page: a rounded white bar for the
 * current page and a grey dot for every other page.
 */
package com.galdador.android.oobe.wifi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PagerIndicator extends View {
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Integer totalPages;
    private Integer nowPage;

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectPaint.setColor(Color.WHITE);
        normalPaint.setColor(Color.GRAY);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if(totalPages != null) {
            // The width is split into equal slots, one per page, so setup must not pass zero.
            // Example: width 300, height 120 and 3 pages give pageW 100, size 10 and margin 55.
            int pageW = getWidth() / totalPages;
            int size = getHeight() / 12;
            int margin = (getHeight() - size) / 2;
            for(int i = 0; i < totalPages; i++) {
                // This unboxes nowPage, so it must be set whenever totalPages is set. With nowPage
                // 1, the bar spans x 125 to 175 and y 55 to 65, and the dots sit at x 50 and 250
                // with radius 10.
                if(i == nowPage) {
                    RectF rect = new RectF(pageW * (0.25f + i), margin, pageW * (0.75f + i), getHeight() - margin);
                    canvas.drawRoundRect(rect, size, size, selectPaint);
                } else {
                    canvas.drawCircle(pageW * (0.5f + i), getHeight() / 2, size, normalPaint);
                }
            }
        }
    }

    public void setup(Integer totalPages, Integer nowPage) {
        this.totalPages = totalPages;
        this.nowPage = nowPage;
        // Schedules a redraw so the new values are shown.
        invalidate();
    }
}
