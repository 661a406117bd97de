// Stand-in for androidx.lifecycle.ViewModel under its shortened compiled-form name androidx.lifecycle.O_2.
package androidx.lifecycle

abstract class O_2 : ViewModel()
