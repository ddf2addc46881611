// Stand-in for the text-drawable library (not served here): round letter avatars. See README.
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

public class AvatarFactory {

    public static AvatarFactory builder() {
        return new AvatarFactory();
    }

    /** A round shape of the given colour with the text centred on it in white. */
    public Drawable build(String text, int color) {
        return new LetterDrawable(text, color);
    }

    static class LetterDrawable extends ShapeDrawable {
        private final String text;
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        LetterDrawable(String text, int color) {
            super(new OvalShape());
            this.text = text;
            getPaint().setColor(color);
            textPaint.setColor(Color.WHITE);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        /** No size of its own: it fills whatever bounds it is given. */
        @Override
        public int getIntrinsicWidth() {
            return -1;
        }

        @Override
        public int getIntrinsicHeight() {
            return -1;
        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            Rect r = getBounds();
            textPaint.setTextSize(Math.min(r.width(), r.height()) / 2f);
            float baseline = r.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(text, r.centerX(), baseline, textPaint);
        }
    }
}
