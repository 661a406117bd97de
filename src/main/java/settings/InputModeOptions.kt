package settings

/** The Vietnamese typing methods, in the order the method choice shows them: [typingMethodKeys]. */
object InputModeOptions {
    @JvmField val methodOptions: List<String> = typingMethodKeys
}
