#!/bin/sh
# Takes classes.jar and res out of each AAR that maven-dependency-plugin copied to target/aar,
# puts the classes on the class path (compile scope: target/classes, test scope:
# target/test-classes), unpacks the pull-to-refresh apklib (its src is a source root in the pom),
# then runs aapt to make R and the resource package for Robolectric.
set -e
framework=$1
cd target
for scope in compile test; do
  [ -d aar/$scope ] || continue
  case $scope in compile) out=classes ;; test) out=test-classes ;; esac
  mkdir -p $out
  for aar in aar/$scope/*.aar aar/$scope/*.apklib; do
    [ -f "$aar" ] || continue
    name=$(basename "${aar%.*}")
    dir=aar/unpacked/$name
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir"
      (cd "$dir" && jar xf "../../../$aar")
    fi
    if [ -f "$dir/classes.jar" ]; then
      (cd $out && jar xf "../$dir/classes.jar")
    fi
  done
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res \
  -S aar/unpacked/appcompat-v7/res -S aar/unpacked/recyclerview-v7/res -S aar/unpacked/library/res -I "$framework" \
  --extra-packages platform.photo:platform.push:android.support.v7.appcompat:android.support.v7.recyclerview:com.handmark.pulltorefresh.library \
  -J generated-sources/r -F resources.ap_
