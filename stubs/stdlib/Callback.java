// Stands in for kotlin.Function, the Kotlin library's common supertype of function values, under the renamed
// name stdlib.Callback.
package stdlib;

public interface Callback<R> extends kotlin.Function<R> {
}
