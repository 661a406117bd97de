/*
 * Defines four mode orderings. Each is passed through orderModes, which drops repeats and appends
 * any modes that were left out in declaration order, so each list holds every mode once. allModes
 * is the plain declaration order. The class also holds word sets: Vietnamese stop words, a pronoun
 * set built from "em", and English stop words.
 */
package app.vietnamese;

import B0.d_2;

import kotlin.collections.SetsKt;
import kotlin.collections.CollectionsKt;



import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Rewrite mode orders; each list is completed with the modes it leaves out. */
public final class RewriteModes {

    /**
     * A list copy of ENTRIES that orderModes returns as-is for empty input, so empty callers all
     * share this one instance.
     */
    public static final List<RewriteMode> allModes = CollectionsKt.toList(RewriteMode.ENTRIES);

    /**
     * All four orderings already name five distinct modes, so orderModes adds only enum entries
     * not listed here.
     */
    public static final List<RewriteMode> modeOrderPrimary = orderModes(CollectionsKt.listOf(
            RewriteMode.POLITE_VIETNAMESE, RewriteMode.NATURAL_WORK_ENGLISH,
            RewriteMode.FIX_GRAMMAR_MEANING, RewriteMode.CONCISE, RewriteMode.TRANSLATE_VI_EN));

    public static final List<RewriteMode> modeOrderSecondary = orderModes(CollectionsKt.listOf(
            RewriteMode.NATURAL_WORK_ENGLISH, RewriteMode.POLITE_VIETNAMESE,
            RewriteMode.FIX_GRAMMAR_MEANING, RewriteMode.CONCISE, RewriteMode.TRANSLATE_VI_EN));

    public static final List<RewriteMode> modeOrderTertiary = orderModes(CollectionsKt.listOf(
            RewriteMode.FIX_GRAMMAR_MEANING, RewriteMode.CONCISE, RewriteMode.TRANSLATE_VI_EN,
            RewriteMode.POLITE_VIETNAMESE, RewriteMode.NATURAL_WORK_ENGLISH));

    public static final List<RewriteMode> modeOrderFallback = orderModes(CollectionsKt.listOf(
            RewriteMode.CONCISE, RewriteMode.FIX_GRAMMAR_MEANING,
            RewriteMode.NATURAL_WORK_ENGLISH, RewriteMode.TRANSLATE_VI_EN,
            RewriteMode.POLITE_VIETNAMESE));

    /**
     * The entries are lowercase ASCII with no Vietnamese diacritics, for example "khong" rather
     * than "không", so only text in that form matches them.
     */
    public static final Set<String> vietnameseStopWords = SetsKt.setOf(new String[]{
            "toi", "minh", "anh", "chao", "xin", "vang", "thua", "kinh", "chung", "nhau",
            "khong", "duoc", "chua", "nhung", "nguoi", "trong", "ngoai", "truoc", "cung",
            "voi", "cua", "cho", "khi", "neu", "thi", "nhu", "vay", "sao", "nao", "dau",
            "nhe", "nha", "nua", "nhat", "hoac", "giua", "duoi", "tren", "dang", "phai",
            "muon", "biet", "nhieu", "giup", "lam", "viec", "xong", "ngay", "hom", "tuan",
            "thang", "chieu", "trua", "khuya", "gio", "phut", "thoi", "gian", "bao", "cao",
            "lich", "nho", "xem", "noi", "nghe", "chut", "nhanh", "som", "sua", "phien",
            "mai", "xuong", "chinh", "xac", "giai", "quyet", "hoach", "hien", "trinh",
            "truong", "phong", "nhom", "tinh", "hinh", "chuyen", "khoan", "nghi", "phep",
            "dinh", "kem", "phan", "hoi", "nhan", "dong", "trao", "nhac", "gui", "cai"});

    public static final Set<String> vietnamesePronouns = d_2.x("em");

    /**
     * The entries are lowercase English words.
     */
    public static final Set<String> englishStopWords = SetsKt.setOf(new String[]{
            "and", "for", "with", "this", "from", "have", "has", "had", "will", "would",
            "could", "should", "please", "thanks", "thank", "hello", "dear", "regards",
            "your", "you", "our", "their", "about", "into", "before", "after", "between",
            "however", "because", "where", "which", "there", "these", "those", "been",
            "being", "were", "what", "when", "just", "also", "more", "some"});

    public static List<RewriteMode> orderModes(List<RewriteMode> modes) {
        List<RewriteMode> all = RewriteMode.ENTRIES;
        // Returns the shared allModes list rather than a new list.
        if (modes.isEmpty()) {
            return allModes;
        }
        // Both the seen array and the ordered list are sized from ENTRIES, so every ordinal fits
        // and ordered never needs to grow.
        boolean[] seen = new boolean[all.size()];
        ArrayList<RewriteMode> ordered = new ArrayList<>(all.size());
        for (RewriteMode mode : modes) {
            int ordinal = mode.ordinal();
            // The first occurrence wins. For example, [CONCISE, POLITE_VIETNAMESE, CONCISE] keeps
            // [CONCISE, POLITE_VIETNAMESE] and then takes the rest in declaration order.
            if (!seen[ordinal]) {
                seen[ordinal] = true;
                ordered.add(mode);
            }
        }
        // The modes that were left out are appended in enum declaration order, not in any order
        // the caller gives.
        for (RewriteMode add : all) {
            int ordinal = add.ordinal();
            if (!seen[ordinal]) {
                ordered.add(add);
            }
        }
        // Non-empty input always gets a new mutable ArrayList, unlike the empty case.
        return ordered;
    }
}
