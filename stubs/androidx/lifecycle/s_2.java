// Stand-in for androidx.lifecycle.LifecycleRegistry under its shortened compiled-form name androidx.lifecycle.s_2 (what
// LifecycleOwner r_2's z() hands back): the LifecycleRegistry stand-in extends it, so one registry serves both names.
package androidx.lifecycle;

public abstract class s_2 extends k_2 {
}
