#!/usr/bin/env bash
# Maven's Android step (run by antrun in generate-sources): unpacks the AARs that
# maven-dependency-plugin listed, puts their classes on the class path, and lets Debian's aapt
# make R and the resource package that Robolectric loads.
set -euo pipefail
t=target
res=(-S src/main/res)
pkgs=()
unpack() { # $1: the AAR, $2: where its classes go
  local d=$t/aar/$(basename "$1" .aar)
  rm -rf "$d" && mkdir -p "$d" "$2" && unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd "$2" && unzip -qqo "$OLDPWD/$j")
  done
  if [ -d "$d/res" ]; then
    # aapt 1 reads the older form of an id declaration only
    { grep -rlE '<id name=' "$d/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g'
    res+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
}
IFS=: read -ra runtime < $t/aar-runtime.txt || true
IFS=: read -ra all < $t/aar-test.txt || true
for a in "${runtime[@]}"; do unpack "$a" $t/classes; done
for a in "${all[@]}"; do [[ " ${runtime[*]} " == *" $a "* ]] || unpack "$a" $t/test-classes; done
mkdir -p $t/generated-sources/aapt $t/aapt
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/aapt \
  --extra-packages "$extra" -F $t/aapt/resources.ap_
mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/aapt/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.galmevio.shifu
EOF
