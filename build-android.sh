#!/usr/bin/env bash
# The Android part of the Maven build: unpacks the AARs that maven-dependency-plugin copied,
# makes R and the resource package with Debian's aapt, writes Robolectric's test config, and
# compiles the stand-in "keys" JNI library. $1 is the feed stand-in's base address.
set -euo pipefail
cd "$(dirname "$0")"
feed_base="$1"
target=target
rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r" "$target/native"

res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar/$name"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -0 webp \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/love3dgif.ap_"

here=$(pwd)
mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_resource_apk=$here/$target/love3dgif.ap_
android_merged_assets=$here/src/main/assets
android_custom_package=com.rensaza.lovegif.love3dgif2017
EOF

jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
[ -n "${JAVA_HOME:-}" ] && jdk="$JAVA_HOME"
gcc -shared -fPIC -O2 -I "$jdk/include" -I "$jdk/include/linux" \
    -DFEED_BASE="\"$feed_base\"" stubs/keys/keys.c -o "$target/native/libkeys.so"
