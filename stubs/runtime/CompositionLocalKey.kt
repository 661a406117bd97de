// Stand-in for Jetpack Compose runtime's CompositionLocal under its renamed compiled-form name
// runtime.CompositionLocalKey: the stand-in's CompositionLocal extends it, so one local serves both names.
package runtime

abstract class CompositionLocalKey<T>
