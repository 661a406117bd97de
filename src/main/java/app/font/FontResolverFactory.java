/*
 * Builds a FontFamilyResolverImpl from a context, capturing the system font weight adjustment at
 * creation time.
 */
package app.font;

import android.content.Context;
import android.os.Build;

import app.text.measure.TextLayoutUtils;

public final class FontResolverFactory {
    public static final FontFamilyResolverImpl createFontResolver(Context context) {
        TextLayoutUtils loader = new TextLayoutUtils(context);
        
        // The font weight adjustment is only available from API 31
        int adjustment = 0;
        if (Build.VERSION.SDK_INT >= 31) {
            // May be Integer.MAX_VALUE when undefined, which resolve treats like 0; later
            // configuration changes are not seen by this resolver.
            adjustment = context.getResources().getConfiguration().fontWeightAdjustment;
        }
        
        FontWeightInterceptor interceptor = new FontWeightInterceptor(adjustment);
        return new FontFamilyResolverImpl(loader, interceptor);
    }
}
