#!/usr/bin/env bash
# Compiles and links the app's resources with Debian's aapt2 on the ids of src/main/java/com/fennevex/R.java,
# and writes the R classes of the libraries. Called by the pom in generate-sources: resources.sh BASEDIR BUILDDIR
set -euo pipefail
base=$1; out=$2
fw=/usr/share/android-framework-res/framework-res.apk
aapt=$out/aapt; gen=$out/generated-sources/aapt
rm -rf "$out/aars" "$out/test-aars" "$aapt" "$gen"
mkdir -p "$out/aars" "$out/test-aars" "$aapt/compiled" "$gen"

for f in "$out"/aar-files/main/*.aar; do unzip -q -o "$f" -d "$out/aars/$(basename "$f" .aar)"; done
for f in "$out"/aar-files/test/*.aar; do [ -e "$f" ] && unzip -q -o "$f" -d "$out/test-aars/$(basename "$f" .aar)"; done

inputs=(); assets=()
for d in "$out"/aars/*/; do
    n=$(basename "$d")
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        aapt2 compile --dir "$d/res" -o "$aapt/compiled/$n.zip"
        inputs+=(-R "$aapt/compiled/$n.zip")
    fi
    [ -d "$d/assets" ] && assets+=(-A "$d/assets")
done
aapt2 compile --dir "$base/src/main/res" -o "$aapt/compiled/app.zip"
inputs+=(-R "$aapt/compiled/app.zip")
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets" "${assets[@]}")
link=(aapt2 link -I "$fw" --manifest "$base/src/main/AndroidManifest.xml" --auto-add-overlay "${inputs[@]}" "${assets[@]}")

# Pass 1: learn the names of the linked resources.
"${link[@]}" -o "$aapt/unpinned.ap_" --emit-ids "$aapt/ids-unpinned.txt"

# Stable ids from R.java: each nested class a type, each int field an id; a resource Foo.Bar matches field Foo_Bar.
rjava=$base/src/main/java/com/fennevex/R.java
awk '/public static final class/ {t=$5; next} t != "styleable" && /public static int [A-Za-z0-9_]+ = -?[0-9]+;/ {
        v=$6; sub(";", "", v); printf "%s %s 0x%08x\n", t, $4, v + 0 }' "$rjava" > "$aapt/rjava.txt"
awk 'NR==FNR { split($1, a, "[:/]"); if (a[1] == "com.fennevex") { f=a[3]; gsub(/[.:-]/, "_", f); name[a[2] "/" f]=a[3] } next }
     { k=$1 "/" $2; n=(k in name) ? name[k] : $2; printf "com.fennevex:%s/%s = %s\n", $1, n, $3 }' \
    "$aapt/ids-unpinned.txt" "$aapt/rjava.txt" > "$aapt/stable-ids.txt"

# Pass 2: the apk Robolectric reads, with R.java's ids.
"${link[@]}" -o "$aapt/resources.ap_" --stable-ids "$aapt/stable-ids.txt" --output-text-symbols "$aapt/R.txt"

# Every R.java id that names a linked resource must have its id.
awk 'NR==FNR { if ($2 != "styleable") id[$2 "/" $3]=$4; next }
     { k=$1 "/" $2; if (k in id) { n++; if (id[k] != $3) { d++; printf "id differs: %s R.java %s linked %s\n", k, $3, id[k] } } }
     END { printf "%d of the ids in R.java name a linked resource; %d of them differ\n", n, d; exit (d > 0) }' \
    "$aapt/R.txt" "$aapt/rjava.txt"

# Library R classes: the symbols of each AAR's R.txt with the linked values.
for d in "$out"/aars/*/; do
    [ -s "$d/R.txt" ] || continue
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ "$pkg" = com.fennevex ] && continue
    dir=$gen/${pkg//.//}; [ -e "$dir/R.java" ] && continue
    mkdir -p "$dir"
    sort -s -k2,2 "$d/R.txt" | awk -v pkg="$pkg" '
        NR==FNR { k=$2 "/" $3; t=$1; v=$4; for (i=5; i<=NF; i++) v=v " " $i; val[k]=v; typ[k]=t; next }
        FNR==1 { printf "package %s;\n\npublic final class R {\n", pkg }
        { k=$2 "/" $3; if ($2 != cur) { if (cur != "") print "    }"; cur=$2; printf "    public static final class %s {\n", cur }
          if (k in val) { v=val[k]; t=typ[k] } else { t=$1; v=(t == "int[]") ? "{ }" : "0"; miss++ }
          gsub(/ *, */, ", ", v); printf "        public static %s %s = %s;\n", t, $3, v }
        END { if (cur != "") print "    }"; print "}"
              if (miss) printf "%d symbols of the R.txt of %s are not in the linked table\n", miss, pkg > "/dev/stderr" }' \
        "$aapt/R.txt" - > "$dir/R.java"
done
