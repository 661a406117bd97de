package app.lorritec.keyboard

import android.content.Context
import androidx.compose.runtime.MutableState

/** The lifecycle side of [ResumeThemeObserver]: re-reads the IME setup status when the screen resumes. */
class ResumeThemeObserver2(state: MutableState<*>, context: Context) : ResumeThemeObserver(state, context)
