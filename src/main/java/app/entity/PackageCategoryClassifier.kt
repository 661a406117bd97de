package app.entity

import android.text.InputType
import android.view.inputmethod.EditorInfo
import app.keyboard.fields.FieldFacts
import app.keyboard.fields.FieldType

/**
 * Compact editor context categories and profiles, derived from the package
 * name and the field facts. It never stores typed text.
 */
internal object PackageCategoryClassifier {

    /**
     * Package names are compared after normalizeText, so every entry in these lists is lowercase.
     */
    val CODE_PACKAGES = setOf(
        "com.termux",
        "com.github.android",
        "com.microsoft.vscode",
        "com.foxdebug.acode",
        "com.rhmsoft.code",
        "com.sonelli.juicessh",
        "org.connectbot",
        "com.server.auditor.ssh.client"
    )

    val CODE_PACKAGE_PREFIXES = listOf(
        "io.github.",
        "com.aide."
    )

    val CODE_KEYWORDS = listOf(
        "termux", "github", "vscode", "gitlab", "bitbucket", "jetbrains"
    )

    val WORK_CHAT_PACKAGES = setOf(
        "com.slack", "com.microsoft.teams"
    )

    /**
     * This set includes the work chat apps, so classifyPackage reports them as WORK with
     * EXACT_PACKAGE before any chat check runs.
     */
    val WORK_PACKAGES = WORK_CHAT_PACKAGES + setOf(
        "com.google.android.gm", "com.microsoft.office.outlook", "notion.id",
        "md.obsidian", "com.linkedin.android", "com.google.android.apps.meetings"
    )

    val WORK_PACKAGE_PREFIXES = listOf(
        "com.larksuite.", "com.feishu.", "us.zoom."
    )

    /**
     * Only classifyPackage uses the extended list. The short-message work chat check in
     * resolveProfile uses only the base WORK_PACKAGE_PREFIXES.
     */
    val WORK_PACKAGE_PREFIXES_EXTENDED = WORK_PACKAGE_PREFIXES + listOf(
        "com.google.android.apps.docs", "com.microsoft.office.", "com.atlassian."
    )

    val WORK_KEYWORDS = listOf(
        "mail", "outlook", "slack", "teams", "linkedin", "notion", "obsidian", "office", "docs"
    )

    val CHAT_PACKAGES = setOf(
        "com.zing.zalo", "com.facebook.orca", "com.whatsapp", "org.telegram.messenger",
        "com.viber.voip", "org.thoughtcrime.securesms", "com.discord", "com.instagram.android",
        "com.zhiliaoapp.musically", "jp.naver.line.android", "com.google.android.apps.messaging"
    )

    /**
     * The leading dot in ".mms" and ".sms" limits those matches to the start of a name segment.
     */
    val CHAT_KEYWORDS = listOf(
        "zalo", "messenger", "orca", "whatsapp", "telegram", "viber", "signal", "discord",
        "messaging", ".mms", ".sms"
    )

    /**
     * Weights run from 0.3 to 1.0. Multi-word phrases sit beside their single words with their own
     * weights, e.g. "xin" 0.6 and "xin cảm ơn" 1.0.
     */
    val VI_POLITENESS_WEIGHTS = mapOf(
        "ạ" to 1.0f,
        "vâng" to 1.0f,
        "dạ" to 1.0f,
        "kính gửi" to 1.0f,
        "trân trọng" to 1.0f,
        "kính" to 0.8f,
        "quý" to 0.6f,
        "xin" to 0.6f,
        "cảm ơn" to 0.8f,
        "anh" to 0.5f,
        "chị" to 0.5f,
        "em" to 0.3f,
        "thưa" to 0.9f,
        "xin chào" to 0.8f,
        "xin cảm ơn" to 1.0f
    )

    val EN_CLOSING_WEIGHTS = mapOf(
        "thanks" to 0.8f,
        "thank" to 0.8f,
        "regards" to 1.0f,
        "please" to 0.8f,
        "sincerely" to 1.0f,
        "dear" to 1.0f,
        "kind regards" to 1.0f,
        "best regards" to 1.0f,
        "appreciate" to 0.7f,
        "hi" to 0.3f
    )

    val VI_CASUAL_WEIGHTS = mapOf(
        "nhé" to 1.0f,
        "nha" to 1.0f,
        "nhá" to 0.9f,
        "nè" to 0.9f,
        "hihi" to 1.0f,
        "hehe" to 1.0f,
        "ừ" to 0.8f,
        "ừm" to 0.8f,
        "ok" to 0.6f,
        "oke" to 0.8f,
        "okela" to 0.8f,
        "đc" to 0.8f,
        "ko" to 0.8f,
        "hông" to 0.8f,
        "thui" to 0.8f,
        "luôn" to 0.4f,
        "á" to 0.5f,
        "vs" to 0.6f
    )

    val EN_CASUAL_WEIGHTS = mapOf(
        "lol" to 1.0f,
        "haha" to 1.0f,
        "ok" to 0.6f,
        "okay" to 0.5f,
        "yeah" to 0.8f,
        "yep" to 0.8f,
        "gonna" to 0.8f,
        "wanna" to 0.8f,
        "btw" to 0.8f,
        "omg" to 0.8f,
        "thx" to 0.8f,
        "ty" to 0.6f
    )

    /**
     * Order decides the result. Privacy checks run first, so a password or no-personalize field
     * stays GENERAL even in a terminal or code app. Terminal, URL and email fields then return
     * fixed profiles before any package lookup.
     */
    fun resolveProfile(
        packageName: String?,
        inputType: Int,
        imeOptions: Int,
        facts: FieldFacts?
    ): Bounds {
        // A null or blank package becomes "", which classifyPackage maps to GENERAL with FALLBACK
        // source.
        val normalizedPackage = normalizeText(packageName)

        val variation = inputType and InputType.TYPE_MASK_VARIATION
        val isText = (inputType and InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT
        val fieldType = facts?.fieldType
        if ((isText && (
                variation == InputType.TYPE_TEXT_VARIATION_PASSWORD ||
                    variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD ||
                    variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD
                )) ||
            ((inputType and InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER &&
                variation == InputType.TYPE_NUMBER_VARIATION_PASSWORD) ||
            facts?.isSecret == true ||
            facts?.isNoPersonalize == true ||
            facts?.isNoSuggestions == true ||
            fieldType == FieldType.PASSWORD ||
            fieldType == FieldType.PIN ||
            facts?.isLocked == true
        ) {
            return fallbackProfile(Category.GENERAL)
        }

        // Hard Technical Fact: Terminal field
        if (fieldType == FieldType.TERMINAL) {
            return fallbackProfile(Category.CODE)
        }

        if ((isText && variation == InputType.TYPE_TEXT_VARIATION_URI) ||
            fieldType == FieldType.URL) {
            return fallbackProfile(Category.GENERAL)
        }
        if ((isText && (
                variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS ||
                    variation == InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS
                )) ||
            fieldType == FieldType.EMAIL) {
            return fallbackProfile(Category.GENERAL)
        }

        // Any one of these signals turns dictToggle off, and nothing else reads it.
        val noAutocorrect = (imeOptions and EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING) != 0 || 
                            facts?.isAutoCorrectOff == true || 
                            facts?.isSpellCheckOff == true ||
                            facts?.isPredictionOff == true

        val multiLine = (isText && (inputType and InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) != 0 == true) || 
                        facts?.isMultiLine == true
        val sourceClassifyPackage = classifyPackage(normalizedPackage)

        var bestCat = sourceClassifyPackage.first
        var bestSource = sourceClassifyPackage.second

        // Hard Technical Fact: Work / Formal Email
        if (isText && (
                variation == InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE ||
                variation == InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT
            )) {
            // Long-message and email-subject fields override the package category, so a chat app's
            // long-message field still resolves to WORK.
            bestCat = Category.WORK
            bestSource = Bounds.Source.EDITOR_FACT
        } else if (isText && variation == InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE) {
            // Hard Technical Fact: Chat / SMS, unless the app is a work chat app
            if (normalizedPackage.isNotEmpty() && (
                    WORK_CHAT_PACKAGES.contains(normalizedPackage) ||
                    WORK_PACKAGE_PREFIXES.any { normalizedPackage.startsWith(it) }
                )) {
                // Work chat apps keep the source of the package classification
                bestCat = Category.WORK
            } else {
                // A package that matches only the extended prefixes or WORK_PACKAGES lands here as
                // CHAT. For example, com.google.android.gm in a short-message field becomes CHAT.
                bestCat = Category.CHAT
                bestSource = Bounds.Source.EDITOR_FACT
            }
        }

        // This comes from the package result, not bestCat. A code app's long-message field becomes
        // WORK yet still sets powerDustFactor and clears dictToggle.
        val sourceIsCode = sourceClassifyPackage.first == Category.CODE

        // Calculate profile values based on category
        val singleCat = bestCat
        val powerDustFactor = singleCat == Category.CODE || sourceIsCode || multiLine
        // bestCat holds one category, so the two blends never both apply. WORK gives 0.35 and 0,
        // CHAT gives 0 and 0.25, and CODE or GENERAL give 0 for both.
        val omniStyleBlend = if (singleCat == Category.WORK) 0.35f else 0f
        val foxOverdrive = if (singleCat == Category.CHAT) 0.25f else 0f
        val dictToggle = !noAutocorrect && !multiLine && singleCat != Category.CODE && !sourceIsCode

        // The arguments are positional in Bounds' order: category, allowLearning, addDiacritics,
        // casualMode, restoreDictionary, source.
        return Bounds(
            bestCat,
            powerDustFactor,
            omniStyleBlend,
            foxOverdrive,
            dictToggle,
            bestSource
        )
    }

    /**
     * Drops every whitespace character and lowercases, so " Com.WhatsApp " becomes "com.whatsapp".
     * Null and empty input give "".
     */
    fun normalizeText(text: String?): String {
        if (text.isNullOrEmpty()) return ""
        val sb = StringBuilder(text.length)
        for (i in 0 until text.length) {
            val c = text[i]
            if (!c.isWhitespace()) {
                sb.append(c)
            }
        }
        return sb.toString().lowercase()
    }

    /**
     * Expects normalized input. The first match wins: exact sets (code, work, chat), then prefixes
     * (code, work), then substring keywords (code, work, chat).
     */
    fun classifyPackage(packageName: String): Pair<Category, Bounds.Source> {
        if (packageName.isEmpty()) return Pair(Category.GENERAL, Bounds.Source.FALLBACK)

        if (CODE_PACKAGES.contains(packageName)) return Pair(Category.CODE, Bounds.Source.EXACT_PACKAGE)
        if (WORK_PACKAGES.contains(packageName)) return Pair(Category.WORK, Bounds.Source.EXACT_PACKAGE)
        if (CHAT_PACKAGES.contains(packageName)) return Pair(Category.CHAT, Bounds.Source.EXACT_PACKAGE)

        if (CODE_PACKAGE_PREFIXES.any { packageName.startsWith(it) }) return Pair(Category.CODE, Bounds.Source.PACKAGE_PREFIX)
        if (WORK_PACKAGE_PREFIXES_EXTENDED.any { packageName.startsWith(it) }) return Pair(Category.WORK, Bounds.Source.PACKAGE_PREFIX)

        // Keywords match anywhere in the name, e.g. "com.example.mailapp" contains "mail" and is
        // WORK. Chat has no prefix list, so a non-exact chat match can only come from here.
        if (CODE_KEYWORDS.any { packageName.contains(it) }) return Pair(Category.CODE, Bounds.Source.PACKAGE_KEYWORD)
        if (WORK_KEYWORDS.any { packageName.contains(it) }) return Pair(Category.WORK, Bounds.Source.PACKAGE_KEYWORD)
        if (CHAT_KEYWORDS.any { packageName.contains(it) }) return Pair(Category.CHAT, Bounds.Source.PACKAGE_KEYWORD)

        return Pair(Category.GENERAL, Bounds.Source.FALLBACK)
    }

    /**
     * Fixed profile for the early returns: learning on, both blends 0 and restoreDictionary off.
     * Source is always EDITOR_FACT, whatever the category.
     */
    fun fallbackProfile(category: Category): Bounds {
        return Bounds(
            category = category,
            allowLearning = true,
            addDiacritics = 0.0f,
            casualMode = 0.0f,
            restoreDictionary = false,
            source = Bounds.Source.EDITOR_FACT
        )
    }
}
