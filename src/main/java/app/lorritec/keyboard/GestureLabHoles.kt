/*
 * Holds a fixed, ordered table of gesture lab holes and small lookups over it. findHoleId walks
 * the table in order against a PowerAtlasState, and holesByType filters it by zone. normalizeText
 * brings text to one form using the two shared regexes. The table and regexes are built once, when
 * the object is first used, so every caller sees the same entries in the same order.
 */
package app.lorritec.keyboard

import java.text.Normalizer
import java.util.Locale

object GestureLabHoles {

    /**
     * Order matters, because findHoleId reports the first entry here that is not cleared; the
     * entries are listed by ascending number.
     */
    val holes: List<GestureLabHole> = listOf(
        GestureLabHole( 1, "smart_delete_drag", KeyCode.BACKSPACE, 1, "mai mình đi đi", "mai mình đi", 14, 14, "gesture_lab_hole_1_title", "gesture_lab_hole_1_goal", "gesture_lab_hole_1_hint" ),
        GestureLabHole( 2, "undo_rope", KeyCode.BACKSPACE, 2, "hôm nay trời đẹp", "hôm nay trời đẹp", 16, 16, "gesture_lab_hole_2_title", "gesture_lab_hole_2_goal", "gesture_lab_hole_2_hint" ),
        GestureLabHole( 3, "mid_word_tone", KeyCode.STRIP_FLIP, 1, "toi", "tối", 2, 2, "gesture_lab_hole_3_title", "gesture_lab_hole_3_goal", "gesture_lab_hole_3_hint" ),
        GestureLabHole( 4, "lang_switch", KeyCode.STRIP_LANG, 1, "", "coffee", 0, 0, "gesture_lab_hole_4_title", "gesture_lab_hole_4_goal", "gesture_lab_hole_4_hint" ),
        GestureLabHole( 5, "spacebar_trackpad", KeyCode.SPACEBAR, 2, "mai đi làm", "mai không đi làm", 10, 10, "gesture_lab_hole_5_title", "gesture_lab_hole_5_goal", "gesture_lab_hole_5_hint" ),
        GestureLabHole( 6, "number_flick", KeyCode.TOP_ROW, 3, "", "150k", 0, 0, "gesture_lab_hole_6_title", "gesture_lab_hole_6_goal", "gesture_lab_hole_6_hint" ),
        GestureLabHole( 7, "split_stamp", KeyCode.STRIP_FLIP, 2, "500k/4", "500k/4= 125.000 ₫/người", 6, 6, "gesture_lab_hole_7_title", "gesture_lab_hole_7_goal", "gesture_lab_hole_7_hint" ),
        GestureLabHole( 8, "strip_accents", KeyCode.EDIT_PAD, 1, "Nguyễn Văn An", "Nguyen Van An", 0, 13, "gesture_lab_hole_8_title", "gesture_lab_hole_8_goal", "gesture_lab_hole_8_hint" ),
        GestureLabHole( 9, "borrow_here", KeyCode.EDIT_PAD, 2, "gặp Minh tại quán ", "gặp Minh tại quán Minh", 18, 18, "gesture_lab_hole_9_title", "gesture_lab_hole_9_goal", "gesture_lab_hole_9_hint" )
    )


    val whitespace = Regex("\\s+")

    val equalsSeparator = Regex("\\s*=\\s*")

    @JvmStatic
    fun findHoleId(state: PowerAtlasState): Int? {
        // Returns the earliest uncleared hole: with holes 1 and 2 cleared it gives 3, and once all
        // nine are cleared the result is null.
        val firstOrNull = holes.firstOrNull { !state.isCleared(it.number) }
        if (firstOrNull != null) {
            return firstOrNull.number
        }

        return null
    }

    @JvmStatic
    fun holesByType(type: KeyCode?): ArrayList<GestureLabHole> {
        val result = ArrayList<GestureLabHole>()
        for (element in holes) {
            // This is plain equality on zone, so a null type matches only holes with a null zone;
            // no entry above has one, so null yields an empty list.
            if (element.zone == type) {
                result.add(element)
            }
        }
        return result
    }

    /**
     * Steps run in this order: NFC, trim, collapse each whitespace run to one space, rewrite
     * spaces around '=' as '= ', then lowercase. For example, " 500K/4 =  125.000" becomes
     * "500k/4= 125.000".
     */
    fun normalizeText(input: String): String = Normalizer.normalize(input, Normalizer.Form.NFC).trim()
        .replace(whitespace, " ")
        .replace(equalsSeparator, "= ")
        .lowercase(Locale.ROOT)
}
