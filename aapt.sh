#!/bin/sh
# Android resources without Gradle: AAR classes -> target/classes; aapt1 -> R classes + resources apk for Robolectric.
set -e
T=target; S=""; P=""
rm -rf $T/r; mkdir -p $T/r $T/classes $T/test-classes/com/android/tools
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
  [ -d $d/res ] || continue
  # aapt1 fixes: <id name=> is aapt2-only; android: attrs must not be redeclared with a format; lStar is API 31
  find $d/res -path '*/values*' -name '*.xml' -exec sed -i -e 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/' -e '/<attr [^>]*name="android:/s/ format="[^"]*"//' \
    -e '/android:lStar/d' {} +
  S="$S -S $d/res"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${P#:} -J $T/r -F $T/resources.ap_
# lStar line dropped above: core's code still reads R.styleable.ColorStateListItem_android_lStar -> alias app:lStar
find $T/r -name R.java -exec sed -i 's/int ColorStateListItem_lStar = \([0-9]*\);/& public static final int ColorStateListItem_android_lStar = \1;/' {} +
javac -nowarn -d $T/classes $(find $T/r -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.nordico.jriptv.xtream\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
