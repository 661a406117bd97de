package app.lorritec.keyboard

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.ComposerImpl
import app.lorritec.keyboard.theme.LorriTecAppThemeKt.LorriTecAppTheme

/** The extra-keys screen: which extra keys the layouts get; a search from the settings arrives as [EXTRA_QUERY]. */
class ExtraKeysConfigActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = ExtraKeysConfigContent(this, intent.getStringExtra(EXTRA_QUERY) ?: "")
        setContent { LorriTecAppTheme { content.invoke(ComposerImpl.current(), 0) } }
    }

    companion object {
        const val EXTRA_QUERY = "query"
    }
}
