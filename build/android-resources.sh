#!/usr/bin/env bash
# Generate-sources step of the Maven build: puts the AARs' classes on the class path, links the
# app's resources with the libraries' by Debian's aapt (R.java for the app and every library
# package that reads an R class), and writes Robolectric's test_config.properties.
set -euo pipefail
BASE=$(cd "$(dirname "$0")/.." && pwd)
T=${1:-$BASE/target}
X=$T/aar-x
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/tmp"

is_androidx() { case "$1" in androidx.*|com.google.android.material.*) return 0;; esac; return 1; }

rm -rf "$X"; mkdir -p "$X"
RES_ARGS=(); PKGS=(); ANDROIDX_RES=()
for aar in "$T"/aars/test/*.aar; do
    name=$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$X/$name"
    dest=$T/classes
    [ -e "$T/aars/compile/$name.aar" ] || dest=$T/test-classes
    for jar in "$X/$name/classes.jar" "$X/$name"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
    done
    [ "$dest" = "$T/classes" ] || continue
    pkg=$(grep -o 'package="[^"]*"' "$X/$name/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    if [ -f "$X/$name/classes.jar" ] && unzip -p "$X/$name/classes.jar" | grep -ac "${pkg//.//}/R\\$" > /dev/null; then
        PKGS+=("$pkg")
    fi
    if [ -d "$X/$name/res" ]; then
        if is_androidx "$name"; then ANDROIDX_RES+=("$X/$name/res"); else RES_ARGS+=(-S "$X/$name/res"); fi
    fi
done

# Layouts of the AndroidX and material AARs name their own classes; the support 28 layouts of the
# same names name support classes. Link copies named androidx_<name> for the AndroidX R classes.
python3 "$BASE/build/androidx_layouts.py" copy "$T/androidx-res" "${ANDROIDX_RES[@]}"

EXTRA=$(IFS=:; echo "${PKGS[*]}")
rm -rf "$T/generated-sources/r"/* "$T/r-txt"; mkdir -p "$T/r-txt"
aapt package -f -m --auto-add-overlay \
    -M "$BASE/src/main/AndroidManifest.xml" \
    -S "$BASE/src/main/res" "${RES_ARGS[@]}" -S "$T/androidx-res" \
    -A "$BASE/src/main/assets" \
    -I "$FRAMEWORK" \
    --extra-packages "$EXTRA" \
    -J "$T/generated-sources/r" --output-text-symbols "$T/r-txt" \
    -F "$T/resources.ap_"
python3 "$BASE/build/androidx_layouts.py" point "$T/r-txt/R.txt" "$T/generated-sources/r"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$BASE/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.galraLor.LNApp
PROPS
