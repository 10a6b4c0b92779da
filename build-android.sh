#!/bin/bash
# Run by Maven in generate-sources: unpacks the AARs that copy-dependencies put in target/aars,
# puts their classes on the class paths and makes R and the resource APK with Debian's aapt.
# Usage: build-android.sh <target dir> <R source dir> <resource apk>
set -euo pipefail
cd "$(dirname "$0")"
target=$1 rdir=$2 apk=$3
framework=/usr/share/android-framework-res/framework-res.apk

# Unzips each AAR once and copies its classes.jar and libs/*.jar into the given classes folder.
unpack() {
    local aar=$1 classes=$2 dir
    dir=$target/aar/$(basename "$aar" .aar)
    [ -d "$dir" ] || { mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"; }
    mkdir -p "$classes"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] || continue
        # A jar that holds only META-INF makes unzip exit 11 ("nothing to do").
        unzip -q -o "$jar" -d "$classes" || [ $? -eq 11 ]
    done
}

res_args=(-S src/main/res -S stubs/res)
packages=()
for aar in "$target"/aars/main/*.aar; do
    unpack "$aar" "$target/classes"
    dir=$target/aar/$(basename "$aar" .aar)
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
for aar in "$target"/aars/test/*.aar; do
    [ -f "$target/aars/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

mkdir -p "$rdir"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    "${res_args[@]}" -J "$rdir" --extra-packages "$extra" -F "$apk"
