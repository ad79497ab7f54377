#!/bin/sh
# Runs from the project root before compiling (pom.xml, generate-sources):
#  1. unpacks the AARs that maven-dependency-plugin copied into target/aar: their classes (and libs/*.jar)
#     go into target/classes, their res/ and manifest stay in target/aar/<name>/;
#  2. copies src/main/java less the files named in build-excluded.txt into target/src-java;
#  3. compiles src/main/res with every AAR's res/ and links them with aapt2 against Debian's framework-res.apk,
#     keeping the numeric ids that the code holds (src/main/stable-ids.txt), into target/resources.apk and an R
#     class for each package that the code or a library names (target/generated-sources/r).
set -e
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# the R packages that the code names besides the manifest's own
R_PACKAGES=com.galralor.derek.score.score:com.galralor.derek.score.course:com.galralor.derek.score.base:app.res:app.resources:exoplayer.ui.resources:res:resources:user:common

# a fresh class output each build, so no class of a file now left out stays behind
rm -rf $T/classes
mkdir -p $T/classes
for aar in $T/aar/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    (cd "$dir" && jar xf "../$(basename "$aar")")
  fi
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$j" ] && (cd $T/classes && jar xf "../../$j")
  done
done

rm -rf $T/src-java
mkdir -p $T/src-java
(cd src/main/java && find . -type f) | sed 's|^\./||' | sort > $T/all-sources.txt
grep -v '^#' build-excluded.txt | sed '/^$/d' | sort > $T/excluded-sorted.txt
comm -23 $T/all-sources.txt $T/excluded-sorted.txt > $T/sources.txt
tar -C src/main/java -cf - -T $T/sources.txt | tar -C $T/src-java -xf -

rm -rf $T/aapt $T/generated-sources/r
mkdir -p $T/aapt $T/generated-sources/r
inputs=""
for res in $T/aar/*/res; do
  [ -d "$res" ] || continue
  name=$(basename "$(dirname "$res")")
  aapt2 compile --dir "$res" -o "$T/aapt/$name.zip"
  inputs="$inputs -R $T/aapt/$name.zip"
done
aapt2 compile --dir src/main/res -o $T/aapt/app.zip
libs=$(for m in $T/aar/*/AndroidManifest.xml; do sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -n 1; done | sort -u | tr '\n' ':')
assets=""
[ -d src/main/assets ] && assets="-A src/main/assets"
aapt2 link -I $FRAMEWORK --manifest src/main/AndroidManifest.xml $assets \
  --stable-ids src/main/stable-ids.txt --non-final-ids --auto-add-overlay \
  --java $T/generated-sources/r --extra-packages "$libs$R_PACKAGES" \
  -o $T/resources.apk $inputs -R $T/aapt/app.zip
