#!/usr/bin/env bash
# Android build step for Maven (generate-sources): puts each AAR's classes on the class path
# (target/classes, or target/test-classes for test-only AARs), links the app's resources with
# the AARs' resources through aapt into R classes and a resource apk, and tells Robolectric
# where they are (test_config.properties).
set -euo pipefail
framework="$1"
target=target
work="$target/aars"
mkdir -p "$work" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

main=$(tr ':' '\n' < "$target/aars-main.txt" | sed '/^$/d')
all=$(tr ':' '\n' < "$target/aars-test.txt" | sed '/^$/d')

dirof() { # an AAR's own folder: two AARs may share a file name
  echo "$work/$(basename "$(dirname "$(dirname "$(dirname "$1")")")")-$(basename "$1" .aar)"
}

unpack() { # aar, classes folder
  local aar="$1" out="$2" dir
  dir=$(dirof "$1")
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -x 'META-INF/*' -d "$out" > /dev/null 2>&1
  done
  return 0
}

res_args=(-S src/main/res)
packages=()
for aar in $main; do
  unpack "$aar" "$target/classes"
  dir=$(dirof "$aar")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
for aar in $all; do
  grep -qxF "$aar" <<< "$main" || unpack "$aar" "$target/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res_args[@]}" -I "$framework" \
  --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(pwd)/$target/resources.ap_
android_custom_package=com.ixrobex.sourasiteverification
PROPS
