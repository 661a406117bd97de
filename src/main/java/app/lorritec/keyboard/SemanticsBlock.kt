package app.lorritec.keyboard

/** The semantics of a list item's title (ToggleLabelContent): kind 1 marks the title as a heading. */
class SemanticsBlock(kind: Int) : HeadingSemantics(kind)
