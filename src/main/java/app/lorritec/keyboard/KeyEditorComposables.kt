package app.lorritec.keyboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/** Fixed contents of the key editor (KeyEditorContent). */
object KeyEditorComposables {
    /** The label of the key editor's clear button. */
    @JvmField
    val clearButtonContent: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.a11y_clear)) }
}
