#!/usr/bin/env bash
# The Android part of the build, run by the pom in generate-sources:
#  1. unpacks the AARs that maven-dependency-plugin copied (target/aar/main, target/aar/test), their classes.jar and
#     libs/*.jar into target/classes (test ones into target/test-classes);
#  2. rewrites the two things in the AARs' values files that Debian's aapt (v1) rejects;
#  3. runs aapt over src/main/res and the AARs' res: R.java for the app's packages and for every library with
#     resources, and the resource package that Robolectric loads;
#  4. writes com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
target=$1
framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aar
unpacked=$aars/unpacked
rsrc=$target/generated-sources/r
mkdir -p "$target/classes" "$target/test-classes" "$rsrc"
rm -rf "$unpacked"
mkdir -p "$unpacked"

packages=()
res_dirs=()
for kind in main test; do
    [ -d "$aars/$kind" ] || continue
    out=$target/classes
    [ $kind = test ] && out=$target/test-classes
    for aar in "$aars/$kind"/*/*.aar; do
        name=$(basename "$aar" .aar)
        dir=$unpacked/$name
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*'
            # Kotlin finds top-level functions (lifecycleScope, repeatOnLifecycle, ...) through these
            [ -f "$jar" ] && { unzip -q -o "$jar" 'META-INF/*.kotlin_module' -d "$out" 2>/dev/null || true; }
        done
        if [ $kind = main ] && [ -d "$dir/res" ]; then
            find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#(<attr[^>]*) format="[^"]*"([^>]*name="android:[^"]*")#\1\2#g' \
                -e 's#(<attr[^>]*name="android:[^"]*"[^>]*) format="[^"]*"#\1#g' {} +
            res_dirs+=(-S "$dir/res")
        fi
        if [ $kind = main ] && [ -s "$dir/R.txt" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
done

# the app's own packages that the code imports R from
packages+=(app app.app app.ui com.normedex.tyt.tv)
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")

# aapt gets the manifest without the foreground-service type its framework (API 29) does not name (specialUse, SDK 34)
mkdir -p "$target/aapt"
sed 's/ android:foregroundServiceType="specialUse"//' "$root/src/main/AndroidManifest.xml" > "$target/aapt/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$target/aapt/AndroidManifest.xml" \
    -S "$root/src/main/res" "${res_dirs[@]}" \
    -I "$framework" \
    --extra-packages "$extra" \
    -J "$rsrc" \
    "${assets[@]}" \
    -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.normedex.tyt
PROPS
