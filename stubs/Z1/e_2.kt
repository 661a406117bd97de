// Stand-in for androidx.window's SafeWindowLayoutComponentProvider under its shortened compiled-form name Z1.e_2:
// a is the class loader it checks the window extensions' classes with.
package Z1

class e_2(@JvmField val a: ClassLoader)
