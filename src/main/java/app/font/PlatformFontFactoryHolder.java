/*
 * Chooses a typeface factory once, in the constructor, from the platform level: EngineFactory on
 * API 28 and above, ConfigExportResult below.
 */
package app.font;

import android.os.Build;

public final class PlatformFontFactoryHolder {
   public final PlatformTypefaceFactory typefaceFactory;

   public PlatformFontFactoryHolder() {
      PlatformTypefaceFactory factory;
      if (Build.VERSION.SDK_INT >= 28) {
         factory = new EngineFactory();
      } else {
         factory = new ConfigExportResult();
      }

      this.typefaceFactory = factory;
   }
}
