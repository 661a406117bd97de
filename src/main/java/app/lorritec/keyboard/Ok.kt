/*
 * Ok puts several unrelated one-argument operations behind the Kotlin function type (Any?) -> Any?
 * and picks one by the action code fixed at construction. The caller must pass an argument of the
 * type the chosen branch casts to, or a ClassCastException is thrown. Callers cast the Any? result
 * back themselves.
 */
package app.lorritec.keyboard

import android.content.Context
import android.widget.TextView
import content.ContentBuilder
import content.ContentSetup
import java.util.ArrayList
import java.util.Collections
import org.json.JSONObject

class Ok(
	@JvmField
	val action: Int,
) : (Any?) -> Any? {
	override fun invoke(arg: Any?): Any? {
		when (action) {
			0 -> {
				val ev = arg as WordPredictor.WordCandidate
				return WordPredictor.topCandidateSelector(ev)
			}

			1 -> {
				ContentSetup.configure(arg as ContentBuilder)
				return Unit
			}

			2 -> {
				return DictionaryManager.clear(arg as Set<*>)
			}

			3 -> {
				val jsonString = arg as String

				// Parse JSON
				val root = JSONObject(jsonString)
				// Doubling the key count presizes the map so that, at the default 0.75 load
				// factor, filling it needs no rehash.
				val map = LinkedHashMap<String, MutableList<ContractionManager.ContractionEntry>>(root.length() * 2)

				// Iterate through each base word
				for (baseWord in root.keys()) {
					val contractionsArray = root.getJSONArray(baseWord)
					val entries = mutableListOf<ContractionManager.ContractionEntry>()

					// Parse each contraction for this base word
					for (i in 0 until contractionsArray.length()) {
						val obj = contractionsArray.getJSONObject(i)
						// A missing "frequency" field gives a null frequency rather than an
						// exception.
						val frequency = if (obj.has("frequency")) obj.getInt("frequency") else null

						entries.add(
							ContractionManager.ContractionEntry(
								obj.getString("contraction").lowercase(),
								frequency
							)
						)
					}

					// Store with lowercase key; base words differing only in case share one list
					map.getOrPut(baseWord.lowercase()) { mutableListOf() }.addAll(entries)
				}

				val result = LinkedHashMap<String, List<ContractionManager.ContractionEntry>>(map.size * 2)
				for ((key, value) in map) {
					// Each list is copied before being wrapped, so the returned lists are detached
					// from the mutable ones built above.
					result[key] = Collections.unmodifiableList(ArrayList(value))
				}
				return Collections.unmodifiableMap(result)
			}

			4 -> {
				ContentSetup.configure(arg as ContentBuilder)
				return Unit
			}

			5 -> {
				val it_1 = arg as String
				val words: List<String> = WordListHolder.words
				return false
			}

			6 -> {
				val it_3 = arg as Context
				return TextView(it_3)
			}

			7 -> {
				val it_6 = arg as String
				return it_6.replace(' ', '\u00a0')
			}

			8 -> {
				ContentSetup.configure(arg as ContentBuilder)
				return Unit
			}

			9 -> {
				val it_5 = arg as String
				val table: LinkedHashMap<*, *> = LookupTable.map
				return false
			}

			else -> {
				val it = arg as DictionaryWord
				// Negating means an ascending sort on this value puts higher frequencies first: 50
				// becomes -50 and sorts before 10, which becomes -10.
				return -it.frequency
			}
		}
	}
}
