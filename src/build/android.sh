#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied to BUILD/aars
# (classes onto the class paths, res/ to aapt), links the app's resources and assets with theirs
# through Debian's aapt into BUILD/resources.ap_ with one R.java per package, and writes the
# test config that Robolectric reads.
set -euo pipefail
out=$1
base=$(cd "$(dirname "$0")/../.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$out/generated-sources/r" "$out/generated-sources/butterknife"
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
res=()
pkgs=()
for aar in "$out"/aars/*.aar; do
    dir=${aar%.aar}
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        # Test-only AARs (androidx.test) go to the test class path, the others to both.
        case $(basename "$dir") in
            androidx.test*) dest=$out/test-classes ;;
            *) dest=$out/classes ;;
        esac
        if [ -f "$dir/classes.jar" ]; then (cd "$dest" && jar xf "$dir/classes.jar"); fi
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res[@]}" \
    -A "$base/src/main/assets" \
    -I "$framework" \
    --extra-packages "$extra" \
    -J "$out/generated-sources/r" \
    -F "$out/resources.ap_"
# The committed ns/kegend/youshenfen/Manifest.java is that class: aapt's copy is not compiled.
rm -f "$out/generated-sources/r/ns/kegend/youshenfen/Manifest.java"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=ns.kegend.youshenfen
PROPS
