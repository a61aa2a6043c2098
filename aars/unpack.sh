#!/usr/bin/env bash
# Unpacks every AAR that Maven copied to $1/aar-files into $1/aar/<name>/ (classes.jar, res,
# AndroidManifest.xml) and merges all their classes into $1/classes.jar.
set -euo pipefail
target=$1
rm -rf "$target/aar" "$target/merged"
mkdir -p "$target/aar" "$target/merged"
for f in "$target"/aar-files/*.aar; do
  name=$(basename "$f" .aar)
  mkdir -p "$target/aar/$name"
  (cd "$target/aar/$name" && jar xf "$f")
  if [ -f "$target/aar/$name/classes.jar" ]; then
    (cd "$target/merged" && jar xf "$target/aar/$name/classes.jar")
  fi
done
rm -rf "$target/merged/META-INF"
jar cf "$target/classes.jar" -C "$target/merged" .
