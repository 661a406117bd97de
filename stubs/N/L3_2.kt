// Stand-in for material3's SheetValue under its compiled-form name N.L3_2.
package N

typealias L3_2 = androidx.compose.material3.SheetValue
