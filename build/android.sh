#!/usr/bin/env bash
# Android build steps that Maven has no plugin for (run by exec-maven-plugin in generate-sources):
# unpacks the AARs listed by maven-dependency-plugin, puts their classes on the class paths, makes R
# and the resource APK with aapt, and tells Robolectric where the app's manifest and resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
target=$base/target
rm -rf "$target/aars" && mkdir -p "$target/aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

IFS=: read -r -a main_aars < <(cat "$target/aars-main.txt"; echo)
IFS=: read -r -a test_aars < <(cat "$target/aars-test.txt"; echo)

unpack() { # unpack <aar> <number> <classes dir>
    local dir=$target/aars/$2
    mkdir -p "$dir" && (cd "$dir" && jar xf "$1")
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$j" ]; then (cd "$3" && jar xf "$j"); fi
    done
}

res_args=() packages=() n=0
for aar in "${main_aars[@]}"; do
    [ -n "$aar" ] || continue
    n=$((n + 1))
    unpack "$aar" $n "$target/classes"
    dir=$target/aars/$n
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
for aar in "${test_aars[@]}"; do
    [ -n "$aar" ] || continue
    case ":$(cat "$target/aars-main.txt"):" in *":$aar:"*) continue ;; esac
    n=$((n + 1))
    unpack "$aar" $n "$target/test-classes"
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.rennolin.haber
PROPS
