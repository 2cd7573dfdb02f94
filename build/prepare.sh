#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the class path,
# makes R with Debian's aapt and writes Robolectric's resource config.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/assets && mkdir -p $T/aar $T/assets $T/classes $T/test-classes $T/generated-sources/aapt

unpack() { # $1 = main|test, $2 = classes dir
  for a in $T/aars/$1/*.aar; do
    [ -e "$a" ] || continue
    d=$T/aar/$1/$(basename "$a" .aar)
    mkdir -p "$d" && unzip -q -o "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$2"
    done
    [ -d "$d/assets" ] && cp -r "$d/assets/." $T/assets/
  done
  return 0
}
unpack main $T/classes
unpack test $T/test-classes
rm -rf $T/classes/META-INF $T/test-classes/META-INF
[ -d src/main/assets ] && cp -r src/main/assets/. $T/assets/

# aapt 1 does not know some aapt2-era syntax of the AARs' resources: rewrite the unpacked copies.
find $T/aar -path '*/res/*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]+)"\s*/>#<attr name="\1"/>#g' \
  -e 's#<attr name="(android:[^"]+)" format="[^"]*"\s*/>#<attr name="\1"/>#g'
find $T/aar -path '*/res/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i -E 's#"@id/#"@+id/#g'

args=(-S src/main/res); pkgs=()
for d in $T/aar/main/*/; do
  [ -d "$d/res" ] || continue
  args+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK "${args[@]}" \
  -A $T/assets --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $T/generated-sources/aapt -F $T/resources.ap_

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<CFG
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.ixbevia.app
CFG
