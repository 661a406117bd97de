// A merged lambda class of the compiled form (H2.O_2): voice.ActionInvoker under another name (kind 14 runs a
// Function0, 15 asks for the keyboard to be rebuilt, 3 reloads the clipboard panel's list).
package H2

class O_2(kind: Int, target: Any?) : voice.ActionInvoker(kind, target)
