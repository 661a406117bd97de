/*
 * Draws the indicator on every frame. It reads a mix value from the State, then draws the outer
 * outline in a color blended between start and end. Next it draws the inner outline with a stroke
 * as wide as the border, in a color blended between fillStart and fillEnd, under a temporary shift
 * of half the stroke.
 */
package app.lorritec.settings;

import androidx.compose.runtime.State;

import colorspace.ColorUtils;
import colorspace.Outline;
import colorspace.OutlineDrawing;

import drawscope.CanvasScope;
import drawscope.StrokeStyle;

import transform.CanvasTransform;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class IndicatorDrawLambda implements Function1 {
    public final State palette;
    public final Outline outline;
    public final long start;
    public final long end;
    public final float strokeWidth;
    public final Outline innerOutline;
    public final long fillStart;
    public final long fillEnd;

    public IndicatorDrawLambda(State palette, Outline outline, long start, long end, float strokeWidth, Outline innerOutline, long fillStart, long fillEnd) {
        this.palette = palette;
        this.outline = outline;
        this.start = start;
        this.end = end;
        this.strokeWidth = strokeWidth;
        this.innerOutline = innerOutline;
        this.fillStart = fillStart;
        this.fillEnd = fillEnd;
    }

    @Override
    public final Object invoke(Object p1) {
        CanvasScope drawScope = (CanvasScope) p1;
        // The State is read inside the draw call, so its value is taken afresh on every draw. The
        // same mix goes to both lerp calls, so the border and inner colors move together.
        float mix = ((Number) this.palette.getValue()).floatValue();
        long borderColor = ColorUtils.lerp(this.start, this.end, mix);
        OutlineDrawing.drawOutline(drawScope, this.outline, borderColor, null, 60);
        // half is half the stroke width, for example 2.5 px for a 5 px border.
        float width = this.strokeWidth;
        float half = width / 2;
        // Shift by half the stroke so the inner outline sits inside the border
        drawScope.getDrawContext().transform.translate(half, half);
        long fillColor = ColorUtils.lerp(this.fillStart, this.fillEnd, mix);
        StrokeStyle stroke = new StrokeStyle(this.strokeWidth, 0.0f, 0, 0, 30);
        OutlineDrawing.drawOutline(drawScope, this.innerOutline, fillColor, stroke, 52);
        CanvasTransform transform = drawScope.getDrawContext().transform;
        float negativeHalf = -half;
        // Translating back by the same half width restores the canvas transform. Without this
        // step, everything drawn after this lambda in the same scope would be offset by half the
        // border.
        transform.translate(negativeHalf, negativeHalf);
        return Unit.INSTANCE;
    }
}
