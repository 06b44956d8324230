#!/bin/bash
# Does the Android build's part that Maven lacks: unpacks the AARs that the pom copies to target/aar
# (their classes into target/classes, androidx.test's into target/test-classes), makes R.java with
# Debian's aapt, and the resources package that Robolectric loads through test_config.properties.
set -e
cd "$(dirname "$0")/target"
res=(-S ../src/main/res)
for aar in aar/*.aar; do
    dir=${aar%.aar}
    unzip -qo "$aar" -d "$dir"
    case $aar in aar/androidx.test*) out=test-classes ;; *) out=classes ;; esac
    [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d $out
    [ -z "$(ls -A "$dir/res" 2>/dev/null)" ] || res+=(-S "$dir/res")
done
mkdir -p generated-sources/r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ \
    --extra-packages android.support.v7.appcompat:android.support.constraint:android.support.coordinatorlayout:android.support.compat
cat > test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/../src/main/AndroidManifest.xml
android_resource_apk=$PWD/resources.ap_
android_custom_package=com.selreto.adivinaquesoy
END
