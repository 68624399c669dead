#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR dependencies that Maven leaves off the
# class path, puts their classes where javac, kotlinc and Surefire see them (target/classes), and
# compiles the app's and the libraries' resources with Debian's aapt into com.sytelor.R, the
# libraries' R classes and one resource package (target/app.ap_) that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${BUILD_DIR:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/generated-sources/r
res_args=()
packages=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes -x 'META-INF/*'
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes -x 'META-INF/*'; done
  if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f)" ]; then
    # aapt v1 cannot read these forms that newer AAPT2 accepts
    find "$dir/res" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="dimension" name="android:(translation[XYZ])"\s*/>#<attr name="android:\1"/>#g' {} +
    find "$dir/res" -path '*layout*' -name 'material_*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$FRAMEWORK" --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/app.ap_
# Sources that do not compile yet stay out of the build by this list, which only shrinks.
rm -rf $T/main-src && mkdir -p $T/main-src && cp -r src/main/java/. $T/main-src/
sed '/^#/d' "${EXCLUDED_FILE:-tools/excluded-sources.txt}" | while read -r f; do [ -n "$f" ] && rm -f "$T/main-src/$f"; done
