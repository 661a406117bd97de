// Stand-in for a Jetpack Compose foundation gestures class under its shortened compiled-form name z.O_2: the state
// that app.textfield.GestureStateHolder holds. Members only as the callers use them (none).
package z

interface O_2
