#!/usr/bin/env python3
"""Rewrites an unzipped AAR's res so that Debian's aapt (Android 10) reads it.
fix_aar_res.py AAR_DIR      patches AAR_DIR/res in place
fix_aar_res.py --ids RES OUT  declares every @+id of RES's layouts, menus and xml in OUT/values/zz_aapt1_ids.xml"""
import os, re, sys

def plus_ids(res):
    ids = set()
    for root, _, files in os.walk(res):
        if os.path.basename(root).startswith('values'):
            continue
        for f in files:
            if f.endswith('.xml'):
                ids.update(re.findall(r'@\+id/([A-Za-z0-9_]+)', open(os.path.join(root, f), encoding='utf-8').read()))
    return ids

def write_ids(ids, out):
    os.makedirs(os.path.join(out, 'values'), exist_ok=True)
    with open(os.path.join(out, 'values', 'zz_aapt1_ids.xml'), 'w', encoding='utf-8') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        f.writelines('  <item type="id" name="%s"/>\n' % i for i in sorted(ids))
        f.write('</resources>\n')

def patch(aar):
    res = os.path.join(aar, 'res')
    if not os.path.isdir(res):
        return
    for root, _, files in os.walk(res):
        for f in files:
            if not f.endswith('.xml'):
                continue
            p = os.path.join(root, f)
            s = t = open(p, encoding='utf-8').read()
            t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
            t = re.sub(r'<attr [^>]*name="android:[^"]+"[^>]*>',
                       lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), t)
            if t != s:
                open(p, 'w', encoding='utf-8').write(t)
    ids = plus_ids(res)
    if ids:
        write_ids(ids, res)

if __name__ == '__main__':
    if sys.argv[1] == '--ids':
        write_ids(plus_ids(sys.argv[2]) if os.path.isdir(sys.argv[2]) else set(), sys.argv[3])
    else:
        patch(sys.argv[1])
