#!/usr/bin/env bash
# Called by Maven (generate-sources): puts the unpacked AARs' classes on the class paths, links
# src/main/res with their res through Debian's aapt into R.java and a resource apk, and writes the
# config through which Robolectric finds the app.
set -euo pipefail
target=target
aars=$target/aars
gen=$target/generated-sources/r
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/assets" "$gen"

# Maven puts no AAR on a class path: the jars' classes and the AARs' classes.jar go where javac
# and surefire see them; each AAR is unpacked beside itself for its res.
for jar in "$aars"/*.jar; do unzip -qo "$jar" -d "$target/classes"; done
for aar in "$aars"/*.aar; do
    rm -rf "${aar%.aar}" && unzip -qo "$aar" -d "${aar%.aar}"
    unzip -qo "${aar%.aar}/classes.jar" -d "$target/classes"
done
unzip -qo "$target"/monitor-*.aar classes.jar -d "$target/monitor"
unzip -qo "$target/monitor/classes.jar" -d "$target/test-classes"

# The AARs' res were written for aapt2; these rewrites of the unpacked copies let aapt 1 read them.
find "$aars" -path '*/res/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[^>]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
find "$aars" -path '*/res/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +

args=() packages=()
for dir in "$aars"/*/; do
    [ -d "$dir/res" ] && args+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$gen" -F "$target/rapidmax.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/rapidmax.ap_
android_merged_assets=$PWD/$target/assets
android_custom_package=com.priviro.rapidmax
EOF
