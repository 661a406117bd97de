/*
 * Builds the cached drawing for a bordered indicator shape. On each cache pass it creates two
 * outlines of the shape: one at the full size, and one shrunk by a border of twice the density.
 * Both go, with the four colors and the animated State, into an IndicatorDrawLambda, which is
 * wrapped in a DrawAction and given to drawWithContent.
 */
package app.lorritec.settings;

import androidx.compose.runtime.State;

import colorspace.Outline;
import colorspace.Shape;

import draw.DrawAction;

import drawcache.DrawCacheScope;

import events.Closeables;

import geometry.PackedSize;

import kotlin.ranges.RangesKt;

import Q0.LayoutDirection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CanvasDrawLambda implements Function1 {
    public final Shape brushShape;
    public final long colorEnd;
    public final State palette;
    public final long colorStart;
    public final long ringColor;
    public final long strokeColor;

    public CanvasDrawLambda(Shape shape, State animatedValue, long colorStart, long colorEnd, long ringColor, long strokeColor) {
        this.brushShape = shape;
        this.palette = animatedValue;
        this.colorStart = colorStart;
        this.colorEnd = colorEnd;
        this.ringColor = ringColor;
        this.strokeColor = strokeColor;
    }

    @Override
    public final Object invoke(Object p1) {
        DrawCacheScope scope = (DrawCacheScope) p1;
        // Border width in pixels is twice the density, so density 2.5 gives 5.0 px.
        float bw = scope.getDensity() * 2;
        long size = scope.cacheParams.getSize();
        LayoutDirection layoutDirection = scope.cacheParams.getLayoutDirection();
        Shape shape = this.brushShape;
        // Each axis of the inner size is clamped at zero, so a shape smaller than the border never
        // yields a negative size. A 3 × 40 px box with a 5 px border gives 0 × 35.
        Outline outline = shape.createOutline(size, layoutDirection, scope);
        // Same shape shrunk by the border width for the inner fill
        Outline innerOutline = shape.createOutline(Closeables.size(RangesKt.coerceAtLeast(PackedSize.width(scope.cacheParams.getSize()) - bw, 0.0f), RangesKt.coerceAtLeast(PackedSize.height(scope.cacheParams.getSize()) - bw, 0.0f)), scope.cacheParams.getLayoutDirection(), scope);
        // ringColor and strokeColor become the inner outline's fillStart and fillEnd. colorStart
        // and colorEnd color the outer outline.
        long ringColor = this.ringColor;
        long strokeColor = this.strokeColor;
        State palette = this.palette;
        IndicatorDrawLambda drawIndicator = new IndicatorDrawLambda(palette, outline, this.colorStart, this.colorEnd, bw, innerOutline, ringColor, strokeColor);
        return scope.drawWithContent(new DrawAction(3, drawIndicator));
    }
}
