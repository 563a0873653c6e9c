#!/usr/bin/env bash
# Run by Maven (generate-sources): puts the AARs' classes on the class path, makes R with
# Debian's aapt for the app, com.velvodex.calendar and every library package, and writes the
# resources apk and test_config.properties for Robolectric.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$framework" ]; then
    if [ "$(id -u)" = 0 ]; then
        apt-get update -q && apt-get install -y -q aapt android-framework-res
    else
        echo "install Debian's aapt and android-framework-res" >&2; exit 1
    fi
fi

mkdir -p "$target/aar" "$target/classes" "$target/test-classes"
resdirs=() packages=(com.velvodex.calendar)
compile_aars=$(tr ':' '\n' < "$target/aars-compile.txt")
# unpack AAR $1 and extract its jars into $2
unpack() {
    local aar=$1 into=$2 v a g dir
    v=$(dirname "$aar"); a=$(dirname "$v"); g=$(basename "$(dirname "$a")")
    dir="$target/aar/$g-$(basename "$a")-$(basename "$v")"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$j" ] && (cd "$into" && jar xf "$j")
        done
        rm -rf "$into/META-INF"
    fi
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && resdirs+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
}
for aar in $compile_aars; do unpack "$aar" "$target/classes"; done
for aar in $(tr ':' '\n' < "$target/aars-test.txt"); do
    grep -qxF "$aar" <<<"$compile_aars" || unpack "$aar" "$target/test-classes"
done

gen="$target/generated-sources/aapt"
rm -rf "$gen" && mkdir -p "$gen"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
    "${resdirs[@]}" -I "$framework" -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"
# src/main/java already holds the app's Manifest class (aapt writes one for each package)
find "$gen" -name Manifest.java -delete

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.evdevex.dosomethingsensor
EOF
