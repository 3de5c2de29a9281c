#!/usr/bin/env python3
"""Computes the flat dependency list of pom.xml from Maven Central's POMs.

Maven cannot mediate AndroidX's exact ranges ([1.7.1]) nor Material's AAR
dependencies listed without <type>, so every library of the app is listed
flat, with its type, highest version winning.  Run only when versions change:
    python3 build/deps.py > /tmp/deps.xml   (then paste between the markers)
"""
import re, sys, urllib.request, xml.etree.ElementTree as ET

CENTRAL = "https://repo.maven.apache.org/maven2/"
ROOTS = """
androidx.appcompat:appcompat:1.7.1
com.google.android.material:material:1.12.0
androidx.core:core-ktx:1.15.0
androidx.activity:activity-ktx:1.10.1
androidx.fragment:fragment-ktx:1.8.9
androidx.navigation:navigation-fragment-ktx:2.9.5
androidx.navigation:navigation-ui-ktx:2.9.5
androidx.constraintlayout:constraintlayout:2.2.1
androidx.recyclerview:recyclerview:1.4.0
androidx.viewpager2:viewpager2:1.1.0
androidx.lifecycle:lifecycle-viewmodel-ktx:2.10.0
androidx.lifecycle:lifecycle-runtime-ktx:2.10.0
androidx.lifecycle:lifecycle-livedata-ktx:2.10.0
androidx.work:work-runtime-ktx:2.10.0
androidx.datastore:datastore-preferences:1.1.7
org.jetbrains.kotlinx:kotlinx-coroutines-android:1.9.0
org.jetbrains.kotlin:kotlin-stdlib:2.1.21
com.google.dagger:hilt-android:2.48.1
androidx.media3:media3-exoplayer:1.4.1
com.guolindev.permissionx:permissionx:1.7.1
com.google.code.gson:gson:2.11.0
net.jthink:jaudiotagger:3.0.1
org.gagravarr:vorbis-java-core:0.8
org.jcodec:jcodec:0.2.5
io.github.jaredmdobson:concentus:1.0.2
javax.inject:javax.inject:1
""".split()
NS = "{http://maven.apache.org/POM/4.0.0}"
cache = {}

def get(url):
    print("GET", url, file=sys.stderr) if "-v" in sys.argv else None
    with urllib.request.urlopen(url, timeout=60) as r:
        return r.read()

def exists(url):
    try:
        urllib.request.urlopen(urllib.request.Request(url, method="HEAD"), timeout=60)
        return True
    except Exception:
        return False

def path(g, a, v, ext):
    return f"{CENTRAL}{g.replace('.', '/')}/{a}/{v}/{a}-{v}.{ext}"

def t(e, name):
    x = e.find(NS + name)
    return x.text.strip() if x is not None and x.text else None

def pom(g, a, v):
    key = (g, a, v)
    if key in cache:
        return cache[key]
    root = ET.fromstring(get(path(g, a, v, "pom")))
    props, mgmt = {}, {}
    par = root.find(NS + "parent")
    if par is not None:
        pp = pom(t(par, "groupId"), t(par, "artifactId"), t(par, "version"))
        props.update(pp["props"]); mgmt.update(pp["mgmt"])
    gid = t(root, "groupId") or (t(par, "groupId") if par is not None else g)
    ver = t(root, "version") or (t(par, "version") if par is not None else v)
    props.update({"project.version": ver, "project.groupId": gid, "pom.version": ver,
                  "project.parent.version": t(par, "version") if par is not None else ver})
    pe = root.find(NS + "properties")
    if pe is not None:
        for c in pe:
            props[c.tag.replace(NS, "")] = (c.text or "").strip()
    sub = lambda s: re.sub(r"\$\{([^}]+)\}", lambda m: sub(props.get(m.group(1), m.group(0))) if m.group(1) in props else m.group(0), s) if s else s
    dm = root.find(NS + "dependencyManagement/" + NS + "dependencies")
    if dm is not None:
        for d in dm.findall(NS + "dependency"):
            dg, da, dv = sub(t(d, "groupId")), sub(t(d, "artifactId")), sub(t(d, "version"))
            if t(d, "scope") == "import":
                mgmt.update(pom(dg, da, dv)["mgmt"])
            else:
                mgmt[(dg, da)] = dv
    deps = []
    de = root.find(NS + "dependencies")
    if de is not None:
        for d in de.findall(NS + "dependency"):
            if t(d, "scope") in ("test", "provided", "system") or t(d, "optional") == "true":
                continue
            dg, da = sub(t(d, "groupId")), sub(t(d, "artifactId"))
            dv = sub(t(d, "version")) or mgmt.get((dg, da))
            deps.append((dg, da, dv, t(d, "type")))
    r = {"props": props, "mgmt": mgmt, "deps": deps, "packaging": t(root, "packaging") or "jar"}
    cache[key] = r
    return r

def vkey(v):
    return [int(x) if x.isdigit() else -1 for x in re.split(r"[.\-]", v)]

def clean(v):
    m = re.match(r"^[\[(]([^,\]]*)", v)
    return m.group(1) if m else v

best = {}
todo = [tuple(r.split(":")) for r in ROOTS]
seen = set()
while todo:
    g, a, v = todo.pop()
    v = clean(v)
    if (g, a, v) in seen:
        continue
    seen.add((g, a, v))
    if (g, a) not in best or vkey(v) > vkey(best[(g, a)]):
        best[(g, a)] = v
    try:
        info = pom(g, a, v)
    except Exception as e:
        print("not served:", g, a, v, e, file=sys.stderr)
        best.pop((g, a), None)
        continue
    for dg, da, dv, _ in info["deps"]:
        if dv:
            todo.append((dg, da, dv))

out = []
for (g, a), v in sorted(best.items()):
    try:
        p = pom(g, a, v)["packaging"]
    except Exception:
        continue
    if p == "pom":
        continue  # Kotlin multiplatform roots: their -android/-jvm artifact is listed too
    ext = "aar" if p == "aar" or exists(path(g, a, v, "aar")) and not exists(path(g, a, v, "jar")) else "jar"
    typ = "" if ext == "jar" else "<type>aar</type>"
    out.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{typ}"
               f"<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")
print("\n".join(out))
print(len(out), "dependencies", file=sys.stderr)
