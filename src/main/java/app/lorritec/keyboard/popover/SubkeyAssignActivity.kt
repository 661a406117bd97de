package app.lorritec.keyboard.popover

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import popover.subkeyassign.SubkeyAssignRequest
import popover.subkeyassign.SubkeyEditDialogs

/** Hosts the subkey screen over the keyboard for the request in its intent; closes without one. */
class SubkeyAssignActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val request = SubkeyAssignRequest.fromIntent(intent)
        if (request == null) {
            finish()
            return
        }
        // SubkeyAssignContent's body (its compiled form closes through app.entity.DeferredAction, still out): the
        // subkey screen, which closes the activity when it is done
        setContent { SubkeyEditDialogs(request) { finish() } }
    }
}
