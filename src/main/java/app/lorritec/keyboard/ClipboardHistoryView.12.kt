package app.lorritec.keyboard

import android.content.Context
import android.graphics.BitmapFactory
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

import app.lorritec.keyboard.RuntimeColorsHelper.RuntimeColors
import app.lorritec.keyboard.clipboard.ClipboardEditField
import app.clipboard.TextPreview
import app.clipboard.TextWrap
import detect.condenseWords
import snippets.shortcutKeyOf
import textreader.UriTextReader

class ClipboardHistoryView(
    context: Context, attrs: AttributeSet? = null
) : ViewBase(context, attrs), ClipboardHistoryService.ClipboardStoreListener {
    lateinit var currentTab: KeyboardTab
    internal var service: ClipboardHistoryService? = null
    private lateinit var paginatedHistory: List<ClipboardEntry>
    internal lateinit var expandedStates: MutableMap<Long, Boolean>
    private lateinit var thumbnailCache: BitmapCache
    private lateinit var animatedCache: MutableMap<Long, Boolean>
    private var swipeRow: View? = null
    private var swipeClaimed = false
    private var reorderDrag: ReorderDrag? = null
    private var runtimeColors: RuntimeColors? = null

    private var editingPages: TextWrap.LineCursor? = null
    private var editingEditText: EditText? = null
    private var editingTextWatcher: TextWatcher? = null
    internal var editingInProgressText: String? = null
    private var editingCursorPosition: Int? = null
    internal var editingErrorRes: Int? = null

    internal var editingShortcut = false

    // Adds a long-click accessibility action labelled with the given string resource.
    inner class LongClickLabelDelegate(val labelRes: Int) : View.AccessibilityDelegate() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.addAction(
                AccessibilityNodeInfo.AccessibilityAction(
                    AccessibilityNodeInfo.ACTION_LONG_CLICK,
                    context.getString(labelRes)
                )
            )
        }
    }

    class ReorderDrag(
        val entry: ClipboardEntry,
        val row: View,
        val position: Int,
        val startY: Float,
        val currentPosition: Int,
        var currentY: Float,
        var targetPosition: Int,
    )

    /**
     * Each bind fully resets a recycled row, because a view may come from any entry or mode.
     */
    inner class HistoryAdapter : android.widget.BaseAdapter() {
        fun applyShortcutPreview(
            preview: TextView?,
            owner: ClipboardHistoryView,
            row: View,
            shortcutKey: String,
            feedback: ShortcutFeedback
        ) {
            val label = feedback.label
            preview?.text =
                if (label != null) owner.context.getString(R.string.shortcut_preview_format, label, shortcutKey) else null
            // INVISIBLE rather than GONE keeps the preview's space, so the row does not jump as a
            // label appears or disappears while typing.
            preview?.visibility = if (label != null) View.VISIBLE else View.INVISIBLE
            owner.renderShortcutFeedback(row, feedback)
        }

        /**
         * The empty state is a single row with no backing entry.
         */
        override fun getCount(): Int = if (showsEmptyState()) 1 else paginatedHistory.size
        override fun getItem(position: Int): Any? = paginatedHistory.getOrNull(position)
        /**
         * The empty-state row has no entry, so its id falls back to Long.MIN_VALUE.
         */
        override fun getItemId(position: Int): Long = getItem(position)?.hashCode()?.toLong() ?: Long.MIN_VALUE
        override fun isEnabled(position: Int): Boolean = !showsEmptyState()
        override fun areAllItemsEnabled(): Boolean = false

        /**
         * Two view types keep the empty-state view from being recycled into an entry row, and the
         * other way round.
         */
        override fun getViewTypeCount(): Int = 2
        override fun getItemViewType(position: Int): Int = if (showsEmptyState()) 1 else 0

        override fun getView(
            position: Int, convertView: View?, parent: android.view.ViewGroup
        ): View {
            if (showsEmptyState()) return emptyStateView(convertView)

            val view = convertView ?: View.inflate(context, R.layout.list_item_clipboard, null)

            // Rows are recycled, so a swipe offset or fade left on this view would show on another
            // entry. The reset is skipped only for the row whose swipe is currently claimed, so an
            // active gesture is not cut short.
            if (view !== swipeRow || !swipeClaimed) {
                view.animate().cancel()
                view.translationX = 0f
                view.alpha = 1f
            }
            // The row being dragged for reorder keeps its lift and vertical offset. Every other
            // recycled view is put back flat.
            if (view !== reorderDrag?.row) {
                view.translationY = 0f
                view.translationZ = 0f
            }

            val entry = paginatedHistory[position]
            val text = entry.name

            val clipboardTextView = view.findViewById<TextView>(R.id.clipboard_text)
            val editView = view.findViewById<EditText>(R.id.edit_field)
            val editingErrorView = view.findViewById<TextView>(R.id.edit_error)
            val expandIcon = view.findViewById<View>(R.id.expand_icon)
            val editToggle = view.findViewById<View>(R.id.edit_toggle)
            val normalFooter = view.findViewById<LinearLayout>(R.id.normal_footer)
            val editFooter = view.findViewById<LinearLayout>(R.id.edit_footer)
            val imageActionRow = view.findViewById<LinearLayout>(R.id.image_action_row)
            val expandedInfo = view.findViewById<LinearLayout>(R.id.expanded_info)
            val thumbnailContainer = view.findViewById<FrameLayout>(R.id.thumbnail_container)
            val thumbnail = view.findViewById<android.widget.ImageView>(R.id.thumbnail)

            val animatedIcon = view.findViewById<android.widget.ImageView>(R.id.animated_icon)
            val flaggedIcon = view.findViewById<TextView>(R.id.flagged_icon)
            val historyEntryMetadata = view.findViewById<TextView>(R.id.history_entry_metadata)
            val pinButton = view.findViewById<View>(R.id.pin_button)
            val movePinButton = view.findViewById<View>(R.id.move_pin_button)
            val todoButton = view.findViewById<View>(R.id.todo_button)
            val todoToggle = view.findViewById<View>(R.id.todo_toggle)
            val todoFooter = view.findViewById<View>(R.id.todo_footer)
            val todoDelete = view.findViewById<View>(R.id.todo_delete)
            val deleteButton = view.findViewById<View>(R.id.delete_button)
            val selectionCheckbox = view.findViewById<CheckBox>(R.id.selection_checkbox)
            val todoDragHandle = view.findViewById<View>(R.id.todo_drag_handle)

            applyRuntimeRowColors(view, clipboardTextView, historyEntryMetadata)

            val editingAny = isEditingEntry(entry)

            val selectionState = getSelection()
            // Expansion is ignored in selection mode even if the entry was expanded earlier.
            val expanded = selectionState == null && expandedStates[entry.timestamp] == true
            val previewResult = TextPreview.preview(text, expanded)
            val truncationNote =
                if (expanded && previewResult.truncated) truncationNote(text, previewResult) else null

            if (editingAny) {
                clipboardTextView.visibility = View.GONE
                bindSnippetBadge(clipboardTextView, null, null, false)
                editView.visibility = View.VISIBLE
                normalFooter.visibility = View.GONE
                editFooter.visibility = View.VISIBLE
                imageActionRow.visibility = if (editingShortcut) View.GONE else View.VISIBLE
                expandedInfo.visibility = View.GONE
                thumbnailContainer.visibility = View.GONE
                animatedIcon.visibility = View.GONE
                flaggedIcon.visibility = View.GONE
                historyEntryMetadata.visibility = View.GONE
                resetSelectionRow(view, clipboardTextView, selectionCheckbox)
                bindDeleteAccessibilityAction(clipboardTextView, null)
                todoDragHandle?.visibility = View.GONE
                bindMoveAccessibilityActions(clipboardTextView, todoDragHandle, null)

                val errorRes = editingErrorRes
                if (errorRes != null) {
                    editingErrorView.setText(errorRes)
                }
                editingErrorView.visibility = if (errorRes != null) View.VISIBLE else View.GONE

                editView.hint = if (editingShortcut) context.getString(R.string.toolbar_snippets) else null
                editView.typeface =
                    if (editingShortcut) android.graphics.Typeface.MONOSPACE else android.graphics.Typeface.DEFAULT

                bindEditPager(view)
                fitEditFieldHeight(editView)
                editView.setOnTouchListener(Companion.ScrollableTouchListener)

                (editView.getTag(R.id.edit_field) as? TextWatcher)?.let { editView.removeTextChangedListener(it); editView.setTag(R.id.edit_field, null); }

                // In-progress text and cursor outlive rebinds caused by notifyDataSetChanged.
                // Without a saved cursor it goes to the end of the text.
                val textToRestore = editingInProgressText ?: text
                val cursorPos = editingCursorPosition ?: textToRestore.length
                // The previous watcher is removed before this setText, so restoring text does not
                // fire afterTextChanged or overwrite editingInProgressText.
                editView.setText(textToRestore)
                // The saved cursor can point past the restored text. For example, a cursor of 10
                // with 4 characters of text is clamped to 4.
                editView.setSelection(cursorPos.coerceIn(0, textToRestore.length))

                (editView as? ClipboardEditField)?.selectionListener = { start, _ ->
                    editingCursorPosition = start
                }
                (editView as? ClipboardEditField)?.textMenuHandler = { action ->
                    editingEditText?.onTextContextMenuItem(action) ?: false
                }

                val saveButton = view.findViewById<View>(R.id.save_button)
                val savedPages = editingPages
                // This is true only when editingPages is set and its blankOutside is false. A null
                // editingPages counts as not fitting, and then Save needs non-blank text.
                val pagesFit = savedPages?.blankOutside == false

                val editShortcutPreview = if (editingShortcut) bindShortcutPreview(editView) else null
                // The key is derived from the stored entry text, not the edited text. The preview
                // keeps showing the key the entry has now while the user types.
                val editShortcutKey = if (editingShortcut) text.condenseWords() else ""
                if (editingShortcut) {
                    val feedback = UriTextReader.shortcutFeedbackFor(textToRestore)
                    applyShortcutPreview(editShortcutPreview, this@ClipboardHistoryView, view, editShortcutKey, feedback)
                } else {
                    hideShortcutPreview(editView)
                    setSaveEnabled(saveButton, pagesFit || !textToRestore.isBlank())
                }

                saveButton.setOnClickListener {
                    saveEditedEntry()
                }
                view.findViewById<View>(R.id.cancel_button).setOnClickListener {
                    stopEditingEntry()
                }
                deleteButton.setOnClickListener {
                    stopEditingEntry()
                    deleteEntry(position)
                }

                val watcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                    override fun afterTextChanged(s: Editable?) {
                        // Shortcut edits are not saved as in-progress text, so a rebind in
                        // shortcut mode restores the stored entry text or any text saved earlier.
                        if (!editingShortcut) {
                            editingInProgressText = s.toString()
                        }
                        // Typing hides the error view only. editingErrorRes keeps its value, so
                        // the next bind shows the error again.
                        editingErrorView.visibility = View.GONE
                        if (editingShortcut) {
                            applyShortcutPreview(
                                editShortcutPreview, this@ClipboardHistoryView, view, editShortcutKey,
                                UriTextReader.shortcutFeedbackFor(s.toString())
                            )
                        } else {
                            setSaveEnabled(saveButton, pagesFit || !s.isNullOrBlank())
                        }
                    }
                }
                editView.addTextChangedListener(watcher)
                // The watcher is kept in the view's tag so the next bind of this recycled view can
                // remove it first. Otherwise watchers would pile up on one EditText.
                editView.setTag(R.id.edit_field, watcher)
                editingTextWatcher = watcher

                // Only the first edit field bound is kept here. Later binds do not replace it
                // until it is cleared elsewhere.
                if (editingEditText == null) {
                    editingEditText = editView
                }
                // This stops the system soft keyboard from opening when this field takes focus.
                editView.setShowSoftInputOnFocus(false)
                // Posted so focus is requested once the current layout pass is done.
                editView.post {
                    editView.requestFocus()
                    // If the field has no text yet, the posted block returns without moving the
                    // cursor or expanding.
                    editView.setSelection(ClipboardHistoryService.Companion.expandedCursor(editView.text ?: return@post))
                    expandedKeyboardAtLastHiddenIme(view, this@ClipboardHistoryView)
                }

                // The editing layout returns here, so none of the display, selection or tab
                // bindings below apply to a row being edited.
                return view
            }

            clipboardTextView.visibility = View.VISIBLE
            editView.visibility = View.GONE
            hideShortcutPreview(editView)

            // Reset shortcut-context views that are only shown while editing
            view.findViewById<View>(R.id.edit_hint)?.visibility = View.GONE
            editingErrorView.visibility = View.GONE
            normalFooter.visibility = View.VISIBLE
            editFooter.visibility = View.GONE
            imageActionRow.visibility = View.GONE
            flaggedIcon.visibility =
                if (entry.flagged) View.VISIBLE else View.GONE

            (editView.getTag(R.id.edit_field) as? TextWatcher)?.let { editView.removeTextChangedListener(it); editView.setTag(R.id.edit_field, null) }
            (editView as? ClipboardEditField)?.let {
                it.selectionListener = null
                it.textMenuHandler = null
            }

            val isImage = entry.isNotPlainText()

            val subtitle = entry.subtitle
            val previewText = previewResult.text

            if (isImage) {
                thumbnailContainer.visibility = View.VISIBLE
                val mime = entry.mimeType
                val data = entry.data
                if (data != null) {
                    // Thumbnails are cached by entry timestamp. If decoding fails, nothing is
                    // cached, the thumbnail is cleared and decoding is tried again on the next
                    // bind.
                    val bitmap = thumbnailCache.get(entry.timestamp)
                        ?: BitmapFactory.decodeByteArray(
                            data,
                            0,
                            data.size
                        )?.also {
                            thumbnailCache.put(entry.timestamp, it)
                        }
                    thumbnail.setImageBitmap(bitmap)
                    thumbnail.scaleType = android.widget.ImageView.ScaleType.CENTER_CROP
                } else {
                    // With no bytes stored, a generic icon is chosen by MIME type. CENTER_INSIDE
                    // keeps the icon unscaled and uncropped.
                    thumbnail.setImageResource(
                        when {
                            mime.startsWith("image/") -> R.drawable.ic_thumbnail_image
                            mime.startsWith("video/") -> R.drawable.ic_thumbnail_video
                            mime.equals("application/pdf") -> R.drawable.ic_thumbnail_pdf
                            else -> R.drawable.ic_thumbnail_file
                        }
                    )
                    thumbnail.scaleType = android.widget.ImageView.ScaleType.CENTER_INSIDE
                }
                val imagePath = entry.imagePath
                // The animation check runs only for GIF or WebP entries that have an image path.
                // Its result is cached per timestamp, and a false from a missing service or a
                // failed decode is cached as well.
                val showAnimatedIcon = if ((mime == "image/gif" || mime == "image/webp") && imagePath != null) {
                    animatedCache.getOrPut(entry.timestamp) {
                        service?.run {
                            try {
                                val decoder = imageDecoder()
                                val path = imageDecoder().fileFor(imagePath).absolutePath
                                when (mime) {
                                    "image/gif" -> decoder.isAnimatedGif(path)
                                    "image/webp" -> decoder.isAnimatedWebp(path)
                                    else -> false
                                }
                            } catch (e: Exception) { false }
                        } ?: false
                    }
                } else false
                animatedIcon.visibility =
                    if (showAnimatedIcon) View.VISIBLE else View.GONE
                clipboardTextView.text = entry.buildDescription(context, previewText, truncationNote)
            } else {
                thumbnailContainer.visibility = View.GONE
                animatedIcon.visibility = View.GONE
                if (currentTab == KeyboardTab.TODOS && subtitle != null) {
                    val res = context.resources
                    val statusLabel = when (subtitle) {
                        "completed" -> res.getString(R.string.todo_status_completed) + " "
                        "planned" -> res.getString(R.string.todo_status_planned) + " "
                        else -> ""
                    }
                    val metaPart = entry.formatMetaText(context)
                    val spannable = android.text.SpannableStringBuilder(statusLabel)
                        .append(previewText)
                        .append(metaPart)
                    // The strikethrough covers only the preview, not the status prefix or the
                    // metadata. For example, a 5-character label and a 12-character preview give
                    // the span 5 to 17.
                    if (subtitle == "completed") {
                        spannable.setSpan(
                            android.text.style.StrikethroughSpan(),
                            statusLabel.length,
                            statusLabel.length + previewText.length,
                            android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    val typedValue = android.util.TypedValue()
                    context.theme.resolveAttribute(
                        R.attr.clipboardSecondaryTextColor,
                        typedValue,
                        true
                    )
                    // A theme attribute that resolves to 0 is passed as null rather than as a
                    // color.
                    val isRuntime = getRuntimeColors() != null
                    val runtimeColor = RuntimeColorsHelper.resolve(
                        isRuntime,
                        getRuntimeColors()?.secondaryTextColor ?: 0,
                        typedValue.data.takeIf { it != 0 },
                        ContextCompat.getColor(context, android.R.color.secondary_text_dark),
                    )
                    // The secondary color covers everything after the preview, which here is only
                    // metaPart. The truncation note appended next gets its own colored line.
                    val footerStart = statusLabel.length + previewText.length
                    spannable.setSpan(
                        android.text.style.ForegroundColorSpan(runtimeColor),
                        footerStart,
                        spannable.length,
                        android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    ClipboardEntry.SpanHelper.appendColoredLine(spannable, truncationNote, runtimeColor)
                    clipboardTextView.text = spannable
                } else {
                    clipboardTextView.text = entry.buildDescription(context, previewText, truncationNote)
                }
            }

            // The badge is hidden in selection mode. It is offered as editable only when the entry
            // has no shortcut key yet and canEditShortcut allows it.
            val badgeShortcut = if (getSelection() == null && supportsShortcut(entry)) entry else null
            val snippetKey = badgeShortcut?.let { shortcutKeyOf(it.snippetTag) }
            bindSnippetBadge(
                clipboardTextView,
                badgeShortcut,
                snippetKey,
                snippetKey == null && badgeShortcut != null && canEditShortcut(badgeShortcut)
            )
            // Selection mode returns early, with footers hidden and no delete or move
            // accessibility actions.
            if (getSelection() != null) {
                bindSelectionRow(view, entry, clipboardTextView, selectionCheckbox, thumbnailContainer)
                bindDeleteAccessibilityAction(clipboardTextView, null)
                todoDragHandle?.visibility = View.GONE
                bindMoveAccessibilityActions(clipboardTextView, todoDragHandle, null)
                normalFooter.visibility = View.GONE
                expandedInfo.visibility = View.GONE
                imageActionRow.visibility = View.GONE
                historyEntryMetadata.visibility = View.GONE
                return view
            }
            resetSelectionRow(view, clipboardTextView, selectionCheckbox)
            bindDeleteAccessibilityAction(clipboardTextView, entry)
            bindReorderHandle(todoDragHandle, clipboardTextView, entry)

            val hasNewlines = text.contains("\n")

            if (expanded) {
                clipboardTextView.maxLines = Integer.MAX_VALUE
                clipboardTextView.ellipsize = null
            } else {
                // Collapsed rows show two lines for non-plain entries and one line for plain text,
                // ending in an ellipsis.
                clipboardTextView.maxLines = if (entry.isNotPlainText()) 2 else 1
                clipboardTextView.ellipsize = TextUtils.TruncateAt.END
            }

            // The expand icon appears only when there is more to show: text with line breaks, or a
            // non-plain entry.
            if (hasNewlines || entry.isNotPlainText()) {
                expandIcon.visibility = View.VISIBLE
                expandIcon.rotation = if (expanded) 180f else 0f
            } else {
                expandIcon.visibility = View.GONE
            }

            editToggle.visibility = if (!entry.isNotPlainText()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            editToggle.setOnClickListener {
                startEditingEntry(position)
            }
            // While any entry is being edited, every other row's edit toggle is dimmed and
            // disabled, so only one edit runs at a time.
            val editing = isEditing()
            editToggle.isEnabled = !editing
            editToggle.isClickable = !editing
            editToggle.alpha = if (editing) 0.3f else 1f
            expandedInfo.visibility = if (expanded && !editingAny) View.VISIBLE else View.GONE

            if (entry.isNotPlainText()) {
                imageActionRow.visibility = if (expanded) View.VISIBLE else View.GONE
                deleteButton.setOnClickListener {
                    deleteEntry(position)
                }
            }

            val provenance = if (expanded) provenanceText(entry) else null
            if (provenance != null) {
                historyEntryMetadata.apply {
                    text = provenance
                    visibility = View.VISIBLE
                }
            } else {
                historyEntryMetadata.visibility = View.GONE
            }

            val config = Config.globalConfig()
            when (currentTab) {
                KeyboardTab.CLIPBOARD -> {
                    pinButton.visibility = if (config.clipboard_pinned_enabled) View.VISIBLE else View.GONE
                    movePinButton.visibility = View.GONE
                    todoButton.visibility = if (config.clipboard_todo_enabled) View.VISIBLE else View.GONE
                    todoToggle.visibility = View.GONE
                    todoFooter.visibility = View.GONE
                    todoDelete.visibility = View.GONE
                }

                KeyboardTab.PINNED -> {
                    pinButton.visibility = View.GONE
                    movePinButton.visibility = View.VISIBLE
                    todoButton.visibility = if (config.clipboard_todo_enabled) View.VISIBLE else View.GONE
                    todoToggle.visibility = View.GONE
                    todoFooter.visibility = View.GONE
                    todoDelete.visibility = View.VISIBLE
                }

                KeyboardTab.TODOS -> {
                    pinButton.visibility = View.GONE
                    movePinButton.visibility = View.GONE
                    todoButton.visibility = View.GONE
                    todoToggle.visibility = View.VISIBLE
                    todoFooter.visibility = View.VISIBLE
                    todoDelete.visibility = View.VISIBLE
                    todoFooter.alpha = when (subtitle) {
                        "active" -> 1.0f
                        "completed" -> 0.4f
                        "planned" -> 0.7f
                        else -> 1.0f
                    }
                }
            }

            // This value is fixed at bind time. Each tap stores the opposite of the state it was
            // drawn with, and the rebind then reads the new state.
            val toggleExpanded = !(expanded)
            clipboardTextView.setOnClickListener {
                expandedStates[entry.timestamp] = toggleExpanded
                notifyDataSetChanged()
            }
            expandIcon.setOnClickListener {
                expandedStates[entry.timestamp] = toggleExpanded
                notifyDataSetChanged()
            }
            thumbnailContainer.setOnClickListener {
                expandedStates[entry.timestamp] = toggleExpanded
                notifyDataSetChanged()
            }
            clipboardTextView.setOnLongClickListener {
                startSelection(entry)
                true
            }
            view.findViewById<View>(R.id.copy_button).setOnClickListener {
                service?.copyToClipboard(paginatedHistory[position], true)
            }
            pinButton.setOnClickListener {
                // Pin and move-pin both call pin(position) on the clipboard of the current tab,
                // then redraw the list.
                service?.withClipboardFor(currentTab) { clipboard ->
                    clipboard.pin(position)
                    notifyDataSetChanged()
                }
            }
            movePinButton.setOnClickListener {
                service?.withClipboardFor(currentTab) { clipboard ->
                    clipboard.pin(position)
                    notifyDataSetChanged()
                }
            }
            todoButton.setOnClickListener {
                service?.moveToTodos(paginatedHistory[position])
            }
            todoToggle.setOnClickListener {
                service?.toggleTodo(entry)
            }
            todoFooter.setOnClickListener {
                service?.cycleTodoStatus(entry)
            }
            todoDelete.setOnClickListener {
                service?.removeEntry(KeyboardTab.TODOS, entry)
            }

            return view
        }
    }
}
