#!/usr/bin/env bash
# Lays out what the Android Gradle plugin would: the sources of the build (less the excluded list),
# the classes of each AAR, R from the app's and the libraries' resources (Debian's aapt), and the
# resource package that Robolectric reads.  Run by Maven at generate-sources:
# $1 = the build folder, $2 = the excluded list.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$1
fw=/usr/share/android-framework-res/framework-res.apk
app=com.taltato.glyph.composer

# 1. sources: src/main/java and stubs/main, less the excluded files
rm -rf "$t/generated-sources/app" && mkdir -p "$t/generated-sources/app"
cp -r "$base/src/main/java/." "$t/generated-sources/app/"
[ -d "$base/stubs/main" ] && cp -r "$base/stubs/main/." "$t/generated-sources/app/"
for f in ${2:-}; do rm -f "$t/generated-sources/app/$f"; done

# 2. classes of each AAR: compile scope into target/classes, the others into target/test-classes
mkdir -p "$t/classes" "$t/test-classes" "$t/aar-res"
# classes of an earlier build go (the AARs' keep their old dates), so that no class outlives its source
[ -f "$t/aar-res/.unpacked" ] && find "$t/classes" "$t/test-classes" -type f -newer "$t/aar-res/.unpacked" -delete
for scope in compile runtime test provided; do
  [ -d "$t/aars/$scope" ] || continue
  dest=$t/test-classes; [ $scope = compile ] && dest=$t/classes
  for aar in "$t/aars/$scope"/*.aar; do
    name=$(basename "$aar" .aar); stamp=$t/aar-res/$name.unpacked
    [ -f "$stamp" ] && continue
    tmp=$t/aar-res/$name; rm -rf "$tmp"; mkdir -p "$tmp"
    unzip -qo "$aar" -d "$tmp"
    for jar in "$tmp/classes.jar" "$tmp"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$dest" -x 'META-INF/versions/*' 'module-info.class' 2>/dev/null || true
    done
    [ -f "$jar" ] && rm -f "$tmp/classes.jar"
    echo $scope > "$stamp"
    touch "$t/aar-res/.unpacked"
  done
done

# 3. resources: preprocessed copies that Debian's aapt (Android 10) reads
res=$t/res-work; rm -rf "$res"; mkdir -p "$res"
sargs=()
pkgs=()
prep() { # $1 source res dir, $2 copy
  cp -r "$1" "$2"
  find "$2" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?$' -exec rm -rf {} +
  python3 "$base/build/res_fix.py" "$2"
}
prep "$base/src/main/res" "$res/app"; sargs+=(-S "$res/app")
for stamp in "$t"/aar-res/*.unpacked; do
  [ "$(cat "$stamp")" = compile ] || continue
  d=${stamp%.unpacked}
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && [ "$p" != "$app" ] && pkgs+=("$p")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    prep "$d/res" "$res/$(basename "$d")"; sargs+=(-S "$res/$(basename "$d")")
  fi
done
gen=$t/generated-sources/r; rm -rf "$gen"; mkdir -p "$gen"
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --non-constant-id -M "$base/src/main/AndroidManifest.xml" -I "$fw" \
  "${sargs[@]}" "${assets[@]}" -J "$gen" -F "$t/resources.ap_"
rj=$gen/${app//.//}/R.java
sed -i 's/public static final class/public static class/; s/ColorStateListItem_lStarCompat\b/ColorStateListItem_android_lStar/' "$rj"
# navigation graphs live in res/xml (aapt does not know res/navigation): R.navigation points at them
python3 - "$rj" "$base/src/main/res" <<'PY'
import sys, os, re
rj, res = sys.argv[1], sys.argv[2]
s = open(rj).read()
nav = sorted(f[:-4] for f in os.listdir(os.path.join(res, "navigation"))) if os.path.isdir(os.path.join(res, "navigation")) else []
body = "".join(f"        public static int {n} = xml.{n};\n" for n in nav)
s = s.rstrip().rstrip("}") + f"    public static class navigation {{\n{body}    }}\n}}\n"
open(rj, "w").write(s)
PY
classes=$(grep -o 'public static class [a-z]*' "$rj" | awk '{print $4}' | sort -u)
for p in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
  d=$gen/${p//.//}; mkdir -p "$d"
  { echo "package $p;"; echo "public final class R {"
    for c in $classes; do echo "  public static class $c extends $app.R.$c {}"; done
    echo "}"; } > "$d/R.java"
done

# 4. what Robolectric reads in binary resources mode
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=$app
PROPS
