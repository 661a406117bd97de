// Stand-in for androidx.window's WindowLayoutInfo (androidx.window.layout.WindowLayoutInfo) under its shortened
// compiled-form name Z1.j_2: the display features of a window (folds, hinges); an empty list for a plain screen.
package Z1

class j_2(@JvmField val displayFeatures: List<Any>)
