package app.lorritec.keyboard

import androidx.compose.material3.Text

/** A practice step's label as a pill (DispatchingAction's second kind): the label's text. */
fun StepLabelPill(label: String, composer: P.Composer?, changed: Int) {
    Text(label)
}
