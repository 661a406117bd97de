// Stand-in for AppCompat's TooltipCompatHandler (androidx.appcompat.widget.TooltipCompatHandler) under its shortened
// compiled-form name o.c0_2: c(fromTouch) is show(fromTouch), which its posted show step (app.entity.DeferredTask
// kind 4) calls with false.
package o

abstract class c0_2 {
    abstract fun c(fromTouch: Boolean)
}
