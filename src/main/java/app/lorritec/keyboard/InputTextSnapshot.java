/*
 * Reads the editor's cursor position, selected text and the text around it through an
 * InputConnection, and returns them as an EditorSelectionRead, or null when any read fails or a
 * bound is exceeded. On SDK 31 and above it first tries getSurroundingText, which only settles the
 * result for a collapsed selection. Otherwise it falls back to getExtractedText, then
 * getSelectedText, then the reads before and after the cursor. When a TextCursorCache is given and
 * the connection is guarded, each of the first three calls that returned null is recorded in the
 * cache's GuardSet, and that same call is skipped on later reads.
 */
package app.lorritec.keyboard;

import android.os.Build;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.SurroundingText;

import compat.SurroundingTextRequestCompat;
import app.emphasis.GuardSet;
import emphasis.InputCall;

public final class InputTextSnapshot {
   /**
    * beforeLength and afterLength cap how much text may lie on each side of the cursor.
    * maxSelectionLength caps the selection span, but only in the extracted-text path.
    */
   public static EditorSelectionRead getSelectionSnapshot(InputConnection connection, int beforeLength, int afterLength, long maxSelectionLength, int sdkInt, TextCursorCache cache, int defaultsMask) {
      // bits 0x10 and 0x20 of defaultsMask select the defaults for sdkInt and cache
      int sdk = (defaultsMask & 16) != 0 ? Build.VERSION.SDK_INT : sdkInt;
      // Stays null on every failure path; it is replaced only at the end of the extracted-text
      // path, once all reads pass.
      EditorSelectionRead result = null;
      TextCursorCache textCursorCache;
      if ((defaultsMask & 32) != 0) {
         textCursorCache = null;
      } else {
         textCursorCache = cache;
      }

      // A surrounding-text read that is null, has a negative offset or has a non-collapsed
      // selection falls through to the extracted-text path. A collapsed one always returns from
      // this block, with null if its bounds fail.
      if (sdk >= 31) {
         SurroundingText surrounding;
         if (textCursorCache != null) {
            InputCall.SurroundingTextCall call = new InputCall.SurroundingTextCall(beforeLength, afterLength);
            // Unguarded connections are queried every time; only guarded ones consult and fill the
            // failed-call set.
            if (!textCursorCache.isGuarded(connection)) {
               surrounding = SurroundingTextRequestCompat.getSurroundingText(connection, beforeLength, afterLength);
            } else {
               GuardSet failedCalls = textCursorCache.textCache;
               if (failedCalls.contains(call)) {
                  surrounding = null;
               } else {
                  surrounding = SurroundingTextRequestCompat.getSurroundingText(connection, beforeLength, afterLength);
                  // The guard is checked again after the call, so a null is recorded only if the
                  // connection is still guarded.
                  if (surrounding == null && textCursorCache.isGuarded(connection)) {
                     failedCalls.add(call);
                  }
               }
            }
         } else {
            surrounding = SurroundingTextRequestCompat.getSurroundingText(connection, beforeLength, afterLength);
         }

         if (surrounding != null && surrounding.getOffset() >= 0 && surrounding.getSelectionStart() == surrounding.getSelectionEnd()) {
            String fullText = surrounding.getText().toString();
            int selectionStart = surrounding.getSelectionStart();
            // Example: text "hello" with the cursor at 2 gives before "he" and after "llo"; if
            // beforeLength were 1, before would exceed it and null is returned.
            if (selectionStart >= 0 && selectionStart <= fullText.length()) {
               String before = fullText.substring(0, selectionStart);
               String after = fullText.substring(selectionStart);
               if (before.length() <= beforeLength && after.length() <= afterLength) {
                  // The absolute cursor is the window's offset plus the in-window position;
                  // addExact throws ArithmeticException on int overflow instead of wrapping.
                  int cursor = Math.addExact(surrounding.getOffset(), selectionStart);
                  return new EditorSelectionRead(cursor, cursor, before, "", after);
               }
            }

            return result;
         }
      }

      ExtractedTextRequest request = new ExtractedTextRequest();
      request.hintMaxChars = 0;
      ExtractedText extractedText;
      if (textCursorCache != null) {
         // The request's token, flags and hintMaxLines plus 0 form the key under which a failed
         // call is remembered.
         InputCall.ExtractedTextCall call = new InputCall.ExtractedTextCall(request.token, request.flags, request.hintMaxLines, 0);
         if (!textCursorCache.isGuarded(connection)) {
            extractedText = connection.getExtractedText(request, 0);
         } else {
            GuardSet failedCalls = textCursorCache.textCache;
            if (failedCalls.contains(call)) {
               extractedText = null;
            } else {
               extractedText = connection.getExtractedText(request, 0);
               if (extractedText == null && textCursorCache.isGuarded(connection)) {
                  failedCalls.add(call);
               }
            }
         }
      } else {
         extractedText = connection.getExtractedText(request, 0);
      }

      if (extractedText != null) {
         int startOffset = extractedText.startOffset;
         if (startOffset >= 0) {
            int selectionStart = extractedText.selectionStart;
            if (selectionStart >= 0 && extractedText.selectionEnd >= 0) {
               // Absolute positions: startOffset 100 with selection 3..7 gives start 103 and end
               // 107.
               int start = Math.addExact(startOffset, selectionStart);
               int end = Math.addExact(extractedText.startOffset, extractedText.selectionEnd);
               // The span is computed in long and taken as absolute, so a reversed selection still
               // gives a non-negative length.
               long selectionLength = Math.abs((long)start - end);
               if (selectionLength <= maxSelectionLength) {
                  String selected;
                  // A collapsed selection needs no getSelectedText call.
                  if (start == end) {
                     selected = "";
                  } else {
                     CharSequence selectedText;
                     if (textCursorCache != null) {
                        InputCall.SelectedTextCall call = new InputCall.SelectedTextCall(0);
                        if (!textCursorCache.isGuarded(connection)) {
                           selectedText = connection.getSelectedText(0);
                        } else {
                           GuardSet failedCalls = textCursorCache.textCache;
                           if (failedCalls.contains(call)) {
                              selectedText = null;
                           } else {
                              selectedText = connection.getSelectedText(0);
                              if (selectedText == null && textCursorCache.isGuarded(connection)) {
                                 failedCalls.add(call);
                              }
                           }
                        }
                     } else {
                        selectedText = connection.getSelectedText(0);
                     }

                     if (selectedText == null) {
                        return result;
                     }

                     selected = selectedText.toString();
                     if (selected == null) {
                        return result;
                     }
                  }

                  // The selected text must have exactly the span length, for example 4 characters
                  // for 103..107; otherwise the result stays null.
                  if (selected.length() == selectionLength) {
                     CharSequence beforeText;
                     if (textCursorCache != null) {
                        // With a cache, the text before and after the cursor goes through its
                        // cached readers instead of the connection directly.
                        beforeText = textCursorCache.getTextBeforeCursorCached(connection, beforeLength);
                     } else {
                        beforeText = connection.getTextBeforeCursor(beforeLength, 0);
                     }

                     if (beforeText != null) {
                        String before = beforeText.toString();
                        if (before != null) {
                           CharSequence afterText;
                           if (textCursorCache != null) {
                              afterText = textCursorCache.getTextAfterCursorCached(connection, afterLength);
                           } else {
                              afterText = connection.getTextAfterCursor(afterLength, 0);
                           }

                           if (afterText != null) {
                              String after = afterText.toString();
                              if (after != null && before.length() <= beforeLength && after.length() <= afterLength) {
                                 // Unlike the surrounding-text path, start and end may differ
                                 // here, and the selected text is carried in the result.
                                 result = new EditorSelectionRead(start, end, before, selected, after);
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      return result;
   }
}
