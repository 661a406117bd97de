package G2

/**
 * The style that app.lorritec.keyboard.ResettableState holds in its `style` slot (its reset() drops it). No
 * member of it is called.
 */
open class a_2
