#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class path, res and assets to aapt) and has
# Debian's aapt write R for the app and every library package, and the resource apk Robolectric reads.
set -euo pipefail

target=target
aars=$target/aars
work=$target/aar
gen=$target/generated-sources/r
assets=$target/assets
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$work" "$gen" "$assets" "$target/classes"
res_args=()
packages=()
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$work/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qqo "$jar" -d "$target/classes"
    done
    [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$assets/"
    package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    case "$package" in
        androidx.*) continue ;;
    esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$package")
    fi
done
rm -rf "$target/classes/META-INF"
[ -d src/main/assets ] && cp -r src/main/assets/. "$assets/"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$framework" -J "$gen" --extra-packages "$extra" \
    -A "$assets" -F "$target/juxtasocial.ap_"
