/*
 * Carries the system font weight adjustment that FontFamilyResolverImpl adds to requested weights.
 * Equality, hashing and toString all depend only on that one int, so two interceptors with the
 * same adjustment are interchangeable.
 */
package app.font;

import app.drag.ErrorMessages;

public final class FontWeightInterceptor implements FontBootstrap {
   /**
    * Raw platform value; FontFamilyResolverImpl skips both 0 and Integer.MAX_VALUE and clamps the
    * sum with any other value to 1..1000.
    */
   public final int fontWeightAdjustment;

   public FontWeightInterceptor(int fontWeightAdjustment) {
      this.fontWeightAdjustment = fontWeightAdjustment;
   }

   @Override
   public final String toString() {
      return ErrorMessages.closeWithInt(new StringBuilder("AndroidFontResolveInterceptor(fontWeightAdjustment="), this.fontWeightAdjustment, ')');
   }

   @Override
   public final int hashCode() {
      // Same single field that equals compares, so equal interceptors hash alike.
      return Integer.hashCode(this.fontWeightAdjustment);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof FontWeightInterceptor)) {
         return false;
      } else {
         FontWeightInterceptor interceptor = (FontWeightInterceptor)other;
         return this.fontWeightAdjustment == interceptor.fontWeightAdjustment;
      }
   }
}
