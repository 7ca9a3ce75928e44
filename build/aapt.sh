#!/bin/bash
# Build step (run by the pom in generate-sources): unpacks the AARs and puts their classes into
# target/classes, then lets Debian's aapt make R and the resource apk from the app's res and the
# AARs' res, and tells Robolectric where they are (com/android/tools/test_config.properties).
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
manifest=$base/src/main/AndroidManifest.xml
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/generated-test-resources/com/android/tools"
for file in "$target"/aar-files/*.aar; do
  dir=$target/aars/$(basename "$file" .aar)
  [[ -d $dir ]] || (mkdir -p "$dir" && cd "$dir" && jar xf "$file")
done
res_args=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aars/*/; do
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [[ -f $jar ]] && (cd "$target/classes" && jar xf "$jar")
  done
  if [[ -d ${aar}res ]] && [[ -n $(ls -A "${aar}res") ]]; then
    res_args+=(-S "${aar}res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${aar}AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$manifest" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/experience.ap_" --extra-packages "$extra"
cat > "$target/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$target/experience.ap_
android_custom_package=com.amazon.avls.experience
PROPS
