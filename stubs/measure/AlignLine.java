// Stand-in for Jetpack Compose ui's AlignmentLine (androidx.compose.ui.layout.AlignmentLine) under its renamed
// compiled-form name measure.AlignLine: a line that a layout can report a position for (baseline and the like).
package measure;

public abstract class AlignLine {
}
