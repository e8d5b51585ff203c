# R and the resources apk from Debian's aapt, over src/main/res and the AARs' res (generate-sources).
set -euo pipefail
B=${1:-target}; FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$B/generated-sources/r" "$B/aapt" "$B/classes" "$B/test-classes/com/android/tools"
for f in "$B"/aar-files/*.aar; do n=$(basename "$f" .aar)          # unzip + patch each AAR once
  if [ ! -d "$B/aars/$n" ] || [ "$f" -nt "$B/aars/$n" ]; then
    rm -rf "$B/aars/$n"; mkdir -p "$B/aars/$n"; unzip -qo "$f" -d "$B/aars/$n"
    python3 "$(dirname "$0")/fix_aar_res.py" "$B/aars/$n"; fi; done
RES=(-S src/main/res); PKGS=()
for d in "$B"/aars/*/; do d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
  # keep META-INF/*.kotlin_module: without them kotlinc misses top-level declarations
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$B/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$B/classes"; done; done
rm -f "$B/classes/META-INF/MANIFEST.MF"
for f in "$B"/aar-test-files/*.aar; do [ -f "$f" ] || continue       # test-only AARs: classes only
  [ -f "$B/aar-files/$(basename "$f")" ] && continue
  rm -rf "$B/aars-test/tmp"; mkdir -p "$B/aars-test/tmp"; unzip -qo "$f" classes.jar -d "$B/aars-test/tmp" || true
  # META-INF left out: androidx.test's kotlin_module is metadata 1.9 (fatal for kotlinc 1.7)
  [ -f "$B/aars-test/tmp/classes.jar" ] && unzip -qo "$B/aars-test/tmp/classes.jar" -x 'META-INF/*' -d "$B/test-classes"; done
python3 "$(dirname "$0")/fix_aar_res.py" --ids src/main/res "$B/app-ids"; RES+=(-S "$B/app-ids")
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${RES[@]}" \
  $([ -d src/main/assets ] && echo -A src/main/assets) -I "$FW" -J "$B/generated-sources/r" --extra-packages "$EXTRA" -F "$B/aapt/resources.ap_"
cp src/main/AndroidManifest.xml "$B/aapt/AndroidManifest.xml"
PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1); ABS=$(cd "$B" && pwd)
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' \
  "$ABS/aapt/resources.ap_" "$ABS/aapt/AndroidManifest.xml" "$PKG" > "$B/test-classes/com/android/tools/test_config.properties"
