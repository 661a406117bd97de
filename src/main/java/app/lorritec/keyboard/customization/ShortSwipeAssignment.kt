package app.lorritec.keyboard.customization

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import app.lorritec.keyboard.R
import app.lorritec.keyboard.describeAction
import labels.MappingLabels

/**
 * Kısa swipe eşlemelerini atar, kaldırır ya da siler ve her sonucu
 * kullanıcıya Toast ile bildirir.
 */
object ShortSwipeAssignment {

    /** Bir tuş kodunun kullanıcıya gösterilen adı. */
    private fun keyName(context: Context, keyCode: String): String =
        ShortSwipeKeyCodes.displayName(keyCode, null) { resId -> context.getString(resId) }

    /** Mesajı kısa bir Toast olarak gösterir; gerekirse ana thread'e aktarır. */
    private fun toast(context: Context, message: String) {
        // Toast must be shown on the main thread. The suspend callers may run off it, so both
        // paths run this same call.
        val action = { Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
        // On the main thread the toast shows at once. Otherwise it is posted and appears after the
        // work already queued there.
        if (Looper.myLooper() == Looper.getMainLooper()) action.invoke()
        else Handler(Looper.getMainLooper()).post { action.invoke() }    // ana thread
    }

    /** Seçimi eşleme olarak kaydeder ve onay mesajını gösterir. */
    suspend fun apply(
        context: Context,
        manager: ShortSwipeCustomizationManager,
        keyCode: String,
        direction: SwipeDirection,
        selection: MappingSelection
    ): ShortSwipeMapping {
        val mapping = ShortSwipeMapping(
            keyCode = keyCode,
            direction = direction,
            displayText = selection.displayLabel,
            actionType = selection.actionType,
            actionValue = selection.actionValue,
            useKeyFont = selection.useKeyFont
        )
        // The mapping is stored before the toast, so the confirmation only appears if setMapping
        // returns without throwing.
        manager.setMapping(mapping)
        toast(context, mappedMessage(context, mapping))
        return mapping
    }

    /**
     * Arguments follow the placeholder order of swipe_assign_mapped: direction name, text label,
     * action description.
     */
    fun mappedMessage(context: Context, mapping: ShortSwipeMapping): String =
        context.getString(
            R.string.swipe_assign_mapped,
            context.getString(mapping.direction.displayNameRes),
            textLabel(mapping) { resId -> context.getString(resId) },
            describeAction(context, mapping.actionType, mapping.actionValue)
        )

    /**
     * keepAsRemovalMark ise yön için bir kaldırma işareti yazılır, değilse
     * eşleme silinir; ardından kaldırma mesajı gösterilir.
     */
    suspend fun remove(
        context: Context,
        manager: ShortSwipeCustomizationManager,
        keyCode: String,
        direction: SwipeDirection,
        keepAsRemovalMark: Boolean
    ) {
        // A removal mark keeps a stored entry for this direction. removeMapping leaves none, which
        // is also what restoreDefault does.
        if (keepAsRemovalMark) manager.setMapping(
            ShortSwipeMapping.removal(keyCode, direction)
        ) else manager.removeMapping(keyCode, direction)
        toast(
            context,
            context.getString(
                R.string.swipe_assign_removed,
                context.getString(direction.displayNameRes), keyName(context, keyCode)
            )
        )
    }

    /** Yönün eşlemesini siler ve geri yükleme mesajını gösterir. */
    suspend fun restoreDefault(
        context: Context,
        manager: ShortSwipeCustomizationManager,
        keyCode: String,
        direction: SwipeDirection
    ) {
        // This is the same call as remove without a mark; only the message differs.
        manager.removeMapping(keyCode, direction)
        toast(
            context,
            context.getString(
                R.string.swipe_assign_restored,
                context.getString(direction.displayNameRes), keyName(context, keyCode)
            )
        )
    }

    /**
     * Eşlemenin metin etiketi: tuş fontu kullanılıyorsa, metin boşsa ya da
     * kontrol veya özel alan (U+E000–U+F8FF) karakteri içeriyorsa eşlemenin
     * görünen adı döner, aksi halde metnin kendisi.
     */
    fun textLabel(mapping: ShortSwipeMapping, getString: (Int) -> String): String {
        val text = mapping.displayText
        // Key-font text, blank text and control or private-use characters would show as a glyph or
        // nothing in a message. For example, "\n" is a control character and gets the display
        // name.
        val isGlyph = mapping.useKeyFont ||
            text.isBlank() ||
            text.any { it.isISOControl() || it.code in 0xE000..0xF8FF }
        return if (isGlyph) MappingLabels.keyDisplayName(mapping, getString) else text
    }
}
