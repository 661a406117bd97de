/*
 * Holds the locals and resume point of
 * ClipboardHistoryService.runStartupMaintenance$LorriTec_release across suspensions; each resume
 * stores the incoming result and calls that method again with this object.
 */
package app.lorritec.keyboard;

@kotlin.coroutines.jvm.internal.DebugMetadata(
      c = "app.lorritec.keyboard.ClipboardHistoryService",
      f = "ClipboardHistoryService.kt",
      l = {556},
      m = "runStartupMaintenance$LorriTec_release"
   )
   public final class RunStartupMaintenanceContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
      // These fields keep runStartupMaintenance$LorriTec_release's locals and resume point between
      // suspensions.
      public Object result;
      public int label;
      public ClipboardHistoryService maintenanceService;
      public ClipboardHistoryService.StateHolder stateHolder;
      public final ClipboardHistoryService outerService;

      public RunStartupMaintenanceContinuation(ClipboardHistoryService service, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
         super(completion);
         this.outerService = service;
      }

      @Override
      public final Object invokeSuspend(Object result) {
         this.result = result;
         // ORs in the sign bit, so a label of 1 becomes -2147483647 when this object is passed
         // back to the service method.
         this.label |= Integer.MIN_VALUE;
         return this.outerService.runStartupMaintenance$LorriTec_release(this);
      }
   }
