// A merged lambda class of the compiled form (K2.U_2): decode.DispatchingFunction under another name (kind 4
// turns dp into pixels, as the clipboard tag panel's chips use it).
package K2

class U_2(kind: Int, payload: Any?) : decode.DispatchingFunction(kind, payload)
