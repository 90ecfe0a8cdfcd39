#!/usr/bin/env bash
# Compile + link Android resources with Debian's aapt2 (package "aapt", aapt2 2.19-debian).
# usage: aapt2-link.sh AARS_DIR ANDROID_JAR MANIFEST APP_RES_DIR JAVA_SRC_DIR OUT_DIR [STABLE_IDS]
#   AARS_DIR     target/aars: one folder per AAR, already unzipped (res/, AndroidManifest.xml)
#   ANDROID_JAR  jar/apk with resources.arsc to link against (-I).
#                /usr/share/android-framework-res/framework-res.apk (apt package android-framework-res, API 29)
#                works with AndroidX whose res need no API > 29 (core <= 1.6.0, appcompat 1.3.1, material 1.4.0 ...);
#                core >= 1.7 fails on android:attr/lStar (API 31): then use the android-all 14 jar instead.
#                android-all 15 does not work (aapt2 2.19 cannot read its arsc: android:color/black not found).
#   MANIFEST     app AndroidManifest.xml (package = R package of the app)
#   APP_RES_DIR  app res/ (may be missing or empty)
#   JAVA_SRC_DIR app sources: a package that already has a hand-written R.java there is not regenerated
#   OUT_DIR      gets r/ (R.java files), resources.ap_, R.txt, flat/
#   STABLE_IDS   resource ids that code holds as numbers (aapt2 --stable-ids): they keep their values.
#                build-support/stable-ids.txt: those of src/main/java/androidx/cardview/R.java
set -euo pipefail
AARS=$1; ANDROID_JAR=$2; MANIFEST=$3; APP_RES=$4; JAVA_SRC=$5; OUT=$6; STABLE=${7:-}
command -v aapt2 >/dev/null || { echo "aapt2 not found: apt-get install -y aapt" >&2; exit 1; }
[ -f "$ANDROID_JAR" ] || { echo "aapt2-link: $ANDROID_JAR not found (framework-res.apk: apt-get install -y android-framework-res)" >&2; exit 1; }
rm -rf "$OUT"; mkdir -p "$OUT/flat" "$OUT/r"
R_ARGS=(); PKGS=()
for d in "$AARS"/*/; do
  d=${d%/}; name=$(basename "$d")
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -n "$pkg" ] && [ ! -f "$JAVA_SRC/${pkg//.//}/R.java" ]; then PKGS+=("$pkg"); fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    if grep -rqs '<macro ' "$d/res/values"; then
      echo "aapt2-link: $name uses <macro> resources, which aapt2 2.19 cannot compile (material >= 1.5); take material 1.4.0 or inline the macros first" >&2
      exit 1
    fi
    aapt2 compile --dir "$d/res" -o "$OUT/flat/$name.zip"
    R_ARGS+=(-R "$OUT/flat/$name.zip")
  fi
done
APP_FLAT=()
if [ -d "$APP_RES" ] && [ -n "$(ls -A "$APP_RES")" ]; then
  aapt2 compile --dir "$APP_RES" -o "$OUT/flat/app.zip"
  APP_FLAT=("$OUT/flat/app.zip")
fi
EXTRA=$(IFS=:; echo "${PKGS[*]}")
STABLE_ARGS=(); [ -n "$STABLE" ] && [ -f "$STABLE" ] && STABLE_ARGS=(--stable-ids "$STABLE")
aapt2 link "${STABLE_ARGS[@]}" -o "$OUT/resources.ap_" -I "$ANDROID_JAR" --manifest "$MANIFEST" \
  --java "$OUT/r" --output-text-symbols "$OUT/R.txt" \
  --auto-add-overlay --extra-packages "$EXTRA" "${R_ARGS[@]}" "${APP_FLAT[@]}" \
  2> >(grep -v "Unknown chunk type '200'" >&2)
echo "aapt2-link: -I $ANDROID_JAR, $(( ${#R_ARGS[@]} / 2 )) AAR res sets, ${#PKGS[@]} extra R packages, $(find "$OUT/r" -name R.java | wc -l) R.java, $OUT/resources.ap_"
