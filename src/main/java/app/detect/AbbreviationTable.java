/*
 * Holds a fixed lookup of lowercase chat abbreviations to one or more expansions, the length of
 * the longest key, and a small set of trigger words. All three are built once in the static
 * initializer and exposed as public constants. The longest-key length lets a scanner bound how
 * many characters it must consider for a match.
 */
package app.detect;

import kotlin.collections.SetsKt;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/** Vietnamese chat abbreviations mapped to their possible expansions. */
public final class AbbreviationTable {
    /**
     * Keys with several expansions, such as "ck" with three, keep their list order; "dc" and "đc",
     * like "dt" and "đt", map to the same values, so lookups with and without the stroked d behave
     * alike.
     */
    public static final Map<String, List<String>> ABBREVIATIONS;
    public static final int MAX_KEY_LENGTH;
    public static final Set<String> ACTION_WORDS;

    static {
        ABBREVIATIONS = MapsKt.mapOf(new Pair[]{
            new Pair("kcg", CollectionsKt.listOf("không có gì")),
            new Pair("ksd", CollectionsKt.listOf("không sao đâu")),
            new Pair("hnay", CollectionsKt.listOf("hôm nay")),
            new Pair("hqua", CollectionsKt.listOf("hôm qua")),
            new Pair("cty", CollectionsKt.listOf("công ty")),
            new Pair("sdt", CollectionsKt.listOf("số điện thoại")),
            new Pair("stk", CollectionsKt.listOf("số tài khoản")),
            new Pair("cmsn", CollectionsKt.listOf("chúc mừng sinh nhật")),
            new Pair("ntn", CollectionsKt.listOf("như thế nào")),
            new Pair("ko", CollectionsKt.listOf("không")),
            new Pair("khg", CollectionsKt.listOf("không")),
            new Pair("mn", CollectionsKt.listOf("mọi người")),
            new Pair("mng", CollectionsKt.listOf("mọi người")),
            new Pair("ngta", CollectionsKt.listOf("người ta")),
            new Pair("đc", CollectionsKt.listOf(new String[]{"được", "địa chỉ"})),
            new Pair("dc", CollectionsKt.listOf(new String[]{"được", "địa chỉ"})),
            new Pair("ck", CollectionsKt.listOf(new String[]{"chuyển khoản", "chồng", "chứng khoán"})),
            new Pair("dt", CollectionsKt.listOf("điện thoại")),
            new Pair("đt", CollectionsKt.listOf("điện thoại")),
            new Pair("bt", CollectionsKt.listOf("bình thường")),
            new Pair("cv", CollectionsKt.listOf("công việc")),
            new Pair("ae", CollectionsKt.listOf("anh em")),
            new Pair("tks", CollectionsKt.listOf("cảm ơn")),
            new Pair("t2", CollectionsKt.listOf("thứ Hai")),
            new Pair("t3", CollectionsKt.listOf("thứ Ba")),
            new Pair("t4", CollectionsKt.listOf("thứ Tư")),
            new Pair("t5", CollectionsKt.listOf("thứ Năm")),
            new Pair("t6", CollectionsKt.listOf("thứ Sáu")),
            new Pair("t7", CollectionsKt.listOf("thứ Bảy")),
            new Pair("cn", CollectionsKt.listOf("Chủ Nhật"))
        });
        // Takes the maximum String.length() over all keys; with the table above the result is 4,
        // from keys such as "hnay", "cmsn" and "ngta".
        Iterator it = ABBREVIATIONS.keySet().iterator();
        if (!it.hasNext()) {
            throw new NoSuchElementException();
        }
        int maxLength = ((String) it.next()).length();
        while (it.hasNext()) {
            int length = ((String) it.next()).length();
            if (maxLength < length) {
                maxLength = length;
            }
        }
        MAX_KEY_LENGTH = maxLength;
        // A plain set, so membership checks are exact string matches with no case folding.
        ACTION_WORDS = SetsKt.setOf(new String[]{"gửi", "nhắn", "số"});
    }
}
