#!/usr/bin/env bash
# Android build steps that Maven has no plugin for.
#   unpack   (libs module)  unpack every AAR: classes.jar and libs/*.jar into target/classes, res/ kept
#   res      (app module)   aapt2: compile the libraries' and the app's res/, link them into target/app.ap_,
#                           write R.java for the app and every library package, and Robolectric's test config
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
case "$1" in
unpack)
  cd "$root/libs/target"
  for aar in aars/*.aar; do
    name=$(basename "$aar" .aar)
    [ -d "aar/$name" ] && continue
    mkdir -p "aar/$name" classes
    unzip -q -o "$aar" -d "aar/$name"
    for jar in "aar/$name/classes.jar" "aar/$name"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qq -o "$jar" -d classes -x "META-INF/*.SF" "META-INF/*.RSA" "META-INF/MANIFEST.MF" 2>/dev/null || true; fi
    done
  done
  ;;
res)
  mkdir -p "$root/app/target" && cd "$root/app/target"
  fw=/usr/share/android-framework-res/framework-res.apk
  mkdir -p res/lib generated-sources/r test-classes/com/android/tools
  links=() packages=com.garvevia.base
  for dir in "$root"/libs/target/aar/*/; do
    [ -d "$dir/res" ] || continue
    name=$(basename "$dir")
    [ -f "res/lib/$name.zip" ] || aapt2 compile --dir "$dir/res" -o "res/lib/$name.zip"
    links+=(-R "res/lib/$name.zip")
    if [ -s "$dir/R.txt" ]; then
      packages+=":$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    fi
  done
  rm -f res/app.zip
  aapt2 compile --dir "$root/src/main/res" -o res/app.zip
  rm -rf generated-sources/r/*
  aapt2 link -I "$fw" --manifest "$root/src/main/AndroidManifest.xml" --auto-add-overlay \
    "${links[@]}" -R res/app.zip --java generated-sources/r \
    --custom-package com.zaltalio.axjbjg --extra-packages "$packages" -o app.ap_
  mkdir -p "$root/src/main/assets"
  cat > test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$root/app/target/app.ap_
android_custom_package=com.zaltalio.axjbjg
PROPS
  ;;
esac
