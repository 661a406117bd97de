// Stand-in for androidx.activity:activity-compose's setContent (androidx.activity.compose.setContent) under its
// shortened compiled-form name c.g_2: a(activity, content) runs the composable lambda as the activity's content.
package c

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.ComposerImpl

object g_2 {
    @JvmStatic
    fun a(activity: ComponentActivity, content: X.a_2) =
        activity.setContent { content.invoke(ComposerImpl.current(), 0) }
}
