#!/usr/bin/env bash
# Unpacks every AAR that Maven copied, puts its classes.jar content where compile and test find it
# (target/classes), links the app's resources with the AARs' (Debian's aapt) into
# target/resources.ap_, and writes the R classes, with final ids, into target/generated-sources/r.
set -euo pipefail
aars="$1"; target="$2"; root="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$target/generated-sources/r" "$target/classes"
res_args=(); pkgs=()
for aar in "$aars"/*.aar; do
  d="${aar%.aar}"
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$target/classes" && rm -rf "$target/classes/META-INF"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" \
  "${res_args[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" --custom-package com --extra-packages "$extra" \
  -F "$target/resources.ap_"
