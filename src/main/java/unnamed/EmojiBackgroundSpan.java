/*
 * Emoji span that can paint a filled rectangle behind the glyph before drawing the glyph from its
 * metadata, using one paint shared by every instance.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import androidx.emoji2.text.EmojiCompat;

public final class EmojiBackgroundSpan extends EmojiSpanBase {
    /**
     * Static and created lazily, so all spans share one paint and its color is taken from
     * EmojiCompat only on the first call.
     */
    private static Paint backgroundPaint;

    public EmojiBackgroundSpan(androidx.emoji2.text.f metadata) {
        super(metadata);
    }

    private static Paint getBackgroundPaint() {
        if (backgroundPaint == null) {
            TextPaint textPaint = new TextPaint();
            backgroundPaint = textPaint;
            textPaint.setColor(EmojiCompat.get().c());
            backgroundPaint.setStyle(Paint.Style.FILL);
        }
        return backgroundPaint;
    }

    @Override
    public void draw(Canvas canvas, @SuppressLint({"UnknownNullness"}) CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (EmojiCompat.get().i()) {
            // Drawn only when EmojiCompat.get().i() is true. It spans top to bottom and getWidth()
            // across from x, and it is painted before the glyph so the glyph lies on top.
            canvas.drawRect(x, top, x + getWidth(), bottom, getBackgroundPaint());
        }
        // Drawn at baseline y with the caller's paint, whether or not a background was painted.
        getMetadata().draw(canvas, x, y, paint);
    }
}
