// Stand-in for Jetpack Compose ui's Owner (androidx.compose.ui.node.Owner) under its shortened compiled-form name
// androidx.compose.ui.node.t_2: what a layout node is attached to; the host view (platform.ComposeHostView) is one.
package androidx.compose.ui.node

interface t_2
