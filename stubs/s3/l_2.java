// Stand-in for Jetpack Compose's Placeable.PlacementScope (androidx.compose.ui.layout) under its shortened
// compiled-form name s3.l_2; no member of it is called.
package s3;

public abstract class l_2 {
}
