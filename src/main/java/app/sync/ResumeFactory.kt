package app.sync

import app.lorritec.keyboard.SwitchLambda1
import q4.b_2
import app.sync.d_2

/**
 * Three-argument function that ignores the select object and the value, and builds SwitchLambda1
 * from the owner, 2 and the result.
 */
private class ResumeFactory(
    private val owner: d_2,
) : (b_2, Any?, Any?) -> SwitchLambda1 {
    override fun invoke(select: b_2, result: Any?, value: Any?): SwitchLambda1 =
        SwitchLambda1(owner, 2, result)
}
