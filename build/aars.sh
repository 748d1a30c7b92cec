#!/usr/bin/env bash
# Unpacks the aars that maven-dependency-plugin copied under target/aars, puts their classes on the
# class path, and runs Debian's aapt to make R and the resource apk that Robolectric reads.
# Usage: aars.sh TARGET_DIR (run by Maven at generate-sources).
set -euo pipefail
target=$1
root=$(cd "$target/.." && pwd)
exploded=$target/aars/exploded
rm -rf "$exploded" "$target/aars/test-classes" "$target/generated-sources/r"
mkdir -p "$exploded" "$target/classes" "$target/aars/test-classes" "$target/generated-sources/r" \
    "$target/test-classes/com/android/tools"

# unpack AAR DEST: the aar's classes.jar and libs/*.jar go into DEST.
unpack() {
    local dir=$exploded/$(basename "$1" .aar)
    mkdir -p "$dir"
    unzip -q -o "$1" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
    return 0
}

res_args=()
packages=()
for aar in "$target"/aars/main/*.aar; do
    unpack "$aar" "$target/classes"
    dir=$exploded/$(basename "$aar" .aar)
    if [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
for aar in "$target"/aars/test/*.aar; do
    [ -f "$aar" ] && unpack "$aar" "$target/aars/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" "${res_args[@]}" \
    -A "$root/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.apk"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.apk
android_custom_package=com.camera.selfie.nicecamera
EOF
