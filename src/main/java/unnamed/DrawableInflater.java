/*
 * Thin static wrappers that forward to Android framework calls: creating a drawable from XML with
 * a theme, reading a TypedArray's changing-configuration mask, and inflating an existing drawable
 * in place. Each passes its arguments straight through and adds no checks of its own.
 */
package unnamed;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DrawableInflater {
    public static Drawable createFromXml(Resources resources, XmlPullParser parser, AttributeSet set, Resources.Theme theme) throws IOException, XmlPullParserException {
        return Drawable.createFromXmlInner(resources, parser, set, theme);
    }

    /**
     * Returns the bitmask of configuration changes that can alter the values read from the array.
     */
    public static int getChangingConfigurations(TypedArray array) {
        return array.getChangingConfigurations();
    }

    public static void inflateDrawable(Drawable drawable, Resources resources, XmlPullParser parser, AttributeSet set, Resources.Theme theme) throws IOException, XmlPullParserException {
        drawable.inflate(resources, parser, set, theme);
    }
}
