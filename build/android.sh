#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run in generate-sources with the build folder as $1:
# unpacks each AAR that Maven copied, puts its classes on the class path, compiles the resources with Debian's aapt
# (writing R.java for the app, the AARs' packages and the library R packages the sources lack, and
# the resource package that Robolectric reads), compiles src/main/aidl with Debian's aidl and builds the
# JNI library from src/main/jni.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
out=$1
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$out/classes" "$out/generated-sources/r" "$out/native"
res_args=()
packages=(com.amazon.gloria.knight com.amazon.gloria.fluid com.amazon.gloria.karaoke
  com.amazon.gloria.databinding.smarthome amazon.fluid amazon.fluid.alexa)
for file in "$out"/aar/*.aar; do
  aar=${file%.aar}
  rm -rf "$aar" && mkdir -p "$aar" && unzip -qo "$file" -d "$aar"
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -x 'META-INF/*' -d "$out/classes"
  for lib in "$aar"/libs/*.jar; do [ -f "$lib" ] && unzip -qo "$lib" -x 'META-INF/*' -d "$out/classes"; done
  [ -d "$aar/res" ] && res_args+=(-S "$aar/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && [ -d "$aar/res" ] && packages+=("$pkg")
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$out/generated-sources/r" -F "$out/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
# The permission constants stand in src/main/java already.
find "$out/generated-sources/r" -name Manifest.java -delete

# ParcelUuid is the one framework parcelable the interfaces use; Debian ships no framework.aidl.
rm -rf "$out/generated-sources/aidl" && mkdir -p "$out/generated-sources/aidl"
echo 'parcelable android.os.ParcelUuid;' > "$out/framework.aidl"
find "$base/src/main/aidl" -name '*.aidl' -exec aidl --lang=java -p "$out/framework.aidl" \
  -I "$base/src/main/aidl" -o "$out/generated-sources/aidl" {} +

if compgen -G "$base/src/main/jni/*.c" > /dev/null; then
  java_home=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
  gcc -shared -fPIC -O2 -o "$out/native/libduktape.so" "$base"/src/main/jni/*.c \
    -I"$java_home/include" -I"$java_home/include/linux" -lduktape -lm
fi
