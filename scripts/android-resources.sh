#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied
# into target/aar, puts their classes into target/classes (and androidx.test:monitor's into
# target/test-classes), and runs aapt to make R and target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$PWD
out=target/aar-unpacked
mkdir -p "$out" target/classes target/test-classes target/generated-sources/r \
  target/test-classes/com/android/tools
packages=com.base.myandroidlibrary
res_dirs=()
for aar in target/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$out/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && (cd "$dir" && jar xf "$top/$aar")
  fi
  if [ -f "$dir/classes.jar" ]; then
    (cd target/classes && jar xf "$top/$dir/classes.jar")
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_dirs+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    packages="$packages:$pkg"
  fi
done
for aar in target/aar-test/*.aar; do
  [ -e "$aar" ] || continue
  dir=$out/test-$(basename "$aar" .aar)
  mkdir -p "$dir" && (cd "$dir" && jar xf "$top/$aar")
  (cd target/test-classes && jar xf "$top/$dir/classes.jar")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
  "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  -F target/resources.ap_ --extra-packages "$packages"
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$top/target/resources.ap_
android_custom_package=com.bratarex.lochness
android_merged_manifest=$top/src/main/AndroidManifest.xml
PROPS
