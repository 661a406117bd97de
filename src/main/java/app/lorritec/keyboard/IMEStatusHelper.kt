package app.lorritec.keyboard

import android.content.Context
import android.widget.Toast

object IMEStatusHelper {
    /**
     * Whether an input-method id ("package/class", the class possibly written as ".Class") names
     * our service.
     */
    fun namesOurIme(id: String?, packageName: String, serviceName: String): Boolean {
        if (id == null) return false
        val slash = id.indexOf('/')
        if (slash < 0 || id.substring(0, slash) != packageName) return false
        val cls = id.substring(slash + 1)
        return cls == serviceName || (cls.startsWith(".") && packageName + cls == serviceName)
    }

    fun showStatus(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}

/**
 * Runs [show] once the window is ready and focused. A destroyed activity does nothing; one that is
 * not ready or has no window focus gets the [fallback].
 */
class ConditionalAction(
    private val isReady: () -> Boolean,
    private val isDestroyed: () -> Boolean,
    private val hasFocus: () -> Boolean,
    private val show: () -> Unit,
    private val fallback: () -> Unit,
) : Runnable {
    override fun run() {
        if (isDestroyed()) return
        if (isReady() && hasFocus()) show() else fallback()
    }
}
