#!/usr/bin/env bash
# Unpacks each AAR that maven-dependency-plugin copied into target/aar, and its classes into
# target/classes (those of target/aar-test into target/test-classes); makes the R classes and the resource package with Debian's aapt, from
# src/main/res and the res of each AAR; writes the test_config.properties through which Robolectric finds the resources.
set -euo pipefail
T="$PWD/target"
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
RES=() PKGS=()
for f in "$T"/aar/*.aar; do
    d="${f%.aar}"
    rm -rf "$d" && unzip -q "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes" -x 'META-INF/MANIFEST.MF'
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
    # aapt (not aapt2) refuses <id name="x"/> in values files
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"( */>|></id>)#<item type="id" name="\1"/>#g' {} +
    RES+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# AARs that only the tests use (Robolectric's androidx.test ones): their classes only
for f in "$T"/aar-test/*.aar; do
    [ -e "$f" ] && unzip -p "$f" classes.jar > "$T/test.jar" && unzip -qo "$T/test.jar" -d "$T/test-classes" -x 'META-INF/MANIFEST.MF'
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.dradaren.valepanama
PROPS
