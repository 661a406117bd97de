// Stand-in for a library supplier interface of the compiled form under its shortened name C3.p_2: c() gives the
// supplied value.
package C3;

public interface p_2 {
    Object c();
}
