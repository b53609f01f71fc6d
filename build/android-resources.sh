#!/usr/bin/env bash
# Unpacks the support-library AARs that Maven copied to target/aars (their classes go on the class
# path) and makes R for the app and every library package, plus the resource apk, with aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
res_dirs=()
packages=()
unpack() { # $1 aar folder, $2 class folder
    for aar in "$out/aars/$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir="$out/aars/unpacked/$(basename "$aar" .aar)"
        rm -rf "$dir" && mkdir -p "$dir" "$2"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d "$2"
        done
        rm -rf "$2/META-INF"
        if [ "$1" = main ]; then
            [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && res_dirs+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
}
unpack main "$out/classes"
unpack test "$out/test-classes"
mkdir -p "$out/generated-sources/r" "$out/android"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_dirs[@]}" \
    -A src/main/assets \
    --extra-packages "$extra" \
    -J "$out/generated-sources/r" \
    -F "$out/android/resources.apk"
