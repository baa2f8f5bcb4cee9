#!/bin/bash
# Unpacks the AARs onto the class path and runs aapt over the app's and the AARs' resources (R and resources.ap_).
set -e
t=target; rm -rf $t/aar-x; mkdir -p $t/aar-x $t/classes $t/test-classes $t/generated-sources/r
res=(); pkgs=()
for a in $t/aars/*.aar $t/aars-test/*.aar; do
    n=$(basename "$a" .aar); d=$t/aar-x/$n; [ -d "$d" ] && continue
    unzip -qo "$a" -d "$d"
    out=$t/classes; [ -e "$t/aars/$n.aar" ] || out=$t/test-classes
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out -x 'META-INF/*'; done
    if [ -d "$d/res" ] && [ -e "$t/aars/$n.aar" ]; then
        res+=("$(wc -c < "$d/R.txt" 2>/dev/null || echo 0) $d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
args=(); while read -r _ r; do args+=(-S "$r"); done < <(printf '%s\n' "${res[@]}" | sort -rn)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$1" -S src/main/res "${args[@]}" \
    -A src/main/assets --extra-packages "$extra" -J $t/generated-sources/r -F $t/resources.ap_
