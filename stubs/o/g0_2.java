// Stand-in for AppCompat's WithHint (androidx.appcompat.widget.WithHint) under its shortened compiled-form name
// o.g0_2: a() is getHint(), the hint that a text field inside the view takes for its input connection.
package o;

public interface g0_2 {
    CharSequence a();
}
