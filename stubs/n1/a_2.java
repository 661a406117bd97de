// Stand-in for androidx.core.util.Consumer under its shortened compiled-form name n1.a_2: accept takes one value.
package n1;

public interface a_2<T> {
    void accept(T value);
}
