package settings

/** What a settings tile's Save button does (LaunchedActionContent): stores the label and subtitle typed for the tile named [label]. */
fun interface SettingsTileAction {
    fun run(label: String, tileLabel: String, tileSubtitle: String)
}

/** LaunchedActionContent's remembered click: runs [action] with [label] and the values the two states hold at the click. */
class InputSessionCheck(
    private val action: SettingsTileAction,
    private val label: String,
    private val tileLabel: androidx.compose.runtime.State<String>,
    private val tileSubtitle: androidx.compose.runtime.State<String>,
) : () -> Unit {
    override fun invoke() = action.run(label, tileLabel.value, tileSubtitle.value)
}
