/*
 * Handles a tap in a list of clipboard actions by reading the ClipAction at the tapped index and
 * applying it to the selection snapshot. Pin and to-do copy the selection into another tab through
 * the history view. Merge joins the selected text entries into one text, and clean tidies the line
 * layout of each text entry. Both of those build a plan: when it cannot go ahead it becomes an
 * empty-state message, otherwise it goes to a confirm dialog anchored on the given view. No branch
 * acts when the controller has no history view.
 */
package app.lorritec.keyboard

import android.content.DialogInterface
import android.text.format.Formatter
import android.view.View
import app.clipboard.ClipAction
import app.clipboard.ClipboardPlans
import cliptools.TextReflow
import cliptools.TextReflow.Join
import entity.MatchMapper
import panel.CopyCallback
import panel.MatchFilter

/**
 * Dialog click listener. The controller is both read (history view, config, context) and written
 * (activeDialog, pendingEmptyMessage), actions is indexed by the clicked position, and anchor is
 * the view the confirm dialogs are attached to.
 */
class ClipboardActionListener(
    val dialog: ClipboardPanelController,
    val actions: L3.b_2<*>,
    val clip: SelectionSnapshot,
    val anchor: View
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        // Cleared before dispatch, so it is null after every branch, including the ones that
        // return without acting.
        dialog.activeDialog = null
        // The element at the clicked index is cast to ClipAction; any other element type throws
        // ClassCastException here.
        when (actions.get(i) as ClipAction) {
            ClipAction.ADD_TO_PINNED -> {
                val historyView = dialog.historyView
                if (historyView != null) {
                    // The handler captures dialog.spareCount as it is at click time.
                    val handler = CandidateTextSetter(dialog.spareCount, dialog)
                    // Copies the whole snapshot into the PINNED tab and leaves the follow-up to
                    // CopyCallback, which gets the tab, the handler and the controller.
                    historyView.copySelectionTo(ClipboardTab.PINNED, clip, CopyCallback(ClipboardTab.PINNED, handler, dialog, 2))
                }
            }
            ClipAction.ADD_TO_TODOS -> {
                val historyView = dialog.historyView
                if (historyView != null) {
                    val handler = CandidateTextSetter(dialog.spareCount, dialog)
                    historyView.copySelectionTo(ClipboardTab.TODOS, clip, CopyCallback(ClipboardTab.TODOS, handler, dialog, 2))
                }
            }
            ClipAction.MERGE -> {
                val context = dialog.context
                val f = anchor
                val historyView = dialog.historyView
                if (historyView != null) {
                    val sizeKb = dialog.config.clipboard_max_item_size_kb
                    val skipNote = DispatchLambda(1, dialog)
                    // A configured size of zero or less means no limit; for example 64 becomes
                    // 65536 bytes.
                    val limitBytes = if (sizeKb > 0) sizeKb * 1024L else null

                    val state = run {
                        // Media entries are never merged; they only count towards skipped.
                        val texts = clip.items.filter { !it.isMedia }
                        // Oldest first, then by row (the compiled form named unrelated selector kinds here: a file's time, a clip's tags).
                        val value = texts.sortedWith(compareBy<ClipboardEntry>({ it.timestamp }, { it.rowId }))
                        // For example 5 selected items with 2 media give 3 texts and skipped = 2.
                        val skipped = clip.items.size - value.size
                        // At least two text entries are needed to merge; with one or none the
                        // state records that count.
                        if (value.size < 2) ClipboardPlans.PlanState.TooFewText(value.size, skipped)
                        else {
                            // Texts are joined with a single newline in the sorted order.
                            val mergedText = value.joinToString(separator = "\n", transform = { it.text })
                            // The merged result is marked private if any source entry is private.
                            val plan = ClipboardPlans.MergePlan(mergedText, value.size, skipped, value.any { it.isPrivate })
                            // Size is measured in UTF-8 bytes, not chars; with a 1024-byte limit,
                            // a merged text of 1500 bytes gives TooLarge(1500, 1024, skipped).
                            if (limitBytes != null && limitBytes > 0L && TextLimits.utf8Length(mergedText) > limitBytes) ClipboardPlans.PlanState.TooLarge(TextLimits.utf8Length(mergedText), limitBytes, skipped)
                            else ClipboardPlans.PlanState.Ready(plan)
                        }
                    }
                    when (state) {
                        is ClipboardPlans.PlanState.TooFewText -> {
                            val message = ClipboardPanelController.joinNonBlank(context.getString(2131821111), skipNote(state.textCount) as String?)
                            // The message is stored on the controller and is also shown at once if
                            // the empty-message view exists.
                            dialog.pendingEmptyMessage = message
                            dialog.emptyMessageView?.apply {
                                text = message
                                visibility = View.VISIBLE
                            }
                        }
                        is ClipboardPlans.PlanState.TooLarge -> {
                            // Both the actual and the allowed size are shown in short
                            // human-readable form.
                            val message = context.getString(2131821112, Formatter.formatShortFileSize(context, state.bytes), Formatter.formatShortFileSize(context, state.limitBytes))
                            dialog.pendingEmptyMessage = message
                            dialog.emptyMessageView?.apply {
                                text = message
                                visibility = View.VISIBLE
                            }
                        }
                        is ClipboardPlans.PlanState.Ready -> {
                            val plan = state.plan
                            // When the controller refuses to open the panel, the ready plan is
                            // dropped without any message.
                            if (dialog.canOpenTagPanel()) {
                                val message = ClipboardPanelController.joinNonBlank(
                                    context.getString(2131821109, Formatter.formatShortFileSize(context, TextLimits.utf8Length(plan.text))),
                                    skipNote(plan.sources) as String?,
                                    if (plan.isPrivate) context.getString(2131821110) else null
                                ) + "\n\n" + context.getString(2131821015, ClipboardPlans.toPreview(plan.text))
                                // Only asks for confirmation; the merge itself is not done here,
                                // and the plan, history view and note builder are handed to
                                // ActionDispatcher.
                                dialog.showConfirmDialog(
                                    f,
                                    dialog.formatCount(2131689498, plan.skippedMedia),
                                    message,
                                    2131821107,
                                    ActionDispatcher(dialog, historyView, plan, skipNote, 0)
                                )
                            }
                        }
                    }
                }
            }
            ClipAction.CLEAN -> {
                val context = dialog.context
                val historyView = dialog.historyView
                if (historyView != null) {
                    // Pairs each entry whose text changes with its new text; entries left as they
                    // were only bump a counter.
                    val changes = ArrayList<Pair<ClipboardEntry, String>>()
                    var unchanged = 0
                    var media = 0
                    for (entry in clip.items) {
                        if (entry.isMedia) {
                            media++
                            continue
                        }
                        val original = entry.text
                        // Every line break form becomes '\n', a paragraph separator becomes a blank line
                        val lines = original.replace("\r\n", "\n").replace('\r', '\n').replace('\u0085', '\n')
                            .replace('\u2028', '\n').replace("\u2029", "\n\n").split('\n')
                            .map { line -> line.trimEnd { it.isWhitespace() || Character.isSpaceChar(it) || it == '\uFEFF' } }
                            .toMutableList()
                        // Trailing blank lines are dropped but one line always stays; "a\n\n"
                        // splits into ["a", "", ""] and ends as ["a"].
                        while (lines.size > 1 && lines.last().isEmpty()) {
                            lines.removeAt(lines.lastIndex)
                        }
                        // Leading blank lines are dropped the same way.
                        while (lines.size > 1 && lines.first().isEmpty()) {
                            lines.removeAt(0)
                        }

                        // Indentation shared by all non-blank lines is removed
                        val indents = lines.filter { !it.isBlank() }
                            .map { it.substring(0, it.length - it.trimStart(' ', '\t').length) }
                        // Starts from the shortest indent, then shrinks to the prefix every indent
                        // shares with the first one, so spaces and tabs only count when identical;
                        // indents "    " and "  \t" give 2.
                        var common = indents.minOfOrNull { it.length } ?: 0
                        for (indent in indents) {
                            var k = 0
                            while (k < common && indent[k] == indents[0][k]) {
                                k++
                            }
                            common = k
                        }
                        // Blank lines become empty when the common indent is removed, because they
                        // may be shorter than it.
                        val body = if (common == 0) lines.toMutableList()
                        else lines.map { if (it.isBlank()) "" else it.substring(common) }.toMutableList()

                        // null keeps the original line layout
                        val tidied = run {
                            // A line that still starts with a tab after the common indent is
                            // removed keeps the original layout.
                            if (body.any { it.startsWith("\t") }) return@run null

                            // Text that looks like code is left alone
                            var codeLines = 0
                            var semicolonLines = 0
                            var nonEmpty = 0
                            for (raw in body) {
                                val line = raw.trim()
                                if (line.isEmpty()) continue
                                nonEmpty++
                                if (line.endsWith("{") || line.endsWith("\\")
                                    || TextReflow.codePrefixes.any { line.startsWith(it) }
                                    || TextReflow.codePattern.containsMatchIn(line) || TextReflow.markupPattern.containsMatchIn(line)
                                    || line.endsWith(";") && TextReflow.statementPattern.containsMatchIn(line)) {
                                    // One strong code sign on any line is enough to keep the
                                    // layout.
                                    return@run null
                                }
                                if (line.endsWith(";") && ('=' in line || '(' in line && ')' in line)
                                    || line.startsWith("$ ") || TextReflow.statementPattern.containsMatchIn(line)
                                    || TextReflow.codeLinePattern.matches(line) || TextReflow.codeTokenPattern.containsMatchIn(line)) {
                                    // Weaker code signs only add to a score; lines that merely end
                                    // in ';' are counted apart.
                                    codeLines++
                                } else if (line.endsWith(";")) {
                                    semicolonLines++
                                }
                            }
                            val codeScore = if (codeLines > 0) codeLines + semicolonLines else 0
                            // Semicolon lines only count when some code line exists; 10 non-empty
                            // lines with 3 code and 2 semicolon lines score 5, and 5 * 2 >= 10
                            // keeps the layout, while a single code line scores 1 and is reflowed.
                            if (codeScore >= 2 && codeScore * 2 >= nonEmpty) return@run null

                            val seen = HashSet<Int>()
                            for (line in body) {
                                for (n in TextReflow.markerPattern.findAll(line).filter(MatchFilter(line, 1)).map(MatchMapper(17)).toList()) {
                                    // A value from markerPattern matches that shows up twice in
                                    // the text keeps the layout.
                                    if (!seen.add(n)) return@run null
                                }
                            }

                            val typical = TextReflow.typicalWidth(body)
                            for (index in 1 until body.size) {
                                val line = body[index]
                                // An indented line that is not a list item must read as a
                                // continuation of the non-empty line above it, or the whole text
                                // keeps its layout.
                                if (TextReflow.indentOf(line) > 0 && !line.isBlank() && !TextReflow.isListItem(line)) {
                                    if (body[index - 1].isNotEmpty()) {
                                        val previous = body[index - 1]
                                        if (previous.last() in TextReflow.blockEndChars) return@run null
                                        val previousIndent = TextReflow.indentOf(previous)
                                        // The indent must not shrink, the line above must not be a
                                        // list item that cannot continue, and shouldJoin must
                                        // agree using the typical width.
                                        if (!(TextReflow.indentOf(line) >= previousIndent
                                                && (!TextReflow.isListItem(previous) || TextReflow.isContinuable(previous))
                                                && TextReflow.shouldJoin(previous, line.trimStart(), typical,
                                                previous.codePointCount(0, previous.length), false))) {
                                            return@run null
                                        }
                                    }
                                }
                            }

                            // List items shift left by the smallest list-item indent, so nesting
                            // survives; items at 4 and 6 spaces end at 0 and 2, while other lines
                            // lose all leading space.
                            val listIndent = body.filter { TextReflow.isListItem(it) }.minOfOrNull { TextReflow.indentOf(it) } ?: 0
                            for (index in body.indices) {
                                val line = if (TextReflow.isListItem(body[index])) body[index].substring(listIndent)
                                else body[index].trimStart()
                                val indent = TextReflow.indentOf(line)
                                val prefix = line.substring(0, indent)
                                val rest = line.substring(indent)
                                // Inner whitespace runs collapse to one space; the leading indent
                                // is kept.
                                body[index] = prefix + TextReflow.spaceRunPattern.replace(rest, " ")
                            }
                            // A single line is returned as is, with no joining.
                            if (body.size == 1) return@run body[0]

                            val paragraphWidth = TextReflow.typicalWidth(body)
                            val prose = body.filter { it.isNotEmpty() && !TextReflow.isListItem(it) }
                            val widest = prose.maxOfOrNull { TextReflow.widthOf(it) } ?: 0
                            // Lines at least this wide are taken as hard-wrapped
                            var wrapWidth = Int.MAX_VALUE
                            // Hard-wrap detection needs prose lines of at least 40 columns; below
                            // that wrapWidth stays at Int.MAX_VALUE and no line counts as wrapped.
                            if (widest >= 40) {
                                val threshold = Math.ceil(widest * 0.85).toInt()
                                val fullLines = prose.filter { TextReflow.widthOf(it) >= threshold }
                                val closed = fullLines.count { line ->
                                    val ch = line.trimEnd(*TextReflow.closingChars).lastOrNull()
                                    ch != null && ch in TextReflow.sentenceEndChars
                                }
                                val open = fullLines.size - closed
                                // With widest 60, threshold is ceil(51.0) = 51; three lines of 51
                                // or more, two of them not ending a sentence after closing chars
                                // are trimmed, give open 2 >= closed 1, so wrapWidth becomes 51.
                                if (fullLines.size >= 2 && open >= 1 && open >= closed) {
                                    wrapWidth = threshold
                                }
                            }

                            val builder = StringBuilder(original.length)
                            builder.append(body[0])
                            // Width of the output line being built, passed to shouldJoin so joins
                            // take the accumulated length into account.
                            var width = TextReflow.widthOf(body[0])
                            for (index in 1 until body.size) {
                                val previous = body[index - 1]
                                var line = body[index]
                                // Runs of blank lines collapse into one
                                if (line.isEmpty() && previous.isEmpty()) continue
                                val wrapped = TextReflow.widthOf(previous) >= wrapWidth
                                // A break is kept next to blank lines, before list items or
                                // breakBeforePattern matches, and after list items that cannot
                                // continue.
                                val join = if (previous.isEmpty() || line.isEmpty() || TextReflow.isListItem(line)
                                    || TextReflow.breakBeforePattern.containsMatchIn(line)
                                    || TextReflow.isListItem(previous) && !TextReflow.isContinuable(previous)) {
                                    Join.KEEP
                                } else {
                                    val lastWord = previous.substringAfterLast(' ')
                                    val firstWord = line.trimStart().substringBefore(' ')
                                    // A keepWordPattern match on the last word above or the first
                                    // word below forces the break.
                                    if (TextReflow.keepWordPattern.matches(lastWord) || TextReflow.keepWordPattern.matches(firstWord)) {
                                        Join.KEEP
                                    } else if (!TextReflow.shouldJoin(previous, line.trimStart(), paragraphWidth, width, wrapped)) {
                                        Join.KEEP
                                    } else {
                                        val first = line.trimStart().first()
                                        // A trailing soft hyphen is always removed and the halves
                                        // are joined.
                                        if (previous.last() == '\u00ad') {
                                            Join.DEHYPHENATE
                                        } else if (previous.length >= 2 && previous.last() in TextReflow.hyphenChars
                                            && previous[previous.length - 2].isLetter()) {
                                            // A word split by a hyphen at the line end is glued back together
                                            if (lastWord.dropLast(1).none { it in TextReflow.hyphenChars }
                                                && firstWord.none { it in TextReflow.hyphenChars } && first.isLowerCase()) {
                                                Join.DEHYPHENATE
                                            } else {
                                                // The hyphen stays when the words already contain
                                                // hyphens or the next word is not lowercase;
                                                // "state-of-" and "the" give "state-of-the".
                                                Join.TIGHT
                                            }
                                        } else if (TextReflow.isCjk(previous.last()) && TextReflow.isCjk(first)) {
                                            // Two CJK characters meet with no space between them.
                                            Join.TIGHT
                                        } else {
                                            Join.SPACE
                                        }
                                    }
                                }
                                when (join) {
                                    Join.KEEP -> builder.append('\n')
                                    Join.SPACE -> {
                                        builder.append(' ')
                                        line = line.trimStart()
                                    }
                                    Join.TIGHT -> line = line.trimStart()
                                    Join.DEHYPHENATE -> {
                                        // Drops the trailing hyphen or soft hyphen already written
                                        // and takes its column back from width.
                                        builder.setLength(builder.length - 1)
                                        width--
                                        line = line.trimStart()
                                    }
                                }
                                builder.append(line)
                                // KEEP starts a new line width; otherwise widths add up, with one
                                // extra column for a space, so 30 joined by SPACE to a 20-wide
                                // line gives 51.
                                width = if (join == Join.KEEP) TextReflow.widthOf(line)
                                else TextReflow.widthOf(line) + width + (if (join == Join.SPACE) 1 else 0)
                            }
                            builder.toString()
                        } ?: lines.joinToString("\n")

                        // Results that are unchanged or blank count as unchanged and are never
                        // applied.
                        if (tidied != original && !tidied.isBlank()) {
                            changes.add(Pair(entry, tidied))
                        } else {
                            unchanged++
                        }
                    }
                    val plan = ClipboardPlans.CleanPlan(changes, unchanged, media)
                    val summary = settings.DispatchLambda(dialog)
                    if (changes.isEmpty()) {
                        // With nothing to change, only the empty-state message is set, built from
                        // the counts of unchanged and media entries.
                        val message = ClipboardPanelController.joinNonBlank(context.getString(2131821018), *(summary(unchanged, media) as Array<String?>))
                        dialog.pendingEmptyMessage = message
                        dialog.emptyMessageView?.apply {
                            text = message
                            visibility = View.VISIBLE
                        }
                    } else if (dialog.canOpenTagPanel()) {
                        // The preview shows the new text of the first changed entry only.
                        val message = ClipboardPanelController.joinNonBlank(
                            context.getString(2131821017, dialog.tabTitle(clip.source)),
                            *(summary(unchanged, media) as Array<String?>)
                        ) + "\n\n" + context.getString(2131821015, ClipboardPlans.toPreview(changes.first().second))
                        // The changes are not applied here; the plan and snapshot are handed to
                        // ReflowConfirmAction for the confirm dialog.
                        dialog.showConfirmDialog(
                            anchor,
                            dialog.formatCount(2131689493, changes.size),
                            message,
                            2131821016,
                            ReflowConfirmAction(dialog, historyView, clip, plan, summary, 0)
                        )
                    }
                }
            }
        }
    }
}
