#!/bin/sh
# Called by the pom: unzips each AAR copied to target/dependency, puts its classes.jar on the class path
# and links all resources with aapt 1.
set -e
cd target
S= P=
for a in dependency/*.aar; do
  d=${a%.aar}; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d classes
  [ -d $d/res ] && S="$S -S $d/res"
  [ -s $d/R.txt ] && P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
# For aapt 1 and the API 29 framework: drop -v31+ folders and rewrite aapt2-only syntax.
rm -rf dependency/*/res/*-v3[1-9]*
find dependency -path '*/res/*/*.xml' | xargs sed -i 's/<id name=/<item type="id" name=/g
s/<attr format="[^"]*" name="android:/<attr name="android:/g
s/"@id\//"@+id\//g
s/<dimen \(name="[^"]*"\)>\([0-9.]*%\)<\/dimen>/<item \1 type="dimen" format="fraction">\2<\/item>/'
mkdir -p r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S --extra-packages ${P#:} \
  -I /usr/share/android-framework-res/framework-res.apk -J r -F res.ap_
