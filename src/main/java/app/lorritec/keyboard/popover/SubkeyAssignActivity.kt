package app.lorritec.keyboard.popover

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import popover.subkeyassign.SubkeyAssignRequest

/** Hosts the subkey screen over the keyboard for the request in its intent; closes without one. */
class SubkeyAssignActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val request = SubkeyAssignRequest.fromIntent(intent)
        if (request == null) {
            finish()
            return
        }
        val content = SubkeyAssignContent(request, this)
        setContent { content.invoke(currentComposer, 0) }
    }
}
