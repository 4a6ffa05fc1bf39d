#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (and target/aar-test), puts their classes on
# the class path (target/classes, target/aar-test-classes), and runs Debian's aapt once over the app's
# resources and theirs: R.java for the app and each library package, and the resource apk that
# Robolectric loads. Argument: the framework resources apk to link against.
set -euo pipefail
android_jar=$1
t=target
mkdir -p "$t/classes" "$t/aar-test-classes" "$t/generated-sources/r"
unpack() { # dir-of-aars classes-dir
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}
    if [ ! -d "$d" ]; then
      mkdir -p "$d" && (cd "$d" && unzip -qo "../$(basename "$aar")")
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -e "$j" ]; then unzip -qo "$j" -d "$2"; fi
      done
    fi
  done
}
unpack "$t/aar" "$t/classes"
unpack "$t/aar-test" "$t/aar-test-classes"

res=(-S src/main/res); pkgs=(com.sj.emoji)
for d in "$t"/aar/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  "${res[@]}" "${assets[@]}" -I "$android_jar" -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
