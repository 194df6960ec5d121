#!/usr/bin/env bash
# Android part of the Maven build (generate-sources): unpacks the AARs that Maven copied, runs
# Debian's aapt over the app's and the libraries' resources to make R and the resource apk, puts the
# AAR classes on the class paths and writes Robolectric's test_config.properties.
# Usage: build-android.sh <target dir> <src/main dir> <framework-res.apk>
set -euo pipefail
target=$1 main=$2 framework=$3

# Unzips each AAR once, and patches its aapt2-style resources so that aapt 1 reads them.
unpack() { # <folder of .aar files> <where to unzip>
  local aar name dir
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    # The test scope repeats the compile AARs: those are unpacked once, for main.
    [ "$1" != "$target/aars" ] && [ -e "$target/aars/$name.aar" ] && continue
    dir=$2/$name
    [ -d "$dir" ] && continue
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
      find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
  done
}
unpack "$target/aars" "$target/aar"
unpack "$target/aars-test" "$target/aar-test"

res_args=(-S "$main/res")
packages=()
for dir in "$target"/aar/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "${dir%/}/res"); fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
assets=()
[ -d "$main/assets" ] && assets=(-A "$main/assets")

mkdir -p "$target/generated-sources/r" "$target/android" "$target/classes" "$target/test-classes"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$extra" -I "$framework" \
  -J "$target/generated-sources/r" -F "$target/android/resources.ap_"

# AAR classes (and their kotlin_module files) go where javac, kotlinc, surefire and Robolectric
# already look.
copy_classes() { # <unzipped AARs> <classes folder>
  local jar
  for jar in "$1"/*/classes.jar "$1"/*/libs/*.jar; do
    [ -e "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/MANIFEST.MF'
  done
  return 0
}
if [ ! -e "$target/aar/.copied" ]; then copy_classes "$target/aar" "$target/classes"; touch "$target/aar/.copied"; fi
if [ -d "$target/aar-test" ] && [ ! -e "$target/aar-test/.copied" ]; then
  copy_classes "$target/aar-test" "$target/test-classes"; touch "$target/aar-test/.copied"
fi

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$main/AndroidManifest.xml
android_merged_assets=$main/assets
android_resource_apk=$target/android/resources.ap_
android_custom_package=com.zenlarix.megasuite
EOF
