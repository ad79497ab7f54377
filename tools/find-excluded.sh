#!/bin/bash
# Finds build-excluded.txt anew: copies the work tree to a scratch folder, compiles everything, leaves out each
# file that has an [ERROR] line, and repeats until the build passes; then writes the list back here.
# Usage: tools/find-excluded.sh [scratch-dir]   (run after one normal build, so target/aar is there)
set -u
top=$(cd "$(dirname "$0")/.." && pwd)
scratch=${1:-/tmp/score-excluded}
rm -rf "$scratch" && mkdir -p "$scratch/target"
(cd "$top" && git ls-files -co --exclude-standard | tar -cf - -T -) | tar -C "$scratch" -xf -
cp -r "$top/target/aar" "$scratch/target/"
cd "$scratch" && : > build-excluded.txt
for i in $(seq 1 40); do
  if mvn -B -o compile > build.log 2>&1; then
    echo "pass $i: build passes"
    cp build-excluded.txt "$top/build-excluded.txt"
    exit 0
  fi
  grep '^\[ERROR\]' build.log | grep -oE 'target/src-java/[^:]+\.(kt|java)' | sed 's|target/src-java/||' | sort -u > bad.txt
  echo "pass $i: $(wc -l < bad.txt) files with errors"
  [ -s bad.txt ] || { grep '^\[ERROR\]' build.log | head; exit 1; }
  sort -u build-excluded.txt bad.txt -o build-excluded.txt
done
exit 1
