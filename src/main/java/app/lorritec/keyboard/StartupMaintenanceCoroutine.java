/*
 * Runs ClipboardHistoryService's startup maintenance: the body calls runMaintenance once on the
 * captured service and finishes with Unit. create makes a new instance bound to the same service
 * for each start. invoke builds one through create and runs it at once with Unit as input.
 */
package app.lorritec.keyboard;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

 @kotlin.coroutines.jvm.internal.DebugMetadata(
      c = "app.lorritec.keyboard.ClipboardHistoryService$runStartupMaintenance$2",
      f = "ClipboardHistoryService.kt",
      l = {},
      m = "invokeSuspend"
   )
   public final class StartupMaintenanceCoroutine extends i_2 implements Function2 {
      public final ClipboardHistoryService service;

      public StartupMaintenanceCoroutine(ClipboardHistoryService service, kotlin.coroutines.Continuation<? super StartupMaintenanceCoroutine> completion) {
         super(2, (kotlin.coroutines.Continuation) completion);
         this.service = service;
      }

      @Override
      public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object value, kotlin.coroutines.Continuation<?> completion) {
         return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new StartupMaintenanceCoroutine(this.service, (kotlin.coroutines.Continuation) completion);
      }

      @Override
      public final Object invoke(Object scope, Object completion) {
         // The scope passed in goes only to create, which does not use it.
         return ((StartupMaintenanceCoroutine) (Object) this.create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
      }

      @Override
      public final Object invokeSuspend(Object result) {
         kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
         // A failed incoming result is rethrown here, so maintenance does not run after a failure.
         kotlin.ResultKt.throwOnFailure(result);
         ClipboardHistoryService.ServiceCompanion companion = ClipboardHistoryService.Companion;
         // This plain call has no suspension, so the body completes in a single step.
         this.service.runMaintenance();
         return kotlin.Unit.INSTANCE;
      }
   }
