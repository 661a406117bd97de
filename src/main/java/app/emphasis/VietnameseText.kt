/*
 * Provides Vietnamese-aware character tests, lowercase NFC normalization and several fixed word
 * sets. parseWordSet builds each set once from a literal of space- or newline-separated words.
 * Every entry is lowercase, so only lowercase keys, such as normalizeLower output, can match.
 */
package app.emphasis

import java.text.Normalizer
import java.util.Locale

object VietnameseText {

    /**
     * Unlike Char.isLetterOrDigit, this rejects accented and other non-ASCII letters such as đ.
     */
    fun isAsciiLetterOrDigit(ch: Char): Boolean {
        return ch in 'a'..'z' || ch in 'A'..'Z' || ch in '0'..'9'
    }

    fun normalizeLower(input: String): String {
        // Only text holding characters from the combining-mark range onward needs NFC composition.
        val needsNormalization = input.any { it.code >= 0x300 }
        // NFC composes base letters with their combining marks, so decomposed and precomposed
        // spellings compare equal. Locale.ROOT keeps lowercasing independent of the device locale.
        val normalized = if (needsNormalization) Normalizer.normalize(input, Normalizer.Form.NFC) else input
        return normalized.lowercase(Locale.ROOT)
    }

    fun isWordChar(ch: Char): Boolean {
        // Char counterpart of RetakeTracker's code-point test. A surrogate half is neither a
        // letter nor a mark, so characters outside the BMP never count as word characters here.
        return ch.isLetterOrDigit() || ch == '_' || isCombiningMark(ch.code)
    }

    fun isCombiningMark(codePoint: Int): Boolean {
        // Accepts the three Unicode mark categories: non-spacing, spacing combining and enclosing.
        val type = Character.getType(codePoint)
        return type == Character.NON_SPACING_MARK.toInt() ||
            type == Character.COMBINING_SPACING_MARK.toInt() ||
            type == Character.ENCLOSING_MARK.toInt()
    }

    /**
     * Several words appear in both accented and unaccented spellings, so text typed without
     * diacritics also matches.
     */
    val unitWords = parseWordSet(
        "k tr đ d vnd vnđ usd eur tỷ tỉ ty ti triệu trieu nghìn nghin ngàn ngan đồng dong củ",
    )

    val amountWords = parseWordSet(
        "đ k tr vnd vnđ usd eur nghìn ngàn triệu tỷ tỉ trăm chục vạn đồng đô xu",
    )

    val addressTerms = parseWordSet(
        "anh chị em cô chú bác ông bà thầy dì cậu mợ thím bé bạn sếp cụ mr mrs ms",
    )

    /**
     * Holds unaccented spellings of address terms that carry diacritics in addressTerms.
     */
    val addressTermsAscii = parseWordSet(
        "chi co chu bac ong ba thay di cau mo thim be ban sep cu",
    )

    val surnames = parseWordSet(
        "nguyễn trần lê phạm hoàng huỳnh phan vũ võ đặng bùi đỗ hồ ngô dương lý " +
            "đinh trịnh đoàn lương trương nguyen tran le pham hoang huynh vu vo dang bui do ho ngo duong ly dinh trinh doan luong truong",
    )

    val fillerWords = parseWordSet(
        "ko k kg ck vk đc dc hông hổng hok khum tui j r z v ntn nt ib sdt sđt " +
            "cf bt bth mn ng nc ny vs trc mk đt cx lm ngta " +
            "mng ok oke okie okela uhm ừm hic huhu haha hihi hehe kk kkk zậy dzậy dz bik nhìu hoy",
    )

    val englishWords = parseWordSet(
        """
        deploy deployment merge deadline review reviewer report request pull push commit rebase branch release
        build bug fix hotfix feature ticket task sprint backlog standup meeting team leader manager server client
        backend frontend database cache token login logout password account email mail inbox file folder link
        update upgrade download upload install setup config debug test testing staging production prod dev
        api otp url sms qr pdf kpi okr ceo cto cfo hr pm qa cv app web website online offline wifi internet
        laptop desktop mobile tablet software hardware code script source repo git github docker cloud
        feedback confirm cancel check checkin checkout order booking book ship shipper shipping sale sales
        marketing content design designer layout banner logo brand video audio livestream stream post comment
        like share follow view chatbot data dataset model prompt agent plugin dashboard admin user username
        profile status story clip trend voucher discount coupon freeship template format font size style menu
        option setting settings version beta demo proposal brief budget plan target forecast invoice payment
        refund deposit banking slide slides sheet docs
        """.trimIndent(),
    )

    /**
     * Repeated separators yield empty tokens, which are dropped, and duplicate words collapse in
     * the set.
     */
    private fun parseWordSet(raw: String): HashSet<String> {
        return raw
            .split(' ', '\n')
            .filter { it.isNotEmpty() }
            .toHashSet()
    }
}
