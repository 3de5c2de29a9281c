#!/usr/bin/env python3
"""Rewrites a copy of a res/ folder into what Debian's aapt (Android 10) reads (see BUILD-NOTES)."""
import os, re, sys

root = sys.argv[1]
nav = os.path.join(root, "navigation")
if os.path.isdir(nav):  # aapt knows no res/navigation: graphs go to res/xml
    os.makedirs(os.path.join(root, "xml"), exist_ok=True)
    for f in os.listdir(nav):
        os.rename(os.path.join(nav, f), os.path.join(root, "xml", f))
    os.rmdir(nav)

macros = {}
files = []
for d, _, fs in os.walk(root):
    for f in fs:
        if f.endswith(".xml"):
            files.append(os.path.join(d, f))
for p in files:
    if os.path.basename(os.path.dirname(p)).startswith("values"):
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(p, encoding="utf-8").read()):
            macros[m.group(1)] = m.group(2).strip()

def styleable(m):
    seen, out = set(), []
    for a in re.finditer(r'<attr\b[^>]*?(/>|>.*?</attr>)', m.group(2), re.S):
        t = a.group(0)
        n = re.search(r'name="([^"]+)"', t).group(1)
        if n in seen:
            continue
        seen.add(n)
        if n.startswith("android:"):
            t = re.sub(r'\s+format="[^"]*"', "", t)
        out.append(t)
    return m.group(1) + "\n".join(out) + "</declare-styleable>"

for p in files:
    s = open(p, encoding="utf-8").read()
    o = s
    values = os.path.basename(os.path.dirname(p)).startswith("values")
    s = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), s)
    s = s.replace("@navigation/", "@xml/")
    if values:
        s = re.sub(r'<macro name="[^"]+">[^<]*</macro>', "", s)
        s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
        s = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', s)
        s = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', s)
        s = re.sub(r'(<declare-styleable[^>]*>)(.*?)</declare-styleable>', styleable, s, flags=re.S)
        s = s.replace('name="android:lStar"', 'name="lStarCompat" format="float"')
    else:
        s = s.replace('"@id/', '"@+id/')
    if "android:lStar" in s:
        s = s.replace("android:lStar", "lStarCompat:lStar")
        s = re.sub(r'(<\w+)', r'\1 xmlns:lStarCompat="http://schemas.android.com/apk/res-auto"', s, count=1)
        s = s.replace("lStarCompat:lStar", "lStarCompat:lStarCompat")
    if s != o:
        open(p, "w", encoding="utf-8").write(s)
