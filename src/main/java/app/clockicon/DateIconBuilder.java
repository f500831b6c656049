/*
 * Builds a Drawable that paints a calendar icon for the moment render is called. The builder
 * methods all return the same instance and only setBorder stores anything, so a chain can be cut
 * short. render formats one Date twice: as the weekday in the caller's pattern and as the day
 * number. The resulting DateDrawable keeps those strings, so it shows the same date until render
 * is called again.
 */
package app.clockicon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The calendar app's icon of the day: today's weekday (in the given date pattern) in red over
 * the day of the month, on a rounded square of the given colour.
 */
public class DateIconBuilder {
    private int border;

    /**
     * A new builder per call, so a border set on one chain does not carry into another.
     */
    public static DateIconBuilder getInstance() {
        return new DateIconBuilder();
    }

    public DateIconBuilder createBuilder() {
        return this;
    }

    /**
     * The width in px of a grey border round the square; 0 for none.
     */
    public DateIconBuilder setBorder(int border) {
        this.border = border;
        return this;
    }

    public DateIconBuilder build() {
        return this;
    }

    public Drawable render(Context context, String datePattern, int color, int radius) {
        Date now = new Date();
        // Both strings come from the same Date, so the weekday and the day can't disagree across
        // midnight; both use the default locale.
        return new DateDrawable(new SimpleDateFormat(datePattern, Locale.getDefault()).format(now),
                new SimpleDateFormat("d", Locale.getDefault()).format(now), color, radius, border);
    }

    public static class DateDrawable extends Drawable {
        private final String weekday;
        private final String day;
        private final int color;
        private final int radius;
        private final int border;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        DateDrawable(String weekday, String day, int color, int radius, int border) {
            this.weekday = weekday;
            this.day = day;
            this.color = color;
            this.radius = radius;
            this.border = border;
            // Centre alignment makes the x passed to drawText the middle of the text.
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            RectF square = new RectF(b);
            // Reset on each pass, since the light typeface set for the day would otherwise stay
            // for the next weekday.
            paint.setTypeface(Typeface.DEFAULT);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            canvas.drawRoundRect(square, radius, radius, paint);
            if (border > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(border);
                paint.setColor(Color.LTGRAY);
                // A stroke straddles its path, so insetting by half its width keeps it inside the
                // bounds: a 4 px border is drawn on a path 2 px in.
                square.inset(border / 2f, border / 2f);
                canvas.drawRoundRect(square, radius, radius, paint);
                paint.setStyle(Paint.Style.FILL);
            }
            paint.setColor(Color.RED);
            // Sizes and baselines scale with the height. On a 100 px icon the weekday is 18 px
            // tall on a baseline at y 28, and the day is 50 px on a baseline at y 80.
            paint.setTextSize(b.height() * 0.18f);
            canvas.drawText(weekday, b.exactCenterX(), b.top + b.height() * 0.28f, paint);
            paint.setColor(Color.BLACK);
            paint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
            paint.setTextSize(b.height() * 0.5f);
            canvas.drawText(day, b.exactCenterX(), b.top + b.height() * 0.8f, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
