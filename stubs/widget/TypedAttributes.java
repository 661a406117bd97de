// Stand-in for AppCompat's TintTypedArray (androidx.appcompat.widget.TintTypedArray) under its renamed compiled-form
// name widget.TypedAttributes: array is the wrapped TypedArray; getColorStateList reads a colour list from it.
package widget;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;

public class TypedAttributes {
    public final TypedArray array;

    public TypedAttributes(TypedArray array) {
        this.array = array;
    }

    public ColorStateList getColorStateList(int index) {
        return array.getColorStateList(index);
    }
}
