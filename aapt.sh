#!/usr/bin/env bash
# Run by the build (pom.xml) from target/: puts the AARs' classes on the class paths, makes R
# and the resource APK with aapt, and points Robolectric at the manifest and that APK.
# Arguments: the project's folder, framework-res.apk, the library packages that read their own R.
set -e
base=$1
res=''
unpack() {
  for aar in aars/$1/*.aar; do
    dir=aar/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -x 'META-INF/*' -d "$2"; fi
    done
    if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
  done
}
mkdir -p classes test-classes/com/android/tools generated-sources/r
unpack test test-classes
res=''
unpack main classes
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$2" \
  -S "$base/src/main/res" $res --extra-packages "$3" -J generated-sources/r -F app.apk
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.obrania\n' \
  "$base/src/main/AndroidManifest.xml" "$PWD/app.apk" > test-classes/com/android/tools/test_config.properties
