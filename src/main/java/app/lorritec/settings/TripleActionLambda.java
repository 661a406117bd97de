/*
 * Runs one of three composable calls as a Function2 of a Composer and a number, picked by kind.
 * Kind 0 draws action rows under a modifier with two content blocks. Kind 1 draws the gestures
 * sheet for an activity, a flick mode and a gesture callback. Any other kind draws a titled
 * Section of the geometric settings activity. The four-argument constructor always sets kind 2;
 * the five-argument one takes kind as given and stores its callback in second.
 */
package app.lorritec.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import app.compose.text.ComposeHelpers;
import app.lorritec.keyboard.GeometricSettingsActivity;
import app.lorritec.keyboard.SettingsActivity;

import composable.ComposableFunction;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import settings.FlickMode;
import settings.SettingsSections;

public final class TripleActionLambda implements Function2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public TripleActionLambda(GeometricSettingsActivity activity, String title, ComposableFunction state, int extra) {
        this.kind = 2;
        this.first = activity;
        this.second = title;
        this.third = state;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Object second = this.second;
        Object first = this.first;
        Object third = this.third;
        int kind = this.kind;
        Composer composer = (Composer) p1;
        ((Number) p2).getClass();
        switch (kind) {
            case 0:
                int changed = ComposeHelpers.spreadBits(433);
                ComposableFunction content = (ComposableFunction) third;
                ComposableFunction content2 = (ComposableFunction) second;
                // third is passed before second here. So with the five-argument constructor, its
                // third-slot argument becomes the first content block and the callback becomes the
                // second.
                SettingsRows.ActionRows((Modifier) first, content, content2, composer, changed);
                return Unit.INSTANCE;
            case 1:
                // For kind 1, second is cast to GestureSheetCallback, so the callback handed to
                // the five-argument constructor must be of that type.
                SettingsSections.gesturesSheet((SettingsActivity) first, (FlickMode) third, (GestureSheetCallback) second, composer, ComposeHelpers.spreadBits(9));
                return Unit.INSTANCE;
            default:
                int stable = GeometricSettingsActivity.$stable;
                ComposableFunction sectionContent = (ComposableFunction) third;
                ((GeometricSettingsActivity) first).Section((String) second, sectionContent, composer, ComposeHelpers.spreadBits(561));
                return Unit.INSTANCE;
        }
    }

    public TripleActionLambda(Object first, Object third, Function callback, int extra, int kind) {
        this.kind = kind;
        this.first = first;
        this.third = third;
        this.second = callback;
    }
}
