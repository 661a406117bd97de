#!/usr/bin/env python3
"""Makes src/main/assets/dictionaries/en_enhanced.bin, the CKDT V2 dictionary that CkdtLoader reads, from the
bundled word list en_enhanced.json (word -> frequency 0..255): rank = 255 - frequency, 0 the most frequent.

Layout (little-endian): a 48-byte header (magic "CKDT", version 2, 4 unused bytes, word count, offset of the
records = 48, zeros), then one record a word: u16 byte length, the UTF-8 bytes, one rank byte.
Run: python3 tools/make_ckdt.py
"""
import json, os, struct

DIR = os.path.join(os.path.dirname(__file__), '..', 'src', 'main', 'assets', 'dictionaries')
words = json.load(open(os.path.join(DIR, 'en_enhanced.json'), encoding='utf-8'))
ranked = sorted(((255 - max(0, min(255, f)), w) for w, f in words.items()), key=lambda e: e[0])
body = b''.join(struct.pack('<H', len(w.encode('utf-8'))) + w.encode('utf-8') + bytes([r]) for r, w in ranked)
header = struct.pack('<4sIIII', b'CKDT', 2, 0, len(ranked), 48).ljust(48, b'\0')
with open(os.path.join(DIR, 'en_enhanced.bin'), 'wb') as f:
    f.write(header + body)
