#!/bin/bash
# Makes R.java and the resource apk from src/main/res (and the view pager indicator's apklib res) with aapt,
# and puts the support library's classes on the class path.
set -e
mkdir -p target/generated-sources/r target/classes/com/android/tools target/apklib
for lib in target/aar/*.apklib; do unzip -q -o "$lib" -d target/apklib; done
# The indicator's private hasDividerBeforeChildAt clashes with LinearLayout's protected one since API 29.
sed -i 's/private boolean hasDividerBeforeChildAt/protected boolean hasDividerBeforeChildAt/' target/apklib/src/com/viewpagerindicator/IcsLinearLayout.java
aapt package -f -m --auto-add-overlay --extra-packages com.viewpagerindicator -J target/generated-sources/r \
  -M src/main/AndroidManifest.xml -S src/main/res -S target/apklib/res \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=cn.brivoto.kq\n' \
  "$PWD/target/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > target/classes/com/android/tools/test_config.properties
for aar in target/aar/*.aar; do
  unzip -q -o "$aar" classes.jar -d target/aar/x 2>/dev/null && unzip -q -o target/aar/x/classes.jar -d target/classes && rm target/aar/x/classes.jar || true
done
