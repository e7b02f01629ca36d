#!/bin/sh
# Stand-in for the native live-streaming libraries: builds live_stub.c into lib<name>.so for
# videoLive and playercorejni (the libraries that carry nativeInterface's native methods) and
# builds empty libraries for openh264, FraunhoferAAC, rtmp and FFMPEG, which are only loaded.
# Usage: build.sh OUTPUT_DIR
set -e
if [ -z "$1" ]; then
    echo "usage: $0 OUTPUT_DIR" >&2
    exit 2
fi
OUT="$1"
HERE="$(cd "$(dirname "$0")" && pwd)"
if [ -z "$JAVA_HOME" ] || [ ! -f "$JAVA_HOME/include/jni.h" ]; then
    JAVAC="$(command -v javac)"
    JAVA_HOME="$(dirname "$(dirname "$(readlink -f "$JAVAC")")")"
fi
mkdir -p "$OUT"
INC="-I$JAVA_HOME/include -I$JAVA_HOME/include/linux"
for name in videoLive playercorejni; do
    gcc -shared -fPIC -O2 -pthread $INC -o "$OUT/lib$name.so" "$HERE/live_stub.c"
done
TMP="$(mktemp -d)"
echo "/* empty stand-in library */" > "$TMP/empty.c"
for name in openh264 FraunhoferAAC rtmp FFMPEG; do
    gcc -shared -fPIC -o "$OUT/lib$name.so" "$TMP/empty.c"
done
rm -rf "$TMP"
