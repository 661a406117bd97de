package app.listeners

import android.content.Context
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import app.lorritec.keyboard.HapticType
import app.practice.PracticeModel

/**
 * The practice chooser bar under its anchor view: a scroll strip of item buttons ([ItemClickListener]) that a page
 * button moves ([ButtonClickListener]), and alignment choices ([TagClickListener]). It resets when the anchor lays
 * out again ([LayoutChangeListener]) and hides when the anchor leaves its window ([AttachStateListener]).
 */
class ChooserBar(
    @JvmField val context: Context,
    @JvmField val anchorView: View,
    @JvmField val onKey: (View, HapticType) -> Unit,
    private val onAction: (PracticeModel.Chooser) -> Unit,
) {
    class ScrollStrip(context: Context) : HorizontalScrollView(context)

    @JvmField val scroller = ScrollStrip(context)
    @JvmField val content = LinearLayout(context).also { scroller.addView(it) }
    @JvmField var smoothScroll = true
    @JvmField val postRunnable = PostRunnable(0, this)

    /** Back to the strip's start. */
    fun reset() {
        scroller.scrollTo(0, 0)
    }

    fun hide() {
        scroller.visibility = View.GONE
    }

    companion object {
        /** Reports [action], with a key-press haptic on [view]; mask bit 2 leaves [extra] at its default. */
        @JvmStatic
        fun dispatch(owner: ChooserBar, action: PracticeModel.Chooser, extra: Any?, view: View?, mask: Int) {
            if (view != null) owner.onKey(view, HapticType.KEY_PRESS)
            owner.onAction(action)
        }
    }
}
