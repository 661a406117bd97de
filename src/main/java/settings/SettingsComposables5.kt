/*
 * Holds twenty-one content lambdas as static fields, each created once by X.a_2 with its own
 * integer key and false. Twenty of them make a single I5.b call whose only varying argument is
 * B0.d_2.B(composer, id). There are two lambda shapes: three-parameter lambdas that ignore a
 * B.y0_2 argument and test changed against 0x51, and two-parameter lambdas that test it against
 * 0xb. lambda15 instead sets up a layout through composer calls and makes two I5.b calls inside
 * it. Every lambda returns Unit.
 */
package settings

import N.I5

object SettingsComposables5 {

    @JvmField
    val lambda01 = X.a_2(
        1010562408,
        false,
        { _: B.y0_2, composer: P.i_2, changed: Int ->
            if ((changed and 0x51) == 16 && composer.y()) {
                // When both conditions hold, composer.e() runs and I5.b is not called in that
                // invocation.
                composer.e()
            } else {
                // Apart from the id passed to B0.d_2.B, every argument here is the same literal in
                // all single-call lambdas.
                I5.b(
                    B0.d_2.B(composer, 2131822888), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    composer, 0, 0, 131070,
                )
            }
            Unit
        },
    )

    @JvmField
    val lambda02 = X.a_2(
        741397030,
        false,
        { _: B.y0_2, composer: P.i_2, changed: Int ->
            if ((changed and 0x51) == 16 && composer.y()) {
                composer.e()
            } else {
                I5.b(
                    B0.d_2.B(composer, 2131822889), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    composer, 0, 0, 131070,
                )
            }
            Unit
        },
    )

    @JvmField
    val lambda03 = X.a_2(
        1562721665,
        false,
        { composer: P.i_2, changed: Int ->
            if ((changed and 0xb) == 2 && composer.y()) {
                composer.e()
            } else {
                I5.b(
                    B0.d_2.B(composer, 2131822890), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    composer, 0, 0, 131070,
                )
            }
            Unit
        },
    )

    @JvmField
    val lambda04 = X.a_2(
        1428138976,
        false,
        { composer: P.i_2, changed: Int ->
            if ((changed and 0xb) == 2 && composer.y()) {
                composer.e()
            } else {
                I5.b(
                    B0.d_2.B(composer, 2131822887), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    composer, 0, 0, 131070,
                )
            }
            Unit
        },
    )

    @JvmField
    val lambda05 = X.a_2(
        1408419720,
        false,
        { _: B.y0_2, composer: P.i_2, changed: Int ->
            if ((changed and 0x51) == 16 && composer.y()) {
                composer.e()
            } else {
                I5.b(
                    B0.d_2.B(composer, 2131822897), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    composer, 0, 0, 131070,
                )
            }
            Unit
        },
    )

    @JvmField
    val lambda06 = X.a_2(
        -1406584513,
        false,
        { _: B.y0_2, composer: P.i_2, changed: Int ->
            if ((changed and 0x51) == 16 && composer.y()) {
                composer.e()
            } else {
                I5.b(
                    B0.d_2.B(composer, 2131822894), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    composer, 0, 0, 131070,
                )
            }
            Unit
        },
    )

    @JvmField
    val lambda07 = X.a_2(
        -845234780,
        false,
        { _: B.y0_2, composer: P.i_2, changed: Int ->
            if ((changed and 0x51) == 16 && composer.y()) {
                composer.e()
            } else {
                I5.b(
                    B0.d_2.B(composer, 2131822871), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    composer, 0, 0, 131070,
                )
            }
            Unit
        },
    )

    @JvmField
    val lambda08 = X.a_2(
        -1257877407,
        false,
        { _: B.y0_2, composer: P.i_2, changed: Int ->
            if ((changed and 0x51) == 16 && composer.y()) {
                composer.e()
            } else {
                I5.b(
                    B0.d_2.B(composer, 2131821762), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    composer, 0, 0, 131070,
                )
            }
            Unit
        },
    )

    @JvmField
    val lambda09 = X.a_2(
        2067199391,
        false,
        { _: B.y0_2, composer: P.i_2, changed: Int ->
            if ((changed and 0x51) == 16 && composer.y()) {
                composer.e()
            } else {
                I5.b(
                    B0.d_2.B(composer, 2131821761), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    composer, 0, 0, 131070,
                )
            }
            Unit
        },
    )

    @JvmField
    val lambda10 = X.a_2(
        1086191162,
        false,
        { composer: P.i_2, changed: Int ->
            if ((changed and 0xb) == 2 && composer.y()) {
                composer.e()
            } else {
                I5.b(
                    B0.d_2.B(composer, 2131822874), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    composer, 0, 0, 131070,
                )
            }
            Unit
        },
    )

    @JvmField
    val lambda11 = X.a_2(
        601245913,
        false,
        { composer: P.i_2, changed: Int ->
            if ((changed and 0xb) == 2 && composer.y()) {
                composer.e()
            } else {
                I5.b(
                    B0.d_2.B(composer, 2131822872), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    composer, 0, 0, 131070,
                )
            }
            Unit
        },
    )

    @JvmField
    val lambda12 = X.a_2(
        885606754,
        false,
        { _: B.y0_2, composer: P.i_2, changed: Int ->
            if ((changed and 0x51) == 16 && composer.y()) {
                composer.e()
            } else {
                I5.b(
                    B0.d_2.B(composer, 2131821766), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    composer, 0, 0, 131070,
                )
            }
            Unit
        },
    )

    @JvmField
    val lambda13 = X.a_2(
        -84283744,
        false,
        { _: B.y0_2, composer: P.i_2, changed: Int ->
            if ((changed and 0x51) == 16 && composer.y()) {
                composer.e()
            } else {
                // Uses the same id as lambda09 under a different key, so the two fields make
                // identical calls but are separate objects.
                I5.b(
                    B0.d_2.B(composer, 2131821761), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    composer, 0, 0, 131070,
                )
            }
            Unit
        },
    )

    @JvmField
    val lambda14 = X.a_2(
        -1065291973,
        false,
        { composer: P.i_2, changed: Int ->
            if ((changed and 0xb) == 2 && composer.y()) {
                composer.e()
            } else {
                // Same id as lambda03 with a different key.
                I5.b(
                    B0.d_2.B(composer, 2131822890), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    composer, 0, 0, 131070,
                )
            }
            Unit
        },
    )

    // Column of two text lines spaced 8 apart
    @JvmField
    val lambda15 = X.a_2(
        -1550237222,
        false,
        { composer: P.i_2, changed: Int ->
            if ((changed and 0xb) == 2 && composer.y()) {
                composer.e()
            } else {
                // The spacing 8 goes through B.b_2.g, and the result is combined with b0.b_2.a_2.m
                // into the measure policy.
                val verticalArrangement = B.b_2.g(8)
                composer.f(-483455358)
                val modifier = androidx.compose.ui.e_2.a_2.e
                val measurePolicy = B.p_2.a(verticalArrangement, b0.b_2.a_2.m, composer)
                composer.f(-1323940314)
                // The hash and local map are read before the node is created or kept, because both
                // are written onto it further down.
                val compositeKeyHash = composer.z()
                val localMap = composer.p()
                val constructor = w0.e_2.a_2.b_4
                val content = u0.v_2.a(modifier)
                // A null from composer.E() makes A1.d_2.p() run first; otherwise this step is
                // skipped.
                if (composer.E() == null) {
                    A1.d_2.p()
                }
                composer.x()
                // composer.o() decides between calling H with the constructor and calling q;
                // everything after this runs in both cases.
                if (composer.o()) {
                    composer.H(constructor)
                } else {
                    composer.q()
                }
                // Both setters run in every invocation, whether H or q was taken above.
                A2.l_2.B(composer, w0.e_2.a_2.g_4, measurePolicy)
                A2.l_2.B(composer, w0.e_2.a_2.f_4, localMap)
                val setCompositeKeyHash = w0.e_2.a_2.j
                // The hash is written when o() is true or g() differs from the hash read earlier,
                // so an equal hash with o() false skips D1.v_2.e.
                if (composer.o() || composer.g() != compositeKeyHash) {
                    D1.v_2.e(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                }
                // The two I5.b calls come after J.p0_2.f and before N.v1_2.g, so they run inside
                // this layout in the order 2131822896, then 2131822895.
                J.p0_2.f(0, content, P.H0_2(composer), composer, 2058660585)
                I5.b(
                    B0.d_2.B(composer, 2131822896), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    composer, 0, 0, 131070,
                )
                I5.b(
                    B0.d_2.B(composer, 2131822895), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    composer, 0, 0, 131070,
                )
                // Runs last in this branch, after both I5.b calls, and nothing follows it before
                // Unit.
                N.v1_2.g(composer)
            }
            Unit
        },
    )

    @JvmField
    val lambda16 = X.a_2(
        -1266828322,
        false,
        { _: B.y0_2, composer: P.i_2, changed: Int ->
            if ((changed and 0x51) == 16 && composer.y()) {
                // Same skip test as lambda01; only the key and the id differ.
                composer.e()
            } else {
                I5.b(
                    B0.d_2.B(composer, 2131822885), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    composer, 0, 0, 131070,
                )
            }
            Unit
        },
    )

    @JvmField
    val lambda17 = X.a_2(
        -1053011179,
        false,
        { _: B.y0_2, composer: P.i_2, changed: Int ->
            if ((changed and 0x51) == 16 && composer.y()) {
                composer.e()
            } else {
                I5.b(
                    B0.d_2.B(composer, 2131822886), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    composer, 0, 0, 131070,
                )
            }
            Unit
        },
    )

    @JvmField
    val lambda18 = X.a_2(
        -634297771,
        false,
        { _: B.y0_2, composer: P.i_2, changed: Int ->
            if ((changed and 0x51) == 16 && composer.y()) {
                composer.e()
            } else {
                // lambda20 repeats this id under its own key.
                I5.b(
                    B0.d_2.B(composer, 2131821786), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    composer, 0, 0, 131070,
                )
            }
            Unit
        },
    )

    @JvmField
    val lambda19 = X.a_2(
        -1314453556,
        false,
        { _: B.y0_2, composer: P.i_2, changed: Int ->
            if ((changed and 0x51) == 16 && composer.y()) {
                composer.e()
            } else {
                // Same id as lambda12 with a different key.
                I5.b(
                    B0.d_2.B(composer, 2131821766), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    composer, 0, 0, 131070,
                )
            }
            Unit
        },
    )

    @JvmField
    val lambda20 = X.a_2(
        876655839,
        false,
        { _: B.y0_2, composer: P.i_2, changed: Int ->
            if ((changed and 0x51) == 16 && composer.y()) {
                composer.e()
            } else {
                I5.b(
                    B0.d_2.B(composer, 2131821786), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    composer, 0, 0, 131070,
                )
            }
            Unit
        },
    )

    @JvmField
    val lambda21 = X.a_2(
        1090472982,
        false,
        { _: B.y0_2, composer: P.i_2, changed: Int ->
            if ((changed and 0x51) == 16 && composer.y()) {
                composer.e()
            } else {
                // Its id 2131821771 appears in no other field of this object, unlike the repeated
                // ids earlier.
                I5.b(
                    B0.d_2.B(composer, 2131821771), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    composer, 0, 0, 131070,
                )
            }
            Unit
        },
    )
}
