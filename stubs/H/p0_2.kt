// Stand-in for Jetpack Compose's KeyboardOptions constructor (androidx.compose.foundation.text.KeyboardOptions) under
// its shortened compiled-form name H.p0_2: (capitalization, platformImeOptions, defaults); bits 1-3 of defaults leave
// auto-correct, keyboard type and IME action at their defaults.
@file:JvmName("KeyboardOptionsKt")

package H

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.PlatformImeOptions

@Suppress("UNUSED_PARAMETER")
fun p0_2(capitalization: Int, platformImeOptions: PlatformImeOptions?, defaults: Int): KeyboardOptions =
    KeyboardOptions(KeyboardCapitalization(capitalization), platformImeOptions = platformImeOptions)
