package callbacks

import android.content.SharedPreferences

/** Callback picked by [index] on [target]; index 6 reads a string preference of the SharedPreferences target (null when unset). */
class IndexedCallback(private val index: Int, private val target: Any) : (String) -> String? {
    override fun invoke(key: String): String? = when (index) {
        6 -> (target as SharedPreferences).getString(key, null)
        else -> throw IllegalArgumentException("index $index")
    }
}
