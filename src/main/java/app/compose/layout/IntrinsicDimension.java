package app.compose.layout;

/** Which side of the content an intrinsic size query measures. */
public enum IntrinsicDimension {
    Width, Height
}
