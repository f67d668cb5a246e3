#!/bin/bash
# aapt.sh BASEDIR TARGETDIR : generate R.java (app + library packages) and target/resources.ap_,
# and copy the AARs' classes.jar contents onto the class path (target/classes).
set -euo pipefail
base=$1; t=$2
fw=/usr/share/android-framework-res/framework-res.apk
aars=$t/aars; gen=$t/generated-sources/r; out=$t/classes
mkdir -p "$gen" "$out"
resargs=(-S "$base/src/main/res"); pkgs=()
# copy-dependencies put target/aars/<artifactId>.aar; unzip each to target/aars/<artifactId>/
for f in "$aars"/*.aar; do d="${f%.aar}"; mkdir -p "$d"; unzip -o -q "$f" -d "$d"; done
for d in "$aars"/*/; do
  # androidx.core (flexbox needs it) holds support-compat's resources again, which aapt can't
  # merge twice: its R is made from support-compat's
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && [ "$(basename "$d")" != androidx.core.core ] && resargs+=(-S "$d/res")
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ -d "$d/res" ] && pkgs+=("$p")
  fi
  # classes.jar -> target/classes (javac and surefire both see target/classes);
  # test-only AARs (androidx.test:monitor etc., brought by Robolectric) -> target/test-classes
  dest=$out; case "$(basename "$d")" in androidx.test*) dest=$t/test-classes;; esac
  mkdir -p "$dest"
  [ -f "$d/classes.jar" ] && (cd "$dest" && unzip -o -q "$d/classes.jar")
  # some AARs carry extra jars in libs/
  if [ -d "$d/libs" ]; then for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$dest" && unzip -o -q "$j"); done; fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${resargs[@]}" -I "$fw" -A "$base/src/main/assets" \
  -J "$gen" --extra-packages "$extra" -F "$t/resources.ap_"
# Robolectric reads com/android/tools/test_config.properties from the test class path
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.elvetor.boxunparking
P
