// Stand-in for Jetpack Compose's StrokeCap comparison (androidx.compose.ui.graphics.StrokeCap's equals) under the
// renamed name util.sameInt: whether a stroke's cap is the cap with the given code.
@file:JvmName("StrokeCaps")

package util

import androidx.compose.ui.graphics.StrokeCap

fun sameInt(cap: StrokeCap, code: Int): Boolean = cap.value == code
