#!/usr/bin/env bash
# Unpacks the androidx .aar files that Maven copied to target/aar (and target/aar-test) onto the
# class path and makes the R classes with Debian's aapt from src/main/res and the aars' res.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar-x && mkdir -p $T/aar-x $T/classes $T/test-classes $T/generated-sources/r
res=() pkgs="com.libs:com.garlaza.privacypolicy"
for kind in aar aar-test; do
  [ -d $T/$kind ] || continue
  out=$T/classes; [ $kind = aar-test ] && out=$T/test-classes
  for a in $T/$kind/*.aar; do
    d=$T/aar-x/$(basename "$a" .aar)
    mkdir -p "$d" && unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out
    if [ $kind = aar ] && [ -s "$d/R.txt" ] && [ -d "$d/res" ]; then
      res+=(-S "$d/res")
      pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$pkgs" -F $T/resources.ap_
