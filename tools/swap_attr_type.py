#!/usr/bin/env python3
"""Moves the app's attr resources from type id 0x01 to 0x04 after aapt has run.

The code uses attr ids 0x7f04xxxx (attr was the fourth type of the original build), but
Debian's aapt (aapt1) insists that attr be the first type (0x01) of a package. So
res/values/public.xml pins the attrs to 0x7f01xxxx with the entry numbers the code uses, and
this script swaps type ids 0x01 and 0x04 of package 0x7f everywhere they occur: in
resources.arsc and the compiled XML files of the resource package, and in the generated R.java.

usage: swap_attr_type.py RESOURCES_AP_ R_JAVA
"""
import re
import struct
import sys
import zipfile

A, B = 0x01, 0x04
REF_TYPES = (0x01, 0x02, 0x07, 0x08)  # reference, attribute, dynamic reference, dynamic attribute


def swap_id(v):
    if (v >> 24) == 0x7f and ((v >> 16) & 0xff) in (A, B):
        t = B if ((v >> 16) & 0xff) == A else A
        return (v & 0xff00ffff) | (t << 16)
    return v


def patch_u32(buf, off):
    v = struct.unpack_from('<I', buf, off)[0]
    struct.pack_into('<I', buf, off, swap_id(v))


def patch_value(buf, off):
    """Res_value at off: size(2) res0(1) dataType(1) data(4)."""
    if buf[off + 3] in REF_TYPES:
        patch_u32(buf, off + 4)


def patch_arsc(buf):
    _, hsize, _ = struct.unpack_from('<HHI', buf, 0)
    off = hsize
    while off < len(buf):
        ctype, chsize, csize = struct.unpack_from('<HHI', buf, off)
        if ctype == 0x0200:
            patch_package(buf, off, chsize, csize)
        off += csize


def patch_package(buf, base, hsize, size):
    pkg_id = struct.unpack_from('<I', buf, base + 8)[0]
    if pkg_id != 0x7f:
        return
    type_strings = struct.unpack_from('<I', buf, base + 8 + 4 + 256)[0]
    # Swap the names of types A and B in the type string pool (offsets of strings A-1 and B-1).
    sp = base + type_strings
    _, sp_hsize, _, count = struct.unpack_from('<HHII', buf, sp)
    if count >= B:
        oa, ob = sp + sp_hsize + 4 * (A - 1), sp + sp_hsize + 4 * (B - 1)
        va, vb = struct.unpack_from('<I', buf, oa)[0], struct.unpack_from('<I', buf, ob)[0]
        struct.pack_into('<I', buf, oa, vb)
        struct.pack_into('<I', buf, ob, va)
    off = base + hsize
    end = base + size
    while off < end:
        ctype, chsize, csize = struct.unpack_from('<HHI', buf, off)
        if ctype in (0x0201, 0x0202):
            tid = buf[off + 8]
            if tid in (A, B):
                buf[off + 8] = B if tid == A else A
        if ctype == 0x0201:
            patch_type(buf, off, chsize)
        off += csize


def patch_type(buf, off, hsize):
    flags = buf[off + 9]
    entry_count, entries_start = struct.unpack_from('<II', buf, off + 12)
    sparse = flags & 0x01
    for i in range(entry_count):
        if sparse:
            o = struct.unpack_from('<H', buf, off + hsize + 4 * i + 2)[0] * 4
        else:
            o = struct.unpack_from('<I', buf, off + hsize + 4 * i)[0]
            if o == 0xffffffff:
                continue
        e = off + entries_start + o
        esize, eflags = struct.unpack_from('<HH', buf, e)
        if eflags & 0x0001:  # complex: ResTable_map_entry
            patch_u32(buf, e + 8)  # parent
            count = struct.unpack_from('<I', buf, e + 12)[0]
            m = e + esize
            for _ in range(count):
                patch_u32(buf, m)  # name (attr id)
                patch_value(buf, m + 4)
                m += 12
        else:
            patch_value(buf, e + esize)


def patch_xml(buf):
    ctype, hsize, size = struct.unpack_from('<HHI', buf, 0)
    if ctype != 0x0003:
        return False
    off = hsize
    while off < size:
        ctype, chsize, csize = struct.unpack_from('<HHI', buf, off)
        if ctype == 0x0180:  # resource map
            for o in range(off + chsize, off + csize, 4):
                patch_u32(buf, o)
        elif ctype == 0x0102:  # start element
            ext = off + chsize
            astart, asize, acount = struct.unpack_from('<HHH', buf, ext + 8)
            for i in range(acount):
                patch_value(buf, ext + astart + i * asize + 12)
        elif ctype == 0x0104:  # CDATA
            patch_value(buf, off + chsize + 4)
        off += csize
    return True


def patch_ap(path):
    with zipfile.ZipFile(path) as zin:
        items = [(info, zin.read(info.filename)) for info in zin.infolist()]
    with zipfile.ZipFile(path, 'w') as zout:
        for info, data in items:
            if info.filename == 'resources.arsc':
                data = bytearray(data)
                patch_arsc(data)
            elif info.filename.endswith('.xml'):
                data = bytearray(data)
                if not patch_xml(data):
                    data = bytes(data)
            zout.writestr(info, bytes(data))


def patch_r(path):
    text = open(path, encoding='utf-8').read()
    def repl(m):
        return '0x%08x' % swap_id(int(m.group(0), 16))
    text = re.sub(r'0x7f0[14][0-9a-fA-F]{4}\b', repl, text)
    open(path, 'w', encoding='utf-8').write(text)


if __name__ == '__main__':
    patch_ap(sys.argv[1])
    patch_r(sys.argv[2])
