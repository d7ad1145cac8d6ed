#!/bin/bash
# Joins the AARs that Maven copied: the app's (target/aar) give their classes to target/classes and
# their res/ to aapt, which writes R for the app and each of them and the resource package that
# Robolectric reads (src/test/resources/com/android/tools); the tests' (target/aar-test) give only
# their classes, to target/test-classes.
set -e
cd "$(dirname "$0")"
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r
res=(-S src/main/res)
pkgs=()
for aar in $t/aar/*.aar $t/aar-test/*.aar; do
  d=${aar%.aar}
  rm -rf "$d"
  unzip -qo "$aar" -d "$d"
  case $aar in $t/aar-test/*) unzip -qo "$d/classes.jar" -d $t/test-classes; continue ;; esac
  unzip -qo "$d/classes.jar" -d $t/classes
  res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $t/generated-sources/r -F $t/resources.ap_
