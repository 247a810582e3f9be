#!/usr/bin/env bash
# Unpacks the AAR dependencies that Maven copied into $1: their classes go into $2 (the class
# output, so javac and the tests see them), and aapt compiles their resources with the app's own
# into $2/resources.ap_ (with src/main/assets, which Robolectric reads from there) and R.java
# sources into $3.
set -euo pipefail
aars=$1 classes=$2 gen=$3
res=(-S src/main/res)
for f in "$aars"/*.aar; do
  d=${f%.aar}
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$classes" -x 'META-INF/*'
  if [ -d "$d/res" ]; then
    # aapt reads <item type="id"> where newer tools write <id>
    # and takes no format on a framework attribute
    sed -i -E -e 's#<id name=("[^"]*")/>#<item type="id" name=\1/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' "$d"/res/values/values.xml 2>/dev/null || true
    res+=(-S "$d/res")
  fi
done
pkgs=$( (echo com.sydetro.photoeditor; sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aars"/*/AndroidManifest.xml | sort -u) | paste -sd:)
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  --extra-packages "$pkgs" -I /usr/share/android-framework-res/framework-res.apk \
  -A src/main/assets -J "$gen" -F "$classes/resources.ap_"
