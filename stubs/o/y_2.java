// Stand-in for AppCompat's AppCompatSpinner (androidx.appcompat.widget.AppCompatSpinner) under its shortened
// compiled-form name o.y_2: a plain Spinner with the (context, attrs, defStyleAttr, mode) constructor.
package o;

import android.content.Context;
import android.util.AttributeSet;

public class y_2 extends android.widget.Spinner {
    public y_2(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);
    }
}
