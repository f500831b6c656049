#!/usr/bin/env bash
# Puts the AARs' classes into target/classes and makes the R classes and the resources APK
# with Debian's aapt2 (src/main/res and each AAR's res, linked against framework-res.apk).
set -euo pipefail
target=$1; gen=$2
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
out=$target/aar-unpacked; flat=$target/res-flat
mkdir -p "$out" "$flat" "$target/classes" "$gen"
packages=(); flats=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar); dir=$out/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      aapt2 compile --dir "$dir/res" -o "$flat/$name.zip"
    fi
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes" -x "META-INF/*" > /dev/null
  done
  [ -f "$flat/$name.zip" ] && flats+=(-R "$flat/$name.zip")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
aapt2 compile --dir "$base/src/main/res" -o "$flat/app.zip"
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -o "$target/app.ap_" -I "$framework" --warn-manifest-validation --manifest "$base/src/main/AndroidManifest.xml" \
  --java "$gen" --auto-add-overlay ${extra:+--extra-packages "$extra"} "${flats[@]}" -R "$flat/app.zip"
