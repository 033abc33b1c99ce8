#!/usr/bin/env bash
# aapt v1 knows no <macro>: replace each @macro/name by its value in one AAR's res folder ($1), then drop the macros.
res=$1
rules=$(mktemp)
grep -rhoE '<macro name="[^"]+">[^<]*</macro>' "$res"/values* 2>/dev/null \
  | sed -E 's|<macro name="([^"]+)">([^<]*)</macro>|s#@macro/\1([^A-Za-z0-9_])#\2\\1#g|' > "$rules"
if [ -s "$rules" ]; then
  files=$(grep -rlE '@macro/|<macro ' "$res")
  sed -i -E -f "$rules" $files && sed -i -E -f "$rules" $files && sed -i -E '/<macro name=/d' $files
fi
rm -f "$rules"
