package colorspace

/** A font attribute of a text style span (its font family or weight), compared by value. */
interface FontAttribute
