# Builds the stand-in HERE map engine (stubs/com/nokia/maps/MapObjectLineAttributesImpl.c) with the
# machine's gcc into the classes folder, beside MapObjectImpl, which loads it.
# Usage: jni.sh OUT_DIR JAVA_HOME
set -euo pipefail
OUT=$1; INC=$2/include
[ -f "$INC/jni.h" ] || INC=$(ls -d /usr/lib/jvm/java-17-openjdk-*/include | head -1)
SRC=$(dirname "$0")/../stubs/com/nokia/maps/MapObjectLineAttributesImpl.c
mkdir -p "$OUT/com/nokia/maps"
gcc -std=c99 -Wall -O2 -shared -fPIC -I"$INC" -I"$INC/linux" -o "$OUT/com/nokia/maps/libpfmapengine.so" "$SRC"
