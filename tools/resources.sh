#!/bin/bash
# Run by Maven before compiling: puts the Android libraries that the pom copied to target/libs on the
# class path (their classes go to target/classes), then runs aapt over the app's resources and
# theirs, making R for every package and the resource apk that Robolectric reads.
set -e
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes/com/android/tools $t/generated-sources/r
res=()
packages=()
for lib in $t/libs/*; do
    name=$(basename "$lib")
    case "$lib" in
        *.jar) unzip -qo "$lib" -d $t/classes ;;
        *.aar)
            dir=$t/aar/${name%.aar}
            unzip -qo "$lib" -d "$dir"
            [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $t/classes
            [ -d "$dir/res" ] && res+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
            ;;
    esac
done
aapt package -f -m --auto-add-overlay --non-constant-id \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r -F $t/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > $t/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.github.valmefen.cordobus
PROPS
