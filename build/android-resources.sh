#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class path, res/ merged) and runs Debian's aapt to make
# R for the app and every library package, plus the resource package that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aars/exploded" "$T/generated-sources/r"
mkdir -p "$T/aars/exploded" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

res_args=(-S src/main/res)
packages=()
for scope in main test; do
  [ "$scope" = main ] && out="$T/classes" || out="$T/test-classes"
  for aar in "$T"/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    dir="$T/aars/exploded/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    rm -rf "$out/META-INF" "$out/module-info.class"
    [ "$scope" = main ] || continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      # aapt v1 does not know aapt2's <id name="x"/> form.
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
      res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" -I "$FRAMEWORK" \
  -A src/main/assets -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.raldavo.cameratix
PROPS
