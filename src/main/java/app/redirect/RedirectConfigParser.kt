package app.redirect

import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads link cleaning rules in the ClearURLs form: {"providers": {name: {"urlPattern",
 * "completeProvider", "rules", "rawRules", "referralMarketing", "exceptions", "redirections"}}}.
 * A redirection is a pattern whose first group is the target URL, or an object with "pattern"
 * and "replacement". Referral rules count as rules. A bad pattern throws, so a broken file is
 * reported rather than half read.
 */
object RedirectConfigParser {
    @JvmStatic
    fun parse(text: String): RedirectConfig {
        val root = JSONObject(text)
        val providers = root.optJSONObject("providers") ?: JSONObject()
        val out = LinkedHashMap<String, Provider>()
        for (name in providers.keys()) {
            val p = providers.getJSONObject(name)
            out[name] = Provider(
                urlPattern = Regex(p.getString("urlPattern"), RegexOption.IGNORE_CASE),
                rules = strings(p.optJSONArray("rules")) + strings(p.optJSONArray("referralMarketing")),
                rawRules = strings(p.optJSONArray("rawRules")).map { Regex(it, RegexOption.IGNORE_CASE) },
                redirections = redirections(p.optJSONArray("redirections")),
                exceptions = strings(p.optJSONArray("exceptions")).map { Regex(it, RegexOption.IGNORE_CASE) },
                completeProvider = p.optBoolean("completeProvider", false),
            )
        }
        return RedirectConfig(out)
    }

    private fun strings(array: JSONArray?): List<String> =
        if (array == null) emptyList() else List(array.length()) { array.getString(it) }

    private fun redirections(array: JSONArray?): List<RedirectionRule> {
        if (array == null) return emptyList()
        return List(array.length()) { i ->
            val item = array.get(i)
            if (item is JSONObject) {
                RedirectionRule(
                    Regex(item.getString("pattern"), RegexOption.IGNORE_CASE),
                    if (item.has("replacement")) item.getString("replacement") else null,
                )
            } else {
                RedirectionRule(Regex(item.toString(), RegexOption.IGNORE_CASE), null)
            }
        }
    }
}
