/*
 * Works out which gesture-lab hole follows the one held in layoutState and hands that number to
 * GestureLabKt.advanceHole, together with the captured host, style source, two states, hint flag
 * and context, always with false as the last argument. Holes run from 1 to 9. Below 9 the next
 * hole is one higher, and at 9 the atlas read from layoutFlow decides.
 */
package app.lorritec.keyboard;

import android.content.Context;
import kotlin.ranges.RangesKt;
import kotlin.jvm.functions.Function0;

public final class CandidateLayoutAction implements Function0 {
      public final GestureLabHole layoutState;
      public final P.c0_2 layoutFlow;
      public final y.u0_2 keyboardHost;
      public final n4.f_2 styleSource;
      public final P.a0_2 firstState;
      public final P.a0_2 secondState;
      public final boolean showHints;
      public final Context context;

      public CandidateLayoutAction(
          GestureLabHole layoutState,
          P.c0_2 layoutFlow,
          y.u0_2 keyboardHost,
          n4.f_2 styleSource,
          P.a0_2 firstState,
          P.a0_2 secondState,
          boolean showHints,
          Context context) {
         super();
         this.layoutState = layoutState;
         this.layoutFlow = layoutFlow;
         this.keyboardHost = keyboardHost;
         this.styleSource = styleSource;
         this.firstState = firstState;
         this.secondState = secondState;
         this.showHints = showHints;
         this.context = context;
      }

      @Override
      public final Object invoke() {
         GestureLabHole hole = this.layoutState;
          x.u_2 easing = GestureLabKt.EmphasizedEasing;
          PowerAtlasState atlas = (PowerAtlasState) this.layoutFlow.getValue();
          int current = hole.number;
          // Fallback result: kept at the last hole when findHoleId returns null or returns 9
          // itself.
          int nextHole = 1;
          // Out-of-range numbers are pulled into 1..9 first, so 0 leads to hole 2, 4 to hole 5,
          // and 12 is treated as 9 and goes to the atlas branch.
          int clamped = RangesKt.coerceIn(current, 1, 9);
         if (clamped < 9) {
            nextHole = clamped + 1;
         } else {
            // Past the last hole: jump to the one the atlas points at, or wrap to the first.
            Integer found = GestureLabHoles.findHoleId(atlas);
            if (found != null) {
               int foundId = found.intValue();
               // A found id equal to the current hole would not move anywhere, so it is ignored
               // and nextHole stays 1.
               if (foundId != clamped) {
                  nextHole = foundId;
               }
            }
         }

         GestureLabKt.advanceHole(this.keyboardHost, this.styleSource, this.firstState, this.secondState, this.showHints, this.context, nextHole, false);
         return kotlin.Unit.INSTANCE;
      }
   }
