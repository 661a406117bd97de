/*
 * Adapts a Resources object to WordCountLabeler by forwarding each label request and its integer
 * to Keyboard2View.resolveLabel.
 */
package app.lorritec.keyboard;

import android.content.res.Resources;

import app.wave.ui.WordCountLabeler;

public final class ResourceStringResolver implements WordCountLabeler {

    public final Resources resources;

    public ResourceStringResolver(Resources resources) {
        this.resources = resources;
    }

    @Override
    public final String label(int i) {
        return Keyboard2View.resolveLabel(resources, i);
    }
}
