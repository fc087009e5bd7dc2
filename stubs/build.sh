#!/usr/bin/env bash
# Builds the device stand-ins: each stubs/native/<Name>.c becomes lib<Name>.so in the folder given
# (target/stubs by default), the name under which the Java code calls System.loadLibrary.
# A folder stubs/native/<Name>/ holds more C files compiled into the same lib<Name>.so.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
out=${1:-$here/../target/stubs}
mkdir -p "$out"
jh=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
shopt -s nullglob
for src in "$here"/native/*.c; do
  name=$(basename "$src" .c)
  lib="$out/lib$name.so"
  extra=("$here/native/$name"/*.c)
  stale=0
  for f in "${extra[@]}"; do [ "$f" -nt "$lib" ] && stale=1; done
  if [ ! -f "$lib" ] || [ "$src" -nt "$lib" ] || [ "$here/native/screenlog.h" -nt "$lib" ] || [ $stale = 1 ]; then
    gcc -shared -fPIC -O1 -Wall -Wno-unused-parameter -I"$jh/include" -I"$jh/include/linux" -I"$here/native" \
      -o "$lib" "$src" "${extra[@]}" -lpthread
  fi
done
