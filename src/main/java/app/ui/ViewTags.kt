package app.ui

import android.view.View
import app.lorritec.keyboard.R

/**
 * Walks up the view hierarchy, starting at [view], and returns the
 * first [BigramCache] stamped on a view by [setOwner].
 */
internal fun findOwner(view: View): BigramCache? =
  generateSequence(view) { it.parent as? View }
    .map { it.getTag(R.id.tag_completion_owner) as? BigramCache }
    .firstOrNull { it != null }

/**
 * Stamps [view] with [owner] so that [findOwner] can read it from
 * any descendant view.
 */
internal fun setOwner(view: View, owner: BigramCache?) {
    // Passing null clears the tag, so findOwner from descendants skips this view and keeps walking
    // up.
    view.setTag(R.id.tag_completion_owner, owner)
}
