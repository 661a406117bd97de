// Stand-in for Jetpack Compose ui's HorizontalAlignmentLine (androidx.compose.ui.layout.HorizontalAlignmentLine) under
// its renamed compiled-form name measure.HorizontalAlignLine: a horizontal line, whose position is a y.
package measure;

public class HorizontalAlignLine extends AlignLine {
}
