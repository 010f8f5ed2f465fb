/*
 * Draws a tutorial step over the screen. It dims everything outside the step's highlight
 * rectangles, joins the first two highlights with a yellow line on type 5 steps, and writes the
 * tip one line at a time. Nothing is drawn until setGuideInfo has provided a step.
 */
package net.caltano.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The tutorial overlay: dims the screen except the step's highlights and draws its tip.
 */
public class GuideView extends FrameLayout {
    private GuideStep step;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default, so without this call the overlay would not appear.
        setWillNotDraw(false);
        paint.setTextAlign(Paint.Align.CENTER);
        // The size is 18 scaled pixels, so the tip follows the user's font size setting.
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setGuideInfo(GuideStep step) {
        this.step = step;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (step == null) {
            return;
        }
        // highlights are in screen coordinates
        int[] location = new int[2];
        getLocationOnScreen(location);
        canvas.save();
        // If the view sits at screen (0, 72), a highlight whose top is at 72 is drawn at local y
        // 0.
        canvas.translate(-location[0], -location[1]);
        // This inner save lets the clip-outs be undone before the line and the tip are drawn.
        canvas.save();
        for (Rect rect : step.getHighlights()) {
            canvas.clipOutRect(rect);
        }
        // An alpha of 0xB0 (176 of 255) darkens the area outside the holes by about 69%.
        canvas.drawColor(0xB0000000);
        canvas.restore();
        paint.setColor(Color.YELLOW);
        paint.setStrokeWidth(6);
        Rect[] highlights = step.getHighlights();
        if (step.getType() == 5 && highlights.length > 1) {
            canvas.drawLine(highlights[1].centerX(), highlights[1].centerY(), highlights[0].centerX(), highlights[0].centerY(), paint);
        }
        paint.setColor(Color.WHITE);
        float y = step.getTipY();
        for (String line : step.getTip().split("\n")) {
            canvas.drawText(line, step.getTipX(), y, paint);
            // The step is 1.3 times the text size. For example, 36 px text puts each baseline 46.8
            // px below the previous one.
            y += paint.getTextSize() * 1.3f;
        }
        canvas.restore();
    }
}
