package app.flow

import app.links.LinkDetector
import app.links.LinkMatch

object FlowExtensionsKt {
    /** The links [detector] finds in [text], in text order. */
    @JvmStatic
    fun extractLinks(text: String, detector: LinkDetector): List<LinkMatch> = detector.find(text)
}
