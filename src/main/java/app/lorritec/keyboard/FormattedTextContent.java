/*
 * A Function3 whose invoke either calls composer.e() or passes the
 * pref_autocorrect_min_frequency_summary resource, formatted with the stored int through B0.d_2.A,
 * to N.I5.b.
 */
package app.lorritec.keyboard;

import P.i_2;
import kotlin.jvm.functions.Function3;

public final class FormattedTextContent implements Function3 {
	public final int $value;
	
	public FormattedTextContent(int value) {
		this.$value = value;
	}
	
	@Override
	public final Object invoke(Object scope, Object composerArg, Object changed) {
		i_2 composer = (i_2) composerArg;
		// Skip when the inputs are unchanged and the composer allows skipping
		if ((((Number) changed).intValue() & 0x51) == 16 && composer.y()) {
			composer.e();
		} else {
			// $value is boxed into a one-element Object array and used as the only format
			// argument. Every other argument is fixed, so the stored int is the only input that
			// varies.
			N.I5.b(B0.d_2.A(R.string.pref_autocorrect_min_frequency_summary, new Object[]{this.$value}, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
		}
		return kotlin.Unit.INSTANCE;
	}
}
