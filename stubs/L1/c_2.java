// Stand-in for the callback under the shortened compiled-form name L1.c_2 that androidx.lifecycle.j_2 runs once on
// its lifecycle's first ON_START: d() runs it. Members only as the callers use them.
package L1;

public interface c_2 {
    void d();
}
