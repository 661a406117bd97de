// Stand-in for androidx.preference's PreferenceGroup (an AAR-only library): a preference holding others.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;

public abstract class PreferenceGroup extends Preference {
    public PreferenceGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
