#!/usr/bin/env bash
# Unpacks the AAR libraries onto the class path and runs Debian's aapt to make R and the resource apk.
# For the tests and the start it also signs that apk, with a key made here once (the JDK's keytool and jarsigner),
# as the package the lease-server stand-in serves for download and the phone holds as installed.
# Called by Maven (exec-maven-plugin): main TARGET FRAMEWORK_RES | test TARGET
set -euo pipefail; shopt -s nullglob inherit_errexit   # inherit_errexit: failures inside $(...) must stop the build
mode=$1; T=$2; B=${BASEDIR:-$(cd "$T/.." && pwd)}
read_list() { [ -s "$1" ] || return 0; tr ':' '\n' < "$1"; echo; }     # list file has no trailing newline
unpack_aar() {  # aar index classesDir -> prints unpack dir
  local d="$T/aars/$(printf %03d "$2")-$(basename "$1" .aar)"   # index: android.arch.core:runtime vs lifecycle:runtime
  rm -rf "$d"; mkdir -p "$d" "$3"; unzip -q -o "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do unzip -q -o "$j" -d "$3" -x 'META-INF/MANIFEST.MF' 2>/dev/null; done
  echo "$d"; }
case "$mode" in
main) FR=$3
  command -v aapt >/dev/null && [ -f "$FR" ] || { echo "apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
  mapfile -t aars < <(read_list "$T/aars-main.txt" | sed '/^$/d')
  app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$B/src/main/AndroidManifest.xml" | head -1)
  args=(-S "$B/src/main/res"); pkgs=(); i=0
  for aar in "${aars[@]}"; do i=$((i+1)); d=$(unpack_aar "$aar" $i "$T/classes")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" 2>/dev/null | head -1)
    case "$p" in androidx.*) continue ;; esac   # androidx (for ImmersionBar's classes only): its res clash with the support library's
    [ -d "$d/res" ] && args+=(-S "$d/res")
    [ -d "$d/assets" ] && args+=(-A "$d/assets")   # e.g. PdfBox-Android's fonts and CMaps
    if [ -n "$p" ] && [ "$p" != "$app_pkg" ]; then pkgs+=("$p"); fi; done
  [ -d "$B/src/main/assets" ] && args+=(-A "$B/src/main/assets")
  extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -); [ -n "$extra" ] && args+=(--extra-packages "$extra")
  gen="$T/generated-sources/r"; rm -rf "$gen"; mkdir -p "$gen"
  aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -I "$FR" "${args[@]}" -J "$gen" -F "$T/resources.ap_" ;;
test)  # excludeScope does not work in build-classpath: subtract the main list
  mapfile -t aars < <(grep -vxF -f <(read_list "$T/aars-main.txt" | sed '/^$/d') <(read_list "$T/aars-test.txt" | sed '/^$/d') || true)
  i=900; for aar in "${aars[@]}"; do i=$((i+1)); unpack_aar "$aar" $i "$T/test-classes" >/dev/null; done
  jdk=${JAVA_HOME:+$JAVA_HOME/bin/}; key=(-keystore "$T/app-key.jks" -storepass quadatro)
  [ -f "$T/app-key.jks" ] || "${jdk}keytool" -genkeypair "${key[@]}" -keypass quadatro -alias app -keyalg RSA -keysize 2048 \
    -validity 10000 -dname "CN=com.quadatro.user" >/dev/null 2>&1
  "${jdk}jarsigner" "${key[@]}" -sigalg SHA256withRSA -digestalg SHA-256 -signedjar "$T/test-classes/quadatro-user.apk" \
    "$T/resources.ap_" app >/dev/null ;;
esac
