// Stand-in for material3's SheetState under its compiled-form name N.K3_2: the sheet state, whose
// anchored-drag state b holds in f the value the sheet rests at (its currentValue).
package N

import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.State

class K3_2(skipPartiallyExpanded: Boolean, initialValue: SheetValue) : SheetState(skipPartiallyExpanded, initialValue) {
    @JvmField val b = Anchored(this)

    class Anchored(private val sheet: SheetState) {
        @JvmField val f: State<SheetValue> = object : State<SheetValue> {
            override val value: SheetValue get() = sheet.currentValue
        }
    }
}
