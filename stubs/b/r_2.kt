// Stand-in for androidx.activity's OnBackPressedDispatcher under its compiled-form name b.r_2.
package b

typealias r_2 = androidx.activity.OnBackPressedDispatcher
