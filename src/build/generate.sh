#!/bin/sh
# Build step run by Maven (generate-sources): the Thrift types, the city databases from SQL text,
# then the resources through Debian's aapt (the generated com.fendario.android.lib.cityguide.R and
# the resource apk that Robolectric loads). Usage: generate.sh <basedir> <target dir>
set -e
base="$1"; target="$2"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/generated-sources/thrift" "$target/generated-sources/r" "$target/assets"

thrift --gen java:generated_annotations=suppress -out "$target/generated-sources/thrift" \
  "$base/src/main/thrift/cityguide.thrift"

if [ -d "$base/src/main/assets" ]; then cp -r "$base/src/main/assets/." "$target/assets/"; fi
# Every src/main/assets-sql/<path>.sql becomes the SQLite file assets/<path>
(cd "$base/src/main/assets-sql" 2>/dev/null && find . -name '*.sql') | while read -r sql; do
  db="$target/assets/${sql%.sql}"
  mkdir -p "$(dirname "$db")"
  rm -f "$db"
  sqlite3 "$db" < "$base/src/main/assets-sql/$sql"
  # a line "-- asset: gzip" ships the database gzipped under the same name (the city database, which
  # DatabaseHelper.importDbFromAssets gunzips)
  if grep -q '^-- asset: gzip$' "$base/src/main/assets-sql/$sql"; then gzip -n -c "$db" > "$db.gz" && mv "$db.gz" "$db"; fi
done

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" -A "$target/assets" -I "$framework" \
  --custom-package com.fendario.android.lib.cityguide \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
