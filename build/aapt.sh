#!/usr/bin/env bash
# Makes R (for the app and for every package whose classes read an R of their own) and the
# resource package app.ap_ with Debian's aapt, and points Robolectric at them.
# Usage: aapt.sh <project root> <folder of unpacked AARs> <module target folder> [<bench folder>]
# With a bench folder (benches/<name>, a test bench: a program of its own) the manifest and res
# are the bench's and R is made for its package and the libraries.
set -euo pipefail
root=$1 aars=$2 target=$3 bench=${4:-}
framework=/usr/share/android-framework-res/framework-res.apk
manifest=$root/src/main/AndroidManifest.xml
res_args=(-S "$root/src/main/res")
packages=com.tuya.smart:com.tuya.chart:com.karumi.dexter:org.hg.library:org.hg.videoplayer:com.example.test_voice_transfer:com.ixretro.play
if [ -n "$bench" ]; then
  manifest=$bench/AndroidManifest.xml
  res_args=(-S "$bench/res")
  packages=
fi
for dir in "$aars"/*/; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -f "$dir/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages="$packages:$pkg"
  fi
done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m -M "$manifest" "${res_args[@]}" --auto-add-overlay \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "${packages#:}" \
  -F "$target/app.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/app.ap_
android_merged_manifest=$manifest
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
PROPS
