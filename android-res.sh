#!/bin/bash
# Android resources and AARs for a plain Maven build. Run by exec-maven-plugin (phase generate-sources):
#   bash android-res.sh <basedir> <android-all jar>
# maven-dependency-plugin has written the AAR paths, in Maven's resolution order, to
# target/aar-main.txt (compile+runtime scope) and target/aar-test.txt (test scope). This script
#  1. unpacks each AAR into target/aar/NN-name/; its classes.jar (and libs/*.jar) go into
#     target/classes (main AARs) or target/test-classes (test AARs);
#  2. rewrites the few aapt2-only spellings of the libraries' res/ that aapt (v1) rejects;
#  3. builds target/framework-ext.apk: the public framework resources of android-all's android.R
#     that Debian's API 29 framework-res.apk lacks (android:lStar, @android:color/system_*, ...),
#     with their real ids, so that newer library resources link;
#  4. compiles the app's res/ and every AAR's res/ in ONE aapt run: the app's R.java, the final symbol
#     table (R.txt) and target/resources.ap_; each library's R.java is then written from the final R.txt,
#     restricted to the symbols of the library's own R.txt (as the Android Gradle plugin does);
#  5. compiles the R.java files into target/classes;
#  6. writes com/android/tools/test_config.properties for Robolectric (binary resources).
set -euo pipefail
cd "$1"
ANDROID_ALL=$2
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
APP_PACKAGE=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
T=$(realpath -m --relative-to=. "${3:-target}")
# up to date? (same AAR lists, same script, same app res/manifest/assets, R classes still there)
STAMP=$( (cat $T/aar-main.txt $T/aar-test.txt "$0"
          find src/main/res src/main/AndroidManifest.xml $(ls -d src/main/assets 2>/dev/null) -printf '%p %T@\n' | sort) | sha1sum)
if [ "$(cat $T/android-res.stamp 2>/dev/null)" = "$STAMP" ] && [ -f $T/classes/${APP_PACKAGE//.//}/R.class ] \
   && [ -f $T/test-classes/com/android/tools/test_config.properties ]; then
  echo "android-res: up to date"; exit 0
fi
rm -rf $T/aar $T/generated-sources/r $T/res-ids $T/android-res.stamp
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/res-ids/values

# 1, 2. unaar <aar> <dir> <classes dir>
unaar() {
  unzip -qo "$1" 'classes.jar' 'libs/*' 'res/*' 'R.txt' 'AndroidManifest.xml' -d "$2" 2>/dev/null || true
  for j in "$2"/classes.jar "$2"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$3" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true; fi
  done
  # aapt2-only spellings, rewritten with the same meaning:
  #   <id name="x"/>                       -> <item type="id" name="x"/>
  #   <attr format="f" name="android:x"/>  -> <attr name="android:x"/>  (the framework owns the format)
  #   <dimen name="x">30%</dimen>          -> <item type="dimen" format="fraction" name="x">30%</item>
  if [ -d "$2"/res ]; then
    find "$2"/res -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
  fi
}
RES=() LIBS=() n=10
IFS=: read -ra AARS < $T/aar-main.txt || true
for a in "${AARS[@]}"; do
  d=$T/aar/$((n++))-$(basename "$a" .aar)
  unaar "$a" "$d" $T/classes
  if [ -d "$d"/res ]; then RES+=(-S "$d"/res); fi
  if [ -s "$d"/R.txt ]; then LIBS+=("$d"); fi   # the library uses its own R class
done
IFS=: read -ra AARS < $T/aar-test.txt || true
for a in "${AARS[@]}"; do unaar "$a" $T/aar/$((n++))-$(basename "$a" .aar) $T/test-classes; done

# aapt2's <macro name="m">?attr/x</macro> is a compile-time text substitution of @macro/m (no id, no
# R field): inline it as aapt2 does, and drop the <macro> lines
if grep -rhs '<macro name=' --include='*.xml' $T/aar > $T/macros.txt; then
  sed -n 's#.*<macro name="\([^"]*\)">\([^<]*\)</macro>.*#s|@macro/\1\\b|\2|g#p' $T/macros.txt > $T/macros.sed
  grep -rlZ '@macro/' --include='*.xml' $T/aar | xargs -0 -r sed -i -f $T/macros.sed
  grep -rlZ '<macro ' --include='*.xml' $T/aar | xargs -0 -r sed -i '/<macro .*<\/macro>/d'
fi

# 3. framework-ext.apk: package android (id 0x01, aapt -x), one public.xml entry per missing resource
EXT=$T/framework-ext
if [ ! -f $EXT.apk ]; then
  mkdir -p $EXT/res/values
  aapt dump resources "$FRAMEWORK" 2>/dev/null \
    | sed -nE 's/.*spec resource 0x[0-9a-f]+ android:([a-z]+)\/([^:]+):.*/\1 \2/p' | tr . _ | sort -u > $EXT/old.txt
  javap -constants -cp "$ANDROID_ALL" $(for t in array attr bool color dimen drawable id integer string; do echo "android.R\$$t"; done) \
    | awk '/^public final class android.R\$/ {split($4, a, "$"); t = a[2]}
           /public static final int .* = / {gsub(";", "", $NF); print t, $(NF-2), $NF}' > $EXT/new.txt
  awk 'NR == FNR {old[$1" "$2]; next}
       ($1" "$2) in old {next}
       {t = $1; n = $2
        if (t == "attr") v = "<attr name=\"" n "\"/>"
        else if (t == "id") v = "<item type=\"id\" name=\"" n "\"/>"
        else if (t == "array") v = "<array name=\"" n "\"/>"
        else if (t == "bool") v = "<bool name=\"" n "\">false</bool>"
        else if (t == "integer") v = "<integer name=\"" n "\">0</integer>"
        else if (t == "dimen") v = "<dimen name=\"" n "\">0dp</dimen>"
        else if (t == "string") v = "<string name=\"" n "\">-</string>"
        else v = "<" t " name=\"" n "\">#0000</" t ">"
        printf "  %s<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", v, t, n, $3}
       BEGIN {print "<resources>"} END {print "</resources>"}' $EXT/old.txt $EXT/new.txt > $EXT/res/values/public.xml
  echo '<manifest package="android"/>' > $EXT/AndroidManifest.xml
  aapt package -f -x -M $EXT/AndroidManifest.xml -S $EXT/res -F $EXT.apk
fi

# aapt2 accepts @id/x before (or without) any @+id/x, aapt (v1) does not: declare every id that an
# XML of the app or of a library names, in a values file of its own (ids are only names)
{ echo '<resources>'
  grep -rhoE '@\+?id/[A-Za-z0-9_.]+' --include='*.xml' src/main/res $T/aar 2>/dev/null \
    | sed -E 's#@\+?id/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > $T/res-ids/values/ids.xml

# 4. one aapt run; the first -S wins: the app's res, then the libraries' in Maven's order, then the ids
ASSETS=(); if [ -d src/main/assets ]; then ASSETS=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" -S $T/res-ids "${ASSETS[@]}" \
  --extra-packages $APP_PACKAGE.common \
  -I "$FRAMEWORK" -I $EXT.apk -J $T/generated-sources/r --output-text-symbols $T -F $T/resources.ap_ \
  2> >(grep -v -e 'is beyond type entryCount' -e 'entry count inconsistent' -e 'is larger than entry count' \
              -e 'Package not found for resource #01' >&2)

# each library's R: its own R.txt's symbols with the final values (styleable indices included)
for d in "${LIBS[@]}"; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"/AndroidManifest.xml | head -1)
  if [ "$pkg" = "$APP_PACKAGE" ] || [ -f $T/generated-sources/r/${pkg//.//}/R.java ]; then continue; fi
  mkdir -p $T/generated-sources/r/${pkg//.//}
  awk -v pkg="$pkg" '
    NR == FNR { k = $2 " " $3; v = $4; if ($1 == "int[]") { v = $0; sub(/^[^{]*/, "", v) }; val[k] = v; next }
    !(($2 " " $3) in val) { miss++; next }
    { if (!($2 in body)) order[++nt] = $2
      body[$2] = body[$2] "    public static final " $1 " " $3 " = " val[$2 " " $3] ";\n" }
    END { print "package " pkg ";\npublic final class R {"
          for (i = 1; i <= nt; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
          print "}"
          if (miss) print "android-res: " pkg ": " miss " R.txt symbols (of older dependency versions) left out" > "/dev/stderr" }
  ' $T/R.txt "$d"/R.txt > $T/generated-sources/r/${pkg//.//}/R.java
done

# 5. R classes
javac -nowarn -encoding UTF-8 -d $T/classes $(find $T/generated-sources/r -name '*.java')

# 6. Robolectric: binary resources from the .ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
if [ -d src/main/assets ]; then echo "android_merged_assets=$PWD/src/main/assets" >> $T/test-classes/com/android/tools/test_config.properties; fi
echo "$STAMP" > $T/android-res.stamp
