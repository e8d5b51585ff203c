# kotlinc (with the Android Extensions plugin when asked), then javac, over the listed sources.
# Usage: kotlinc.sh BUILD_DIR OUT_DIR CLASSPATH [kotlinc options] SOURCE_PATH...
set -euo pipefail
B=$1; OUT=$2; CP=$3; shift 3; STRIP=$B/android-all-nokm.jar; NEW=""
IFS=':' read -ra ENTRIES <<<"$CP"
for e in "${ENTRIES[@]}"; do case "$e" in
  */android-all-*.jar) if [ ! -f "$STRIP" ] || [ "$e" -nt "$STRIP" ]; then
      cp "$e" "$STRIP"; zip -q -d "$STRIP" 'META-INF/*.kotlin_module' >/dev/null || true; fi; e=$STRIP ;;
  */test-parameter-injector-*.jar) continue ;;   # robolectric's; Kotlin 1.9 metadata, not needed
  *.aar) continue ;; esac; NEW="${NEW:+$NEW:}$e"; done
OPTS=(); SRC=()
while [ $# -gt 0 ]; do case "$1" in
  -P) OPTS+=("$1" "$2"); shift 2 ;;
  -*) OPTS+=("$1"); shift ;;
  *) if [ -d "$1" ]; then   # kotlinc finds a folder's Java classes only when each file is named
       while IFS= read -r f; do SRC+=("$f"); done < <(find "$1" -name '*.kt' -o -name '*.java')
     elif [ -e "$1" ]; then SRC+=("$1"); fi; shift ;; esac; done
mapfile -t SRC < <(printf '%s\n' "${SRC[@]}" | awk '!seen[$0]++')
# skipped when the sources, options, classpath and the builds of its classpath folders are as at the last build
H=$( { printf '%s\n' "${OPTS[@]}" "$NEW" "${SRC[@]}"; cat "${SRC[@]}"; for e in "${ENTRIES[@]}"; do
  [ "$(basename "$e")" = "$(basename "$OUT")" ] || cat "$B/kotlinc-$(basename "$e").md5" 2>/dev/null || true; done; } | md5sum)
ST=$B/kotlinc-$(basename "$OUT").md5
if [ -f "$ST" ] && [ "$(cat "$ST")" = "$H" ]; then
  echo "kotlinc: $OUT is up to date"; exit 0; fi
KC=$B/kc-$(basename "$OUT"); rm -rf "$KC"; mkdir -p "$KC" "$OUT"
java -Xmx3g -cp "$B/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
  -no-stdlib -no-reflect -jvm-target 1.8 -d "$KC" -classpath "$NEW" "${OPTS[@]}" "${SRC[@]}"
printf '%s\n' "${SRC[@]}" | grep '\.java$' > "$B/javac-$(basename "$OUT").txt" || true
JL=$B/javac-$(basename "$OUT")
if [ -s "$JL.txt" ]; then
  if ! javac -nowarn -encoding UTF-8 --release 8 -Xmaxerrs 100000 -d "$KC" -cp "$KC:$NEW" @"$JL.txt" >"$JL.log" 2>&1; then
    cat "$JL.log"; exit 1; fi; fi
cp -r "$KC"/. "$OUT"/
echo "$H" > "$ST"
