#!/usr/bin/env bash
# Build steps that Maven calls (see pom.xml):
#   resources  unpacks the AARs' classes, makes R and the resource package with Debian's aapt,
#              and writes Robolectric's test_config.properties
#   kotlin     compiles the Kotlin sources (with kotlin-android-extensions) before javac
set -euo pipefail
cd "$(dirname "$0")/.."
T="$PWD/target"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack_classes() { # aar, destination folder
    local tmp; tmp=$(mktemp -d)
    unzip -q -o "$1" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
    for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
        [ -f "$jar" ] && { unzip -q -o "$jar" -x 'META-INF/*' -d "$2" || [ $? -eq 11 ]; }
    done
    rm -rf "$tmp"
}

resources() {
    rm -rf "$T/aar-res" "$T/aar-classes" "$T/generated-sources/r"
    mkdir -p "$T/aar-res" "$T/aar-classes" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
    local res_args=() packages=()
    for aar in "$T"/aars/main/*.aar; do
        local name; name=$(basename "$aar" .aar)
        unpack_classes "$aar" "$T/aar-classes"
        mkdir -p "$T/aar-res/$name"
        unzip -q -o "$aar" 'res/*' 'AndroidManifest.xml' -d "$T/aar-res/$name" 2>/dev/null || true
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$T/aar-res/$name/AndroidManifest.xml" | head -1)")
        if [ -d "$T/aar-res/$name/res" ]; then
            # aapt v1 reads neither <id name=".."/> nor format= on an android: attr in a styleable
            find "$T/aar-res/$name/res" -path '*values*' -name '*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
                -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
                -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' {} +
            res_args+=(-S "$T/aar-res/$name/res")
        fi
    done
    cp -r "$T/aar-classes/." "$T/classes/"
    for aar in "$T"/aars/test/*.aar; do
        [ -e "$T/aars/main/$(basename "$aar")" ] || unpack_classes "$aar" "$T/test-classes"
    done
    local extra; extra=$(IFS=:; echo "${packages[*]}")
    aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res "${res_args[@]}" \
        -I "$FRAMEWORK" --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/nottify.ap_"
    cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/nottify.ap_
android_custom_package=com.obvivex.nottify
EOF
}

kotlin() {
    # android-all's kotlin_module files are of a newer metadata than Kotlin 1.7 reads: Kotlin gets a copy without them
    local cp="" jar
    for jar in $(tr ':' ' ' < "$T/compile-classpath.txt"); do
        case "$jar" in
            */android-all-*.jar)
                cp "$jar" "$T/kotlin-android-all.jar"
                zip -q -d "$T/kotlin-android-all.jar" 'META-INF/*.kotlin_module' >/dev/null || true
                jar="$T/kotlin-android-all.jar" ;;
        esac
        cp="$cp:$jar"
    done
    rm -rf "$T/kotlin-classes"
    # android-all marks findViewById and others @android.annotation.Nullable, which the SDK's
    # android.jar leaves out: Kotlin only warns on those annotations, as it would with the SDK
    java -cp "$T/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 1.8 -nowarn -Xnullability-annotations=@android.annotation:warn \
        -Xplugin="$(ls "$T"/kotlinc/plugins/kotlin-android-extensions-*.jar)" \
        -P plugin:org.jetbrains.kotlin.android:package=com.obvivex.nottify \
        -P "plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res" \
        -classpath "$T/aar-classes$cp" -d "$T/kotlin-classes" \
        src/main/java stubs "$T/generated-sources/r"
    cp -r "$T/kotlin-classes/." "$T/classes/"
}

"$@"
