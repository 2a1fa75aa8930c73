#!/usr/bin/env bash
# Prepares the Android side of the Maven build (pom.xml runs it in generate-sources):
# installs Debian's aapt and framework-res when missing, unpacks the AAR dependencies that
# maven-dependency-plugin copied to target/aar, puts their classes on the class paths, packages
# the app's and the AARs' resources with aapt (R classes of the library packages into
# target/generated-sources/r) and writes the test_config.properties that Robolectric reads.
set -euo pipefail
base=$(cd "${1:-.}" && pwd)
target=$base/target
fw=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$fw" ]; then
    apt-get update -q && apt-get install -y -q aapt android-framework-res unzip
fi

gen=$target/generated-sources/r
rm -rf "$target/aar/x" "$gen"
mkdir -p "$target/aar/x" "$gen" "$target/classes" "$target/test-classes/com/android/tools"
res=() pkgs=()
for aar in "$target"/aar/main/*.aar "$target"/aar/test/*.aar; do
    [ -f "$aar" ] || continue
    dir=$target/aar/x/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    dest=$target/classes
    case $aar in */aar/test/*) dest=$target/test-classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
    done
    case $aar in */aar/test/*) continue ;; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # Debian's aapt (v1) reads neither <id name=...>, a format on an android: attr, nor @id/
        # references to ids that no values file declares.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's/<id name=/<item type="id" name=/g' -e 's#</id>#</item>#g' \
            -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' \
            -e 's/<attr format="[^"]*" (name="android:[^"]*")/<attr \1/g' {} +
        find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
        res+=(-S "$dir/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$fw" \
    -S "$base/src/main/res" "${res[@]}" --extra-packages "$extra" -J "$gen" -F "$target/resources.ap_"
# The app's own R is the hand-written one under src/main/java; public.xml pins its numbers.
rm -f "$gen/com/zaldatro/cwsgoodpay648556/R.java"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.zaldatro.cwsgoodpay648556
PROPS
