#!/usr/bin/env bash
# Android build steps that Maven has no plugin for (run by pom.xml in generate-sources):
# puts the classes of every AAR dependency on the class path, and runs Debian's aapt over the app's
# resources, image-picker's and the AARs' own, making each R class and the resource package that
# Robolectric loads (com/android/tools/test_config.properties).
set -euo pipefail
target=$1 framework=$2
base=$(cd "$(dirname "$0")" && pwd)
aars=$target/aars res=$target/aar-res classes=$target/classes
mkdir -p "$classes" "$res" "$target/generated-sources/r" "$classes/com/android/tools"
packages=com.prirerio.android.sdk:com.solmevia.lib.cashlezwrapper:com.imagepicker
dirs=(-S "$base/src/main/res" -S "$base/node_modules/react-native-image-picker/android/src/main/res")
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar) dir=$aars/$(basename "$aar" .aar)
  if [ ! -d "$dir" ]; then
    unzip -q -o "$aar" -d "$dir"
    unzip -q -o "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*'; done
  fi
  [ -n "$(find "$dir/res" -name '*.xml' 2>/dev/null | head -1)" ] || continue
  if [ ! -d "$res/$name" ]; then
    cp -r "$dir/res" "$res/$name"
    # Debian's aapt (API 29) reads neither API 31's lStar nor <id name="x"/> items.
    find "$res/$name" -name '*.xml' -exec sed -i -e '/android:lStar/d' -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
  fi
  dirs+=(-S "$res/$name")
  packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${dirs[@]}" \
  -I "$framework" --extra-packages "$packages" -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.solmevia.db
PROPS
