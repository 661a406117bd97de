/*
 * Holds a ViewStructure, and its nested StructureApi forwards class name, content description,
 * dimensions, text and text style to a given ViewStructure unchanged.
 */
package compat;

import android.view.ViewStructure;

public final class ViewStructureWrapper {
    public final ViewStructure structure;

    public ViewStructureWrapper(ViewStructure viewStructure) {
        this.structure = viewStructure;
    }

    public static final class StructureApi {
        public static void setClassName(ViewStructure viewStructure, String className) {
            viewStructure.setClassName(className);
        }

        public static void setContentDescription(ViewStructure viewStructure, CharSequence charSequence) {
            viewStructure.setContentDescription(charSequence);
        }

        public static void setDimens(ViewStructure viewStructure, int left, int top, int scrollX, int scrollY, int width, int height) {
            // The arguments pass through in the same order: left, top, scrollX, scrollY, width and
            // height. Swapping the scroll and size pairs would misreport the view's geometry.
            viewStructure.setDimens(left, top, scrollX, scrollY, width, height);
        }

        public static void setText(ViewStructure viewStructure, CharSequence charSequence) {
            viewStructure.setText(charSequence);
        }

        public static void setTextStyle(ViewStructure viewStructure, float size, int fgColor, int bgColor, int style) {
            // Size, foreground color, background color and style flags go to the platform call as
            // given, with no conversion.
            viewStructure.setTextStyle(size, fgColor, bgColor, style);
        }
    }
}
