package app.lorritec.keyboard;

import Q3.i_2;

 @Q3.e_2(
      c = "app.lorritec.keyboard.ClipboardHistoryService$runStartupMaintenance$2",
      f = "ClipboardHistoryService.kt",
      l = {},
      m = "invokeSuspend"
   )
   public final class StartupMaintenanceCoroutine extends i_2 implements Y3.p_2 {
      public final ClipboardHistoryService service;

      public StartupMaintenanceCoroutine(ClipboardHistoryService service, O3.d_2<? super StartupMaintenanceCoroutine> completion) {
         // The arity 2 matches invoke(scope, completion).
         super(2, (O3.d_2) completion);
         this.service = service;
      }

      @Override
      public final O3.d_2<J3.o_2> create(Object value, O3.d_2<?> completion) {
         // Each start gets a new instance, so no state carries over between launches.
         return (O3.d_2<J3.o_2>) (O3.d_2) new StartupMaintenanceCoroutine(this.service, (O3.d_2) completion);
      }

      @Override
      public final Object invoke(Object scope, Object completion) {
         return ((StartupMaintenanceCoroutine) (Object) this.create((i4.y_2) scope, (O3.d_2) completion)).invokeSuspend(J3.o_2.a);
      }

      @Override
      public final Object invokeSuspend(Object result) {
         P3.a_2 suspended = P3.a_2.COROUTINE_SUSPENDED;
         J3.i_2.b(result);
         ClipboardHistoryService.ServiceCompanion companion = ClipboardHistoryService.Companion;
         // The body has no suspension point: runMaintenance runs to completion within one
         // invokeSuspend call.
         this.service.runMaintenance();
         return J3.o_2.a;
      }
   }
