#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the classes of every AAR dependency into target/classes
# and runs Debian's aapt over the app's and the AARs' resources, giving the R classes
# (target/generated-sources/r) and the resource package that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
OUT=$T/aar-unpacked
GEN=$T/generated-sources/r
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$OUT" "$GEN"
mkdir -p "$OUT" "$GEN" "$T/classes" src/main/assets

# androidx.core declares android:lStar, which Debian's framework-res lacks: a tiny framework
# package adds it under its id in API 35.
LSTAR=$OUT/lstar
mkdir -p "$LSTAR/res/values"
cat > "$LSTAR/AndroidManifest.xml" <<'XML'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
XML
cat > "$LSTAR/res/values/attrs.xml" <<'XML'
<resources>
    <attr name="lStar" format="float"/>
    <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
aapt package -f -x -M "$LSTAR/AndroidManifest.xml" -S "$LSTAR/res" -F "$OUT/lstar.apk"

res_args=()
packages=()
# Support-library AARs first, so that the androidx copies of shared classes win.
for aar in $(ls "$T"/aars/com.android.support.*.aar "$T"/aars/android.arch.*.aar 2>/dev/null) \
           $(ls "$T"/aars/*.aar | grep -v -e '/com\.android\.support\.' -e '/android\.arch\.'); do
    dir=$OUT/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes" -x 'META-INF/*' > /dev/null 2>&1
    done
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    case "$aar" in
        */com.android.support.*|*/android.arch.*) continue ;;  # their resources clash with androidx
    esac
    if [ -d "$dir/res" ]; then
        # aapt v1 rejects <id name="x"/> in value files.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
        res_args+=(-S "$dir/res")
    fi
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v '^com.sytalio.autoconnect.bluetoothmanager$' | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I "$FRAMEWORK" -I "$OUT/lstar.apk" -J "$GEN" --extra-packages "$extra" \
    -F "$T/resources.ap_" 2> >(grep -v -e 'beyond type entryCount' -e 'entry count inconsistent' >&2)
