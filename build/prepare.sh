#!/usr/bin/env bash
# Runs at generate-sources (see pom.xml): unpacks the AARs' classes onto the class path, links
# the app's and the AARs' resources with aapt into target/resources.apk and R classes, and builds
# the kotlin-android-extensions compiler plugin for the synthetic views.
set -euo pipefail
framework_res=$1
base=$(cd "$(dirname "$0")/.." && pwd)
target=$base/target
gen=$target/generated-sources/r
app_pkg=com.calvelin.gallery.android
# Packages of this project that use R beside the app.
own_pkgs="com.dorromex.baselib com.dorromex.ad com.jalladex.adshell"

mkdir -p "$target/classes" "$target/test-classes" "$target/aar/x" "$gen"

tools=$target/tools
relocate() { java -cp "$tools/asm-9.6.jar:$tools/asm-commons-9.6.jar" "$base/build/Relocate.java" "$@"; }

unpack() { # unpack <aar> <classes dir>; prints the AAR's package
    local aar=$1 classes=$2 dir
    dir=$target/aar/x/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
        unzip -qo "$aar" -d "$dir"
        # SmartRefreshLayout is built on the support library: its references move to AndroidX.
        case $aar in */refresh-layout-kernel-*)
            mv "$dir/classes.jar" "$dir/support.jar"
            relocate "$dir/support.jar" "$dir/classes.jar" \
                android.support.annotation. androidx.annotation. \
                android.support.design.widget.AppBarLayout com.google.android.material.appbar.AppBarLayout \
                android.support.design.widget.CoordinatorLayout androidx.coordinatorlayout.widget.CoordinatorLayout \
                android.support.v4.content.ContextCompat androidx.core.content.ContextCompat \
                android.support.v4.view.ViewPager androidx.viewpager.widget.ViewPager \
                android.support.v4.view. androidx.core.view. \
                android.support.v4.widget.NestedScrollView androidx.core.widget.NestedScrollView \
                android.support.v7.widget.RecyclerView androidx.recyclerview.widget.RecyclerView
            rm "$dir/support.jar" ;;
        esac
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/MANIFEST.MF' -d "$classes"
        done
    fi
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1
}

pkgs=""
res_args=()
for aar in "$target"/aar/main/*.aar; do
    pkg=$(unpack "$aar" "$target/classes")
    pkgs="$pkgs $pkg"
    dir=$target/aar/x/$(basename "$aar" .aar)
    # support-compat 28 is there for arouter-api's classes; androidx.core has its resources.
    case $aar in */support-compat-*) continue ;; esac
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
done
for aar in "$target"/aar/test/*.aar; do
    [ -f "$target/aar/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes" >/dev/null
done

# The app's resources come first and win over the libraries'.
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -I "$framework_res" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -J "$gen" -F "$target/resources.apk"

# Every other package's R extends the app's, so library bytecode resolves its fields through it.
app_r=$gen/${app_pkg//.//}/R.java
sed -i 's/public static final class/public static class/' "$app_r"
inner=$(sed -n 's/^ *public static class \([a-z_]*\) {.*/\1/p' "$app_r")
for pkg in $pkgs $own_pkgs; do
    [ "$pkg" = "$app_pkg" ] && continue
    out=$gen/${pkg//.//}/R.java
    mkdir -p "$(dirname "$out")"
    {
        echo "package $pkg;"
        echo "public final class R {"
        for c in $inner; do echo "    public static final class $c extends $app_pkg.R.$c {}"; done
        echo "}"
    } > "$out"
done

# kotlin-android-extensions, moved onto the plain compiler's packages, with a registrar that works.
if [ ! -f "$tools/synthetic-plugin.jar" ]; then
    relocate "$tools"/kotlin-android-extensions-*.jar "$tools/relocated.jar" \
        org.jetbrains.kotlin.com.intellij com.intellij
    rm -rf "$tools/registrar" && mkdir -p "$tools/registrar/META-INF/services"
    javac -nowarn -d "$tools/registrar" -cp "$tools/relocated.jar:$(ls "$tools"/kotlin-compiler-*.jar)" \
        "$base/build/synthetic/SyntheticViewsRegistrar.java"
    echo SyntheticViewsRegistrar > \
        "$tools/registrar/META-INF/services/org.jetbrains.kotlin.compiler.plugin.ComponentRegistrar"
    cp "$tools/relocated.jar" "$tools/synthetic-plugin.jar"
    (cd "$tools/registrar" && zip -qr "$tools/synthetic-plugin.jar" .)
fi
