#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks each AAR that target/aar-paths.txt lists, puts its
# classes into target/classes (so they are on the compile and test class paths), and runs aapt on
# the app's res with every AAR's res to make R (target/generated-sources/r) and the resource apk
# that Robolectric reads (target/resources.ap_). $1 is the framework-res.apk given to aapt -I.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=$1
out=target/aar gen=target/generated-sources/r
rm -rf "$out" "$gen"
mkdir -p "$out" "$gen" target/classes
res=() packages=() i=0
for aar in $(tr ':' ' ' < target/aar-paths.txt); do
  i=$((i + 1))
  dir="$out/$i-$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d target/classes
  done
  if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I "$framework" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$gen" -F target/resources.ap_
