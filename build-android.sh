#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that copy-dependencies put in target/aars,
# puts their classes on the class path (main ones in target/classes, Robolectric's own in
# target/test-aar-classes), and has aapt make R.java for the app and every library package, and
# the resource APK that Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
out=$PWD/target
rm -rf "$out/aar-unpacked" "$out/test-aar-classes" "$out/generated-sources/r"
mkdir -p "$out/aar-unpacked" "$out/classes" "$out/test-aar-classes/com/android/tools" "$out/generated-sources/r"

unpack() { # aar, classes dir
    local dir=$out/aar-unpacked/$(basename "$1" .aar)
    mkdir -p "$dir"
    unzip -q -o "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        # Exit 11: a jar that holds nothing but META-INF.
        [ -f "$jar" ] && { unzip -qq -o "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }
    done
    return 0
}

res=() packages=()
# appcompat-v7 first: aapt lets the leftmost resource folder win.
for aar in "$out"/aars/main/com.android.support.appcompat-v7-*.aar "$out"/aars/main/*.aar; do
    dir=$out/aar-unpacked/$(basename "$aar" .aar)
    [ -d "$dir" ] && continue
    unpack "$aar" "$out/classes"
    has_res=false
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        has_res=true
    fi
    if $has_res || [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
for aar in "$out"/aars/test/*.aar; do
    [ -f "$out/aars/main/$(basename "$aar")" ] || unpack "$aar" "$out/test-aar-classes"
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"

cat > "$out/test-aar-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=vn.brividex.android.barcode
PROPS
