// Stands in for reading a boxed kotlin.Result from Java, where the code reads J3.h_2 (kotlin.Result's shortened name).
@file:JvmName("ResultBox")

package J3

/** The value that [result] holds: a J3.h_2's, or a kotlin.Result's (its failure as J3.Result.Failure, which h_2.a reads). */
fun valueOf(result: Any?): Any? = when (result) {
    is h_2<*> -> result.e
    is kotlin.Result<*> -> result.exceptionOrNull()?.let { Result.Failure(it) } ?: result.getOrNull()
    else -> result
}
