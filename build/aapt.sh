#!/bin/sh
# Makes R.java for the app and for every unpacked AAR library with Debian's aapt.
# $1 target dir, $2 generated source root, $3 framework-res.apk, $4 the app's package
set -e
target=$1; out=$2; framework=$3; pkg=$4
res_args=""; extra=""
for d in "$target"/aar/*/; do
  if [ -d "$d/res" ]; then res_args="$res_args -S $d/res"; fi
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && extra="$extra:$p"
  fi
done
# packages whose R the sources read besides the app's own (stand-ins in stubs/ share the app's resources)
extra="${extra#:}:skin.support:com.chad.library:demo.com.fsklibrary:com.king.zxing:me.iwf.photopicker:me.minetsh.imaging:me.dkzwm.widget.srl:com.icbc.ifop.idcard.ocr.component"
assets=""
[ -d src/main/assets ] && assets="-A src/main/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res $res_args $assets \
  -I "$framework" -J "$out" --extra-packages "$extra" \
  -F "$target/resources.ap_"
