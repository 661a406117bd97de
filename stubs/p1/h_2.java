// Stand-in for androidx.core's AccessibilityViewCommand (androidx.core.view.accessibility) under its shortened
// compiled-form name p1.h_2: a is perform, the command run for an accessibility action on the view.
package p1;

import android.view.View;

public interface h_2 {
    boolean a(View view);
}
