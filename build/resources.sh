#!/usr/bin/env bash
# Does for Maven what Android's build would: unpacks the AARs that Maven copied to target/aars
# (their classes into target/classes, the test-only ones into target/test-classes), makes the
# letters round's word lists from Debian's installed lists, runs Debian's aapt for R and the
# resource package, and tells Robolectric where manifest, resource package and assets are.
set -euo pipefail
B=$(cd "$(dirname "$0")/.." && pwd)
T=$B/target
rm -rf "$T/aar" "$T/assets" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/assets" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

res=() pkgs=()
for a in "$T"/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  mkdir -p "$d" && (cd "$d" && jar xf "$a")
  (cd "$T/classes" && jar xf "$d/classes.jar")
  if [ -d "$d/res" ]; then
    # Debian's aapt rejects <id name="..."/> in values files.
    { grep -rlZ '<id name=' "$d/res" || true; } | xargs -0r sed -i -E 's#<id name="([^"]*)"\s*/>#<item name="\1" type="id"/>#g'
    res+=(-S "$d/res")
  fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done

for a in "$T"/test-aars/*.aar; do
  if [ ! -e "$T/aars/$(basename "$a")" ]; then
    d=$T/aar/test-$(basename "$a" .aar)
    mkdir -p "$d" && (cd "$d" && jar xf "$a") && (cd "$T/test-classes" && jar xf "$d/classes.jar")
  fi
done

# One word list a first letter, as IODictionnary.readDictionnary opens them.
cp -r "$B/src/main/assets/." "$T/assets/"
for list in En:american-english Fr:french Ge:ngerman It:italian Es:spanish Pt:portuguese; do
  dir=$T/assets/nde64geNZGGXdc1${list%%:*}
  mkdir -p "$dir"
  awk -v dir="$dir" '{ w = tolower($0); c = substr(w, 1, 1); if (c ~ /^[a-z]$/) print w > (dir "/" c c c) }' \
    "/usr/share/dict/${list#*:}"
done

aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
  -A "$T/assets" -J "$T/generated-sources/r" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$T/assets
android_custom_package=com.dorraNix
PROPS
