package app.textfield

/** Something that holds a current result; ResultSupplier kind 1 hands back [current]. */
interface ResultHolder {
    fun current(): Any?
}
