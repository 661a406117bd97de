/*
 * Abstract PreferenceGroup base for preferences that hold a list of E elements. It declares nested
 * AddButton and Item preferences and an empty Marker type; the constructor passes context and
 * attributes to PreferenceGroup.
 */
package app.lorritec.keyboard.prefs;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import java.util.ArrayList;

public abstract class ListGroupPreference<E> extends PreferenceGroup {

    public class AddButton extends Preference {
        protected AddButton() {
            // Built with null context and attributes, so nothing is read from XML here.
            super(null, null);
        }
    }

    public final class Item extends Preference {
        protected Item() {
            // Like AddButton, takes no context or attributes.
            super(null, null);
        }
    }

    public static final class Marker {
    }

    public ListGroupPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        new ArrayList<>();
    }
}
