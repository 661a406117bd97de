/*
 * Lazy supplier for the service: kind 0 calls lazyInitPrimary, kind 1 lazyInitSecondary and any
 * other kind lazyInitTertiary, each given the captured LorriTecService.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function0;

public final class ServiceSupplier implements Function0 {
   public final LorriTecService service;
   public final int kind;

   public ServiceSupplier(LorriTecService service, int kind) {
      this.kind = kind;
      this.service = service;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            return LorriTecService.lazyInitPrimary(this.service);
         case 1:
            return LorriTecService.lazyInitSecondary(this.service);
         default:
            return LorriTecService.lazyInitTertiary(this.service);
      }
   }
}
