package J3;

/** Stands in for kotlin.Lazy under its shortened name. */
public interface k_2<T> extends kotlin.Lazy<T> {
}
