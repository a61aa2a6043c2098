#!/usr/bin/env bash
# Builds each stand-in native library under stubs/native/<name>/ (C sources) into
# <target>/native/lib<name>.so with gcc and the JDK's JNI headers, for this machine's architecture.
# Usage: native.sh <project root> <java home> <module target folder>
set -euo pipefail
root=$1 java_home=$2 target=$3
mkdir -p "$target/native"
for dir in "$root"/stubs/native/*/; do
  [ -d "$dir" ] || continue
  name=$(basename "$dir")
  gcc -shared -fPIC -O2 -Wall -I"$java_home/include" -I"$java_home/include/linux" \
    -o "$target/native/lib$name.so" "$dir"/*.c -lpthread
done
