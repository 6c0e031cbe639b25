#!/bin/sh
# Unpacks the AAR dependencies (which Maven puts on no class path) and makes R with aapt.
# Called by the pom in generate-sources: scripts/aars.sh <target dir> <generated R dir>
set -e
T=$1; GEN=$2
rm -rf "$T/aar" "$GEN"; mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$GEN"
res=""; pkgs=""
unpack() { # aar, classes dir
  d="$T/aar/$(basename "$1" .aar)"; mkdir -p "$d"; unzip -qo "$1" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qo "$j" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ] # 11: nothing to exclude
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
}
for a in $(find "$T/aar-main" -name '*.aar' | sort); do unpack "$a" "$T/classes"; done
main_res=$res; main_pkgs=$pkgs
for a in $(find "$T/aar-test" -name '*.aar' | sort); do
  [ -n "$(find "$T/aar-main" -name "$(basename "$a")")" ] || unpack "$a" "$T/test-classes"
done
assets=""; [ -d src/main/assets ] && assets="-A src/main/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -J "$GEN" -F "$T/resources.ap_" \
  -S src/main/res $main_res $assets --extra-packages "${main_pkgs#:}"
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$T" && pwd)/resources.ap_
android_custom_package=com.zalmelia
PROPS
