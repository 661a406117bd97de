/*
 * Holds icons and other values as static kotlin.Lazy fields, each made by C3.b_2.x from an
 * id-switched Function0 provider whose id picks what invoke builds. Static initialization runs in
 * text order: the initialized fields, then the aliases, then the static block, then check, which
 * reads checkIcon at once and so builds the Check icon during class loading. Getters either hand
 * out a Lazy or return its value cast to l0.d_2.
 */
package icons;

import factories.LazyFactory;
import factories.StateFactory;
import factories.ValueFactory;

import kotlin.Lazy;

import providers.LazyProvider;

import sources.LazySource;

import suppliers.LazySupplier;
import suppliers.ValueSupplier;

public final class IconRegistry {
    /**
     * Traceable named fields: gridViewIcon, checkIcon, spellcheckIcon and menuBookIcon use
     * LazyValueProvider ids 0 to 3, and restartAltIcon, sparkleAutoIcon and contentPasteIcon use
     * LazyIconProvider ids 0 to 2.
     */
    public static final Lazy iconSlot1 = C3.b_2.x(new LazyFactory(1));
    public static final Lazy iconSlot2 = C3.b_2.x(new LazyProvider(2));
    public static final Lazy iconSlot3 = C3.b_2.x(new LazyStateProvider(1));
    public static final Lazy iconSlot4 = C3.b_2.x(new LazySource(3));
    public static final Lazy iconSlot5 = C3.b_2.x(new LazyStateProvider(2));
    public static final Lazy iconSlot6 = C3.b_2.x(new ValueFactory(4));
    public static final Lazy spellcheckIcon = C3.b_2.x(new LazyValueProvider(2));
    public static final Lazy iconSlot7 = C3.b_2.x(new ValueSupplier(4));
    public static final Lazy iconSlot8 = C3.b_2.x(new LazySupplier(6));
    public static final Lazy contentPasteIcon = C3.b_2.x(new LazyIconProvider(2));
    public static final Lazy iconSlot9 = C3.b_2.x(new StateFactory(2));
    public static final Lazy iconSlot10 = C3.b_2.x(new LazyProvider(4));
    public static final Lazy iconSlot11 = C3.b_2.x(new LazyFactory(4));
    public static final Lazy iconSlot12 = C3.b_2.x(new StateFactory(4));
    public static final Lazy iconSlot13 = C3.b_2.x(new LazyProvider(5));
    public static final Lazy iconSlot14 = C3.b_2.x(new LazySource(4));
    public static final Lazy iconSlot15 = C3.b_2.x(new LazyStateProvider(3));
    public static final Lazy iconSlot16 = C3.b_2.x(new ValueFactory(5));
    public static final Lazy menuBookIcon = C3.b_2.x(new LazyValueProvider(3));
    public static final Lazy iconSlot17 = C3.b_2.x(new StateFactory(1));
    public static final Lazy iconSlot18 = C3.b_2.x(new LazySource(1));
    public static final Lazy iconSlot19 = C3.b_2.x(new LazyStateProvider(0));
    public static final Lazy iconSlot20 = C3.b_2.x(new ValueFactory(2));
    public static final Lazy gridViewIcon = C3.b_2.x(new LazyValueProvider(0));
    public static final Lazy iconSlot21 = C3.b_2.x(new ValueSupplier(2));
    public static final Lazy restartAltIcon;
    public static final Lazy iconSlot22;
    public static final Lazy iconSlot23;
    public static final Lazy iconSlot24;
    public static final Lazy iconSlot25;
    public static final Lazy checkIcon;
    public static final Lazy iconSlot26;
    public static final Lazy iconSlot27;
    public static final Lazy sparkleAutoIcon;
    public static final Lazy iconSlot28;

    // The settings rows' icons, under the names their sections read them by.
    public static final Lazy activitiesIcon = iconSlot1;
    /**
     * Each alias holds the same Lazy object as its slot and sits below iconSlot1 to iconSlot9, so
     * those are already assigned when copied.
     */
    public static final Lazy themeIcon = iconSlot2;
    public static final Lazy perKeyActionsIcon = iconSlot3;
    public static final Lazy extraKeysIcon = iconSlot4;
    public static final Lazy calibrationIcon = iconSlot6;
    public static final Lazy accessibilityIcon = iconSlot7;
    public static final Lazy infoIcon = iconSlot8;
    public static final Lazy CB = iconSlot9;

    static {
        C3.b_2.x(new LazySupplier(4));
        // These fields are set here, above check, because static initializers run top to bottom.
        restartAltIcon = C3.b_2.x(new LazyIconProvider(0));
        iconSlot22 = C3.b_2.x(new LazyFactory(2));
        iconSlot23 = C3.b_2.x(new LazyProvider(3));
        iconSlot24 = C3.b_2.x(new LazySource(2));
        iconSlot25 = C3.b_2.x(new ValueFactory(3));
        checkIcon = C3.b_2.x(new LazyValueProvider(1));
        iconSlot26 = C3.b_2.x(new ValueSupplier(3));
        iconSlot27 = C3.b_2.x(new LazySupplier(5));
        sparkleAutoIcon = C3.b_2.x(new LazyIconProvider(1));
        iconSlot28 = C3.b_2.x(new LazyFactory(3));
        C3.b_2.x(new StateFactory(3));
    }

    public static l0.d_2 getCheck() {
        return (l0.d_2) checkIcon.getValue();
    }

    /**
     * Placed above the static block, getCheck would read checkIcon while still null and fail class
     * initialization with a NullPointerException.
     */
    public static final l0.d_2 check = getCheck();

    /**
     * Returns the Lazy itself, so the caller decides when the value is built.
     */
    public static Lazy getIconSlot5() {
        return iconSlot5;
    }

    /**
     * These getters force their Lazy and cast; a provider returning anything but an l0.d_2 throws
     * ClassCastException here.
     */
    public static l0.d_2 getIconSlot25() {
        return (l0.d_2) iconSlot25.getValue();
    }

    public static l0.d_2 getIconSlot24() {
        return (l0.d_2) iconSlot24.getValue();
    }

    public static l0.d_2 getIconSlot23() {
        return (l0.d_2) iconSlot23.getValue();
    }

    public static l0.d_2 getIconSlot13() {
        return (l0.d_2) iconSlot13.getValue();
    }
}
