package app.lorritec.keyboard

/**
 * The compose sequences, as the state machine [ComposeKey] walks: state 0 is the compose key. At a
 * state s, states[s] is its header (0 for a state that waits for more keys, 0xFFFF for a result
 * that is a named key written after it, else the resulting char) and edges[s] the length of its
 * block; the sorted keys leaving it are states[s+1 .. s+edges[s]-1], and edges at a key's index
 * is the state it leads to.
 */
object ComposeKeyData {
    /** Sequence typed after the compose key, and what it gives. */
    private val SEQUENCES: Map<String, String> = linkedMapOf(
        "'a" to "á", "'e" to "é", "'i" to "í", "'o" to "ó", "'u" to "ú", "'y" to "ý", "'c" to "ć", "'n" to "ń",
        "'A" to "Á", "'E" to "É", "'I" to "Í", "'O" to "Ó", "'U" to "Ú",
        "`a" to "à", "`e" to "è", "`i" to "ì", "`o" to "ò", "`u" to "ù",
        "`A" to "À", "`E" to "È", "`I" to "Ì", "`O" to "Ò", "`U" to "Ù",
        "^a" to "â", "^e" to "ê", "^i" to "î", "^o" to "ô", "^u" to "û",
        "^A" to "Â", "^E" to "Ê", "^I" to "Î", "^O" to "Ô", "^U" to "Û",
        "\"a" to "ä", "\"e" to "ë", "\"i" to "ï", "\"o" to "ö", "\"u" to "ü", "\"y" to "ÿ",
        "\"A" to "Ä", "\"E" to "Ë", "\"I" to "Ï", "\"O" to "Ö", "\"U" to "Ü",
        "~a" to "ã", "~n" to "ñ", "~o" to "õ", "~A" to "Ã", "~N" to "Ñ", "~O" to "Õ",
        ",c" to "ç", ",C" to "Ç", "oa" to "å", "oA" to "Å", "ae" to "æ", "AE" to "Æ", "oe" to "œ", "OE" to "Œ",
        "ss" to "ß", "/o" to "ø", "/O" to "Ø", "-d" to "đ", "-D" to "Đ",
        "=e" to "€", "=L" to "£", "=Y" to "¥", "oc" to "©", "or" to "®", "tm" to "™",
        "12" to "½", "14" to "¼", "34" to "¾", "+-" to "±", "xx" to "×", "-:" to "÷",
        "<<" to "«", ">>" to "»", "!!" to "¡", "??" to "¿", "..." to "…", "--" to "–", "-m" to "—",
        "sm" to "shift", "cl" to "capslock",
    )

    val states: CharArray
    val edges: IntArray

    init {
        // A trie of the sequences, laid out block by block
        class Node {
            val next = java.util.TreeMap<Char, Node>()
            var result: String? = null
        }
        val root = Node()
        for ((seq, result) in SEQUENCES) {
            var n = root
            for (c in seq) n = n.next.getOrPut(c) { Node() }
            n.result = result
        }
        val s = StringBuilder()
        val e = ArrayList<Int>()
        fun emit(n: Node): Int {
            val at = s.length
            val r = n.result
            // A node with a result ends the sequence there, even when longer sequences go on
            if (r != null) {
                if (r.length == 1) { s.append(r[0]); e.add(1) }
                else { s.append('\uFFFF'); s.append(r); e.add(r.length + 1); repeat(r.length) { e.add(0) } }
                return at
            }
            s.append('\u0000'); e.add(n.next.size + 1)
            val keys = n.next.keys.toList()
            for (k in keys) { s.append(k); e.add(0) }
            for ((i, k) in keys.withIndex()) e[at + 1 + i] = emit(n.next.getValue(k))
            return at
        }
        emit(root)
        states = s.toString().toCharArray()
        edges = e.toIntArray()
    }
}
