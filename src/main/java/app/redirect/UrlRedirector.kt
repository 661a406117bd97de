/*
 * Finds http and https URLs inside free text and rewrites each one through every provider whose
 * pattern matches it. A provider can follow redirections, delete raw matches and strip query
 * parameters. Query rules are compiled once, per provider, at construction. Unchanged URLs are
 * left as they are, and the output is built lazily, only when at least one URL changes.
 */
package app.redirect

import java.net.URLDecoder
import java.util.regex.Pattern

class UrlRedirector(private val config: RedirectConfig) : UrlRewriter {
    // Query parameter rules per provider, anchored to the whole parameter name; invalid rules are skipped
    private val rulesByProvider = config.providers.values
        .associateWithTo(linkedMapOf()) { provider ->
        provider.rules.mapNotNull { rule ->
            try {
                // The non-capturing group keeps alternation inside the anchors, so "a|b" becomes
                // ^(?:a|b)$ rather than matching "a" as a prefix.
                Regex("^(?:$rule)$")
            } catch (e: Exception) {
                null
            }
        }
    }

    override fun redirect(url: String): String {
        if (config.providers.isEmpty() || url.isEmpty()) return url
        
        val matcher = URL_PATTERN.matcher(url)
        var changed = false
        var lastEnd = 0
        var result: StringBuilder? = null
        
        while (matcher.find()) {
            val start = matcher.start()
            var end = matcher.end()

            // Spans longer than 8192 characters are skipped and stay unchanged in the output.
            if (end - start > 8192) continue

            // Drop trailing punctuation that most likely belongs to the surrounding text
            val protocolEnd = matcher.end(1)
            while (end > protocolEnd && ".,;:!?)\"".contains(url[end - 1])) {
                end--
            }
            if (end - protocolEnd < 2) continue

            val originalUrl = url.substring(start, end)
            var processedUrl = originalUrl

            // Providers run in map order, and each one sees the URL as rewritten by the previous
            // ones.
            for (provider in config.providers.values) {
                if (provider.urlPattern.matches(processedUrl)) {
                    // A matching exception skips only this provider.
                    if (provider.exceptions.isNotEmpty() && provider.exceptions.any { it.matches(processedUrl) }) continue
                    
                    // A complete provider leaves the URL unchanged in this method.
                    if (!provider.completeProvider) {
                        for (rule in provider.redirections) {
                            val findResult = rule.pattern.find(processedUrl) ?: continue
                            val replacement = rule.replacement
                            if (replacement != null) {
                                // replaceFirst uses Java replacement syntax, so "$1" inserts group
                                // 1, and only the first match is replaced.
                                processedUrl = rule.pattern.toPattern().matcher(processedUrl).replaceFirst(replacement)
                            } else {
                                // Without a replacement the first group holds the target URL, decoded up to five times
                                val targetGroup = findResult.groupValues.getOrNull(1)?.takeIf { it.isNotEmpty() }
                                if (targetGroup != null) {
                                    var decoded: String = targetGroup
                                    var iter = 0
                                    while (iter < 5) {
                                        try {
                                            // "+" is escaped first so that decoding keeps a
                                            // literal plus instead of turning it into a space; for
                                            // example "https%253A" becomes "https%3A", then
                                            // "https:".
                                            val nextDecoded = URLDecoder.decode(decoded.replace("+", "%2B"), "UTF-8")
                                            // Decoding stops as soon as a pass makes no change.
                                            if (nextDecoded == decoded) break
                                            decoded = nextDecoded
                                            iter++
                                        } catch (e: Exception) {
                                            // A malformed escape discards all partial decoding and
                                            // keeps the raw group.
                                            decoded = targetGroup
                                            break
                                        }
                                    }
                                    processedUrl = decoded
                                }
                            }
                        }
                        
                        for (rawRule in provider.rawRules) {
                            // Each raw rule deletes every match, anywhere in the URL.
                            processedUrl = rawRule.replace(processedUrl, "")
                        }
                        
                        val qRegexes = rulesByProvider[provider] ?: emptyList()
                        if (qRegexes.isNotEmpty()) {
                            // The "?" is searched for only before "#", so a "?" inside the
                            // fragment does not start a query.
                            var qMark = processedUrl.substringBefore('#').indexOf('?')
                            if (qMark >= 0) {
                                var hMark = processedUrl.indexOf('#', qMark)
                                val hash = if (hMark >= 0) processedUrl.substring(hMark) else ""
                                var baseUrl = if (hMark >= 0) processedUrl.substring(0, hMark) else processedUrl
                                
                                // The index is found again in baseUrl; it is the same value,
                                // because baseUrl is a prefix that ends before "#".
                                qMark = baseUrl.indexOf('?')
                                val base = baseUrl.substring(0, qMark)
                                val query = baseUrl.substring(qMark + 1)
                                
                                // Keep only named parameters that no rule of the provider matches
                                val allowedParams = query.split('&').filter { param ->
                                    val key = param.substringBefore('=')
                                    // Parameters with an empty name, as in "&&" or "=x", are
                                    // always dropped.
                                    if (key.isEmpty()) return@filter false
                                    // The rules are anchored, so containsMatchIn tests the whole
                                    // name; the rule "utm_.*" removes "utm_source" but not
                                    // "xutm_source".
                                    !(qRegexes.isNotEmpty() && qRegexes.any { it.containsMatchIn(key) })
                                }
                                
                                processedUrl = if (allowedParams.isEmpty()) {
                                    base + hash
                                } else {
                                    "$base?" + allowedParams.joinToString("&") + hash
                                }
                            }
                        }
                    }
                }
            }
            
            // The builder is created only on the first change, and its size is reserved from the
            // input length.
            if (processedUrl != originalUrl) {
                if (result == null) {
                    result = StringBuilder(url.length)
                }
                // This copies the text between the previous URL and this one, then appends the
                // rewritten URL.
                result.append(url, lastEnd, start).append(processedUrl)
                lastEnd = end
                changed = true
            }
        }
        
        if (!changed) return url
        // The text after the last changed URL, including any trailing punctuation removed from it,
        // is appended unchanged.
        return result!!.append(url, lastEnd, url.length).toString()
    }

    companion object {
        /**
         * Group 1 captures the scheme, whose end bounds the punctuation trim; the possessive
         * quantifier consumes everything up to whitespace or an angle bracket without
         * backtracking.
         */
        private val URL_PATTERN = Pattern.compile("(https?://)[^\\s<>]++")
    }
}
