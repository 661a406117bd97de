// Stand-in for androidx.customview's ViewDragHelper (androidx.customview.widget.ViewDragHelper), an AAR-only class,
// with the compiled-form method name the code calls: f() is continueSettling(true).
package androidx.customview.widget;

public class ViewDragHelper {
    /** continueSettling(true): whether the settling view still moves; nothing settles here. */
    public boolean f() {
        return false;
    }
}
