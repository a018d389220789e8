#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved (target/aars.txt): their classes go to target/classes, their res/
# is compiled with the app's by Debian's aapt into R.java and target/resources.apk, which Robolectric reads.
set -eu
cd target
rm -rf aar
mkdir -p aar classes generated-sources/r test-classes/com/android/tools
res=() packages=() n=0
for a in $(tr ':' ' ' < aars.txt); do
  n=$((n + 1))
  unzip -q "$a" -d aar/$n
  [ -f aar/$n/classes.jar ] && unzip -q -o aar/$n/classes.jar -d classes
  if [ -n "$(ls aar/$n/res 2>/dev/null)" ]; then
    res+=(-S aar/$n/res)
    packages+=("$(grep -o 'package="[^"]*"' aar/$n/AndroidManifest.xml | cut -d'"' -f2)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" -M ../src/main/AndroidManifest.xml \
  -S ../src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J generated-sources/r -F resources.apk
cat > test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$(cd .. && pwd)/src/main/AndroidManifest.xml
android_resource_apk=$PWD/resources.apk
android_custom_package=com.example.rici.password
PROPS
