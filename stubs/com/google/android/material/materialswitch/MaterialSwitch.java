// Stand-in for material components' MaterialSwitch (com.google.android.material.materialswitch.MaterialSwitch), an
// AAR-only class: a plain Switch that also keeps the tint of its track's decoration.
package com.google.android.material.materialswitch;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.Switch;

public class MaterialSwitch extends Switch {
    private ColorStateList trackDecorationTintList;

    public MaterialSwitch(Context context) {
        super(context);
    }

    public MaterialSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTrackDecorationTintList(ColorStateList tint) {
        trackDecorationTintList = tint;
    }

    public ColorStateList getTrackDecorationTintList() {
        return trackDecorationTintList;
    }
}
