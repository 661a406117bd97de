/*
 * Function object that calls e with the same scope and forward flag on each listed child except
 * root, then on root if non-null, then reads state.value.
 */
package app.compose.lazy

import C.E_2
import P.j0_2
import u0.Z_2
import java.util.ArrayList

// Places every child except root, then root last.
class ChildrenDispatcher(val children: ArrayList<E_2>, val root: E_2?, val forward: Boolean, val state: j0_2<*>) : (Z_2.a_2) -> Unit {
    override fun invoke(scope: Z_2.a_2) {
        for (child in this.children) {
            if (child !== this.root) {
                child.e(scope, this.forward)
            }
        }
        this.root?.e(scope, this.forward)
        this.state.value
    }
}
