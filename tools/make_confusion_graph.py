#!/usr/bin/env python3
"""Makes src/main/assets/models/vi_confusion_graph.bin, the VCG1 syllable confusion graph that
app.vietnamese.ConfusionGraph reads (the sure-fix engine loads it through StartupProvider kind 3).

The syllables are those of the bundled Vietnamese word list dictionaries/vi_enhanced.json (word ->
frequency 0..255); each gets the weight byte round(-16 * ln(frequency / 256)), so ConfusionGraph
gives it the log-probability -weight / 16. A syllable is split as ConfusionGraph.parseSyllable does:
the initial before the first vowel, the rime after it, and the tone mark (0 none, 1 huyen, 2 sac,
3 hoi, 4 nga, 5 nang). The rimes listed are the syllables' own and their forms without vowel marks
(so that accentless typing parses); each rime's mark position is where the tone mark goes.
Rules (from, to, tone byte, score 1..255):
  initials: d -> đ, d <-> gi <-> r, ch <-> tr, s <-> x, l <-> n (regional and plain-keyboard slips);
  rimes: a rime without vowel marks -> each listed rime that folds to it ("oi" -> "ôi", "ơi");
  marks: no mark -> each of the five marks (tone byte 1: the tone left off), hoi <-> nga.
Layout (little-endian): "VCG1", u16 version 1, u16 flags 0, u32 file size, u32 CRC-32 of what
follows the 16-byte header; u16 initial count, u16 rime count, u32 syllable count, u16 initial,
rime and mark rule counts, u16 0; the initials (u8 length, UTF-8), the rimes (u8 length, UTF-8,
u8 mark position); the three rule tables (4 bytes a rule, sorted by from); the syllable keys
(u16 initial << 11 | rime << 3 | mark, ascending); one weight byte a syllable.
Run: python3 tools/make_confusion_graph.py
"""
import json, math, os, struct, unicodedata, zlib

ROOT = os.path.join(os.path.dirname(__file__), '..', 'src', 'main', 'assets')
VOWELS = "aăâeêioôơuưy"
FOLD = {"ă": "a", "â": "a", "ê": "e", "ô": "o", "ơ": "o", "ư": "u"}
# The tone marks as combining characters, in mark order 1..5.
MARKS = ["\u0300", "\u0301", "\u0309", "\u0303", "\u0323"]


def split_mark(word):
    """The word with its tone mark taken off, and the mark (0..5)."""
    out, mark = [], 0
    for ch in unicodedata.normalize("NFD", word.lower()):
        if ch in MARKS:
            mark = MARKS.index(ch) + 1
        else:
            out.append(ch)
    return unicodedata.normalize("NFC", "".join(out)), mark


def split_syllable(text):
    split = next(i for i, c in enumerate(text) if c in VOWELS)
    initial, rime = text[:split], text[split:]
    if initial == "g" and rime[0] == "i":
        initial = "gi"
        if len(rime) > 1 and rime[1] in VOWELS and rime[1] != "ê":
            rime = rime[1:]
    elif initial == "q" and rime[0] == "u" and len(rime) > 1:
        initial, rime = "qu", rime[1:]
    return initial, rime


def mark_position(rime):
    """Where the tone mark goes: on ơ of ươ, else on the last marked vowel (ă â ê ô ơ ư), else on
    the last vowel before a final consonant, else the middle of three vowels or the first of two."""
    if "ươ" in rime:
        return rime.index("ơ")
    marked = [i for i, c in enumerate(rime) if c in "ăâêôơư"]
    if marked:
        return marked[-1]
    vowels = [i for i, c in enumerate(rime) if c in VOWELS]
    if vowels[-1] != len(rime) - 1:
        return vowels[-1]
    return vowels[1] if len(vowels) == 3 else vowels[0]


def fold(rime):
    return "".join(FOLD.get(c, c) for c in rime)


words = json.load(open(os.path.join(ROOT, 'dictionaries', 'vi_enhanced.json'), encoding='utf-8'))
syllables = {}
for word, freq in words.items():
    text, mark = split_mark(word)
    if " " in text or not any(c in VOWELS for c in text):
        continue
    initial, rime = split_syllable(text)
    syllables[(initial, rime, mark)] = round(-16 * math.log(max(1, min(255, freq)) / 256))

initial_pairs = [("d", "đ", 200), ("d", "gi", 60), ("gi", "d", 60), ("d", "r", 40), ("r", "d", 40),
                 ("gi", "r", 40), ("r", "gi", 40), ("ch", "tr", 60), ("tr", "ch", 60),
                 ("s", "x", 60), ("x", "s", 60), ("l", "n", 40), ("n", "l", 40)]
initials = sorted({s[0] for s in syllables} | {p[0] for p in initial_pairs} | {p[1] for p in initial_pairs})
rimes = sorted({s[1] for s in syllables} | {fold(s[1]) for s in syllables})
assert len(initials) < 33 and len(rimes) < 257
ini = {s: i for i, s in enumerate(initials)}
rim = {s: i for i, s in enumerate(rimes)}

initial_rules = sorted((ini[a], ini[b], 0, score) for a, b, score in initial_pairs)
rime_rules = sorted({(rim[fold(r)], rim[r], 0, 200) for r in rimes if fold(r) != r})
mark_rules = sorted([(0, m, 1, 200) for m in range(1, 6)] + [(3, 4, 0, 150), (4, 3, 0, 150)])

keys = sorted((ini[i] << 11 | rim[r] << 3 | m, w) for (i, r, m), w in syllables.items())
body = struct.pack('<HHIHHHH', len(initials), len(rimes), len(keys), len(initial_rules), len(rime_rules),
                   len(mark_rules), 0)
for s in initials:
    b = s.encode('utf-8')
    body += bytes([len(b)]) + b
for s in rimes:
    b = s.encode('utf-8')
    body += bytes([len(b)]) + b + bytes([mark_position(s)])
for table in (initial_rules, rime_rules, mark_rules):
    body += b''.join(bytes(rule) for rule in table)
body += b''.join(struct.pack('<H', k) for k, _ in keys)
body += bytes(min(255, w) for _, w in keys)
data = struct.pack('<4sHHII', b'VCG1', 1, 0, 16 + len(body), zlib.crc32(body)) + body
os.makedirs(os.path.join(ROOT, 'models'), exist_ok=True)
with open(os.path.join(ROOT, 'models', 'vi_confusion_graph.bin'), 'wb') as f:
    f.write(data)
print(len(keys), "syllables,", len(data), "bytes")
