/*
 * Value type for one settings search entry, holding a title, keywords, a section key, a setting
 * id, gate ids and resource ids. equals compares all seven fields. hashCode is built from the same
 * seven fields, so equal entries hash the same. toString lists every field in declaration order.
 */
package app.lorritec.keyboard;

import java.util.List;

public final class GeneratedSearchEntry {
    public final String title;
    public final List<String> keywords;
    public final String sectionKey;
    public final int titleRes;
    public final String settingId;
    public final List<String> gateIds;
    public final List<Integer> optionRes;

    public GeneratedSearchEntry(String title, List<String> keywords, String sectionKey, int titleRes, String settingId, List<String> gateIds, List<Integer> optionRes) {
        this.title = title;
        this.keywords = keywords;
        this.sectionKey = sectionKey;
        this.titleRes = titleRes;
        this.settingId = settingId;
        this.gateIds = gateIds;
        this.optionRes = optionRes;
    }

    public final List<String> getGateIds() {
        return gateIds;
    }

    public final List<String> getKeywords() {
        return keywords;
    }

    public final List<Integer> getOptionRes() {
        return optionRes;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GeneratedSearchEntry generatedSearchEntry)) {
            return false;
        }
        // String and list fields are compared by content, so lists with the same elements in the
        // same order count as equal.
        if (!this.title.equals(generatedSearchEntry.title)) {
            return false;
        }
        if (!this.keywords.equals(generatedSearchEntry.keywords)) {
            return false;
        }
        if (!this.sectionKey.equals(generatedSearchEntry.sectionKey)) {
            return false;
        }
        // The int resource id is compared by value.
        if (this.titleRes != generatedSearchEntry.titleRes) {
            return false;
        }
        if (!this.settingId.equals(generatedSearchEntry.settingId)) {
            return false;
        }
        if (!this.gateIds.equals(generatedSearchEntry.gateIds)) {
            return false;
        }
        if (!this.optionRes.equals(generatedSearchEntry.optionRes)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The title hash seeds a chain that passes the running value, with 31, through helpers in
        // field order: keywords, sectionKey, titleRes, settingId, then gateIds. The optionRes hash
        // is added last.
        int hashCode = this.title.hashCode();
        int hashCode2 = hashing.HashCombiner.combineString(ai.onnxruntime.b_2.b(this.keywords, hashCode * 31, 31), 31, this.sectionKey);
        int i = this.titleRes;
        return this.optionRes.hashCode() + ai.onnxruntime.b_2.b(this.gateIds, hashing.HashCombiner.combineString(app.textfield.HashUtils.combineInt(i, hashCode2, 31), 31, this.settingId), 31);
    }

    @Override
    public final String toString() {
        String str = this.title;
        List<String> list = this.keywords;
        String str2 = this.sectionKey;
        int i = this.titleRes;
        String str3 = this.settingId;
        List<String> list2 = this.gateIds;
        List<Integer> list3 = this.optionRes;
        StringBuilder sb = new StringBuilder("GeneratedSearchEntry(title=");
        sb.append(str);
        sb.append(", keywords=");
        sb.append(list);
        sb.append(", sectionKey=");
        sb.append(str2);
        sb.append(", titleRes=");
        sb.append(i);
        sb.append(", settingId=");
        sb.append(str3);
        sb.append(", gateIds=");
        sb.append(list2);
        sb.append(", optionRes=");
        sb.append(list3);
        sb.append(")");
        return sb.toString();
    }
}
