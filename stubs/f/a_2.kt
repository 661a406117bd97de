// Stand-in for androidx.activity's ActivityResultContract under its shortened compiled-form name f.a_2: a is
// createIntent, c is parseResult (the intent first, then the result code).
package f

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

abstract class a_2 : ActivityResultContract<Any?, Any?>() {
    abstract fun a(context: Context, input: Any?): Intent
    abstract fun c(intent: Intent?, resultCode: Int): Any?
    override fun createIntent(context: Context, input: Any?): Intent = a(context, input)
    override fun parseResult(resultCode: Int, intent: Intent?): Any? = c(intent, resultCode)
}
