#!/usr/bin/env bash
# Unpacks the app's AARs, puts their classes into target/classes, and runs aapt.
# Usage: android-res.sh <basedir> <builddir>
#   <builddir>/aar-list.txt       AARs of the app, ':'-separated, in Maven's resolution order
#   <builddir>/test-aar-list.txt  AARs needed only by the tests (androidx.test:monitor, ...)
set -euo pipefail
BASE=$1
OUT=$2
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
JAR="${JAVA_HOME:+$JAVA_HOME/bin/}jar"

# unpack <list-file> <dest-root>: prints the unpacked dirs, in list order
unpack() {
  local list=$1 root=$2 aar name dest
  [ -s "$list" ] || return 0
  IFS=: read -r -a aars <<< "$(tr -d '\n' < "$list")"
  for aar in "${aars[@]}"; do
    # <group's last part>.<artifactId>-<version>: artifactIds alone clash (two runtime-1.1.1.aar)
    name=$(awk -F/ '{print $(NF-3) "." $(NF-2) "-" $(NF-1)}' <<< "$aar")
    dest="$root/$name"
    if [ ! -f "$dest/.unpacked" ] || [ "$aar" -nt "$dest/.unpacked" ]; then
      rm -rf "$dest"; mkdir -p "$dest"
      (cd "$dest" && "$JAR" xf "$aar")
      touch "$dest/.unpacked"
    fi
    echo "$dest"
  done
}

mapfile -t LIBS < <(unpack "$OUT/aar-list.txt" "$OUT/aars")
mapfile -t TEST_LIBS < <(unpack "$OUT/test-aar-list.txt" "$OUT/test-aars")

# The AARs' code: classes.jar (and libs/*.jar) unpacked into target/classes and target/test-classes.
extract_classes() {
  local into=$1; shift
  mkdir -p "$into"
  for d in "$@"; do
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      local stamp="$d/.extracted-$(basename "$j")"
      if [ ! -f "$stamp" ] || [ ! -f "$into/.aar-classes" ] || [ "$j" -nt "$stamp" ]; then
        (cd "$into" && "$JAR" xf "$j")
        touch "$stamp"
      fi
    done
  done
  rm -f "$into/META-INF/MANIFEST.MF"
  touch "$into/.aar-classes"
}
extract_classes "$OUT/classes" "${LIBS[@]}"
extract_classes "$OUT/test-classes" "${TEST_LIBS[@]}"

# aapt: app res first (it wins), then each AAR's res in Maven's order.
GEN="$OUT/generated-sources/r"
APK="$OUT/resources.ap_"
# Skip aapt when nothing changed since the last run, so R.java keeps its timestamp
# and maven-compiler-plugin has nothing to recompile.
if [ -f "$APK" ] && [ -d "$GEN" ] && [ -z "$(find "$BASE/src/main/res" "$BASE/src/main/assets" "$BASE/src/main/AndroidManifest.xml" \
      "$OUT/aar-list.txt" "$0" -newer "$APK" -print -quit)" ]; then
  echo "aapt: resources up to date"
  exit 0
fi

RES_ARGS=(-S "$BASE/src/main/res")
PKGS=()
for d in "${LIBS[@]}"; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  # an R class for every library that has resources (non-empty R.txt)
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    case " ${PKGS[*]} " in *" $pkg "*) ;; *) PKGS+=("$pkg") ;; esac
  fi
done
# the project's own modules that read the app's resources through an R of their own package
PKGS+=(com.welvovik.gsy_player cn.galbelor.image)
EXTRA=$(IFS=:; echo "${PKGS[*]}")

rm -rf "$GEN"; mkdir -p "$GEN"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  -A "$BASE/src/main/assets" \
  "${RES_ARGS[@]}" \
  --extra-packages "$EXTRA" \
  -J "$GEN" \
  -F "$APK"
# the app's Manifest class is a source file of its own (src/main/java/com/galmevo/bts/Manifest.java)
rm -f "$GEN/com/galmevo/bts/Manifest.java"
