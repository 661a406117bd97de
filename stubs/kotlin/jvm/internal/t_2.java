// Stand-in for Kotlin's Ref.IntRef (kotlin.jvm.internal.Ref$IntRef) under its shortened name kotlin.jvm.internal.t_2:
// a mutable int that a lambda captures.
package kotlin.jvm.internal;

public final class t_2 {
    public int element;
}
