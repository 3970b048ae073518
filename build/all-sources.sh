#!/usr/bin/env bash
# The all-sources command: compiles every source file, the out-of-build list aside, and shows all errors.
#   bash build/all-sources.sh                 every file under src/main/java and stubs/
#   bash build/all-sources.sh DIR [DIR ...]   the build's files plus the listed ones under DIR (e.g. src/main/java/com/raltetia)
# Kotlin compiles first; when it fails, javac runs as well (without the Kotlin classes) so that the Java
# errors show too. Output: target/all-sources.log.
set -u
cd "$(dirname "$0")/.."
if [ $# -gt 0 ]; then mode="with:$(IFS=,; echo "$*")"; else mode=all; fi
log=target/all-sources.log
mkdir -p target
# at most two of these run at once on this machine: each takes several GB
exec 9>/tmp/all-sources-a.lock
if ! flock -n 9; then exec 9>/tmp/all-sources-b.lock; flock 9; fi
mvn -q -B -Pall -Dsources.mode="$mode" compile > "$log" 2>&1
status=$?
if [ $status -ne 0 ] && grep -q 'kotlin-maven-plugin' "$log"; then
  mvn -q -B -Pall -Dsources.mode="$mode" -Dkotlin.phase=none compile >> "$log" 2>&1
fi
sed 's/\x1b\[[0-9;]*m//g' "$log" | grep -E '^\[ERROR\] (file://)?/.*\.(java|kt)' | sed 's#^\[ERROR\] \(file://\)\?##; s#'"$PWD"'/target/build-src/##' | sort -u > target/all-sources-errors.txt
echo "errors: $(wc -l < target/all-sources-errors.txt) (target/all-sources-errors.txt; full log $log)"
grep -oE '^[^:]*\.(java|kt)' target/all-sources-errors.txt | sort | uniq -c | sort -rn > target/all-sources-files.txt
echo "files with errors: $(wc -l < target/all-sources-files.txt) (target/all-sources-files.txt)"
