// Stand-in for androidx.preference's Preference (an AAR-only library): the members the app's preference classes call,
// under their compiled-form short names: h the summary, l the summary provider, a() getSummary, c() onGetDefaultValue,
// d(key) setKey.
package androidx.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public class Preference {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public final Context context;
    public String key;
    public CharSequence h;
    public Object l;

    public Preference(Context context, AttributeSet attrs) {
        this.context = context;
        if (attrs != null) {
            this.key = attrs.getAttributeValue(ANDROID_NS, "key");
            this.h = attrs.getAttributeValue(ANDROID_NS, "summary");
        }
    }

    /** getSummary */
    public CharSequence a() {
        return h;
    }

    /** onGetDefaultValue */
    public Object c(TypedArray typedArray, int index) {
        return null;
    }

    /** setKey */
    public void d(String key) {
        this.key = key;
    }
}
