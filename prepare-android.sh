#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied
# to TARGET/aar, puts their classes on the class path (androidx.test's on the test class path) and
# runs aapt to make R for the app and the support packages, and the resource package that
# Robolectric reads.
set -euo pipefail
target=$1
framework_res=$2
base=$(cd "$(dirname "$0")" && pwd)

mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
for aar in "$target"/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    case $(basename "$dir") in
        androidx.test.*) out=$target/test-classes ;;
        *) out=$target/classes ;;
    esac
    unzip -qo "$dir/classes.jar" -d "$out"
done

packages=android.support.asynclayoutinflater:android.support.compat:android.support.coordinatorlayout
packages=$packages:android.support.coreui:android.support.coreutils:android.support.customview
packages=$packages:android.support.drawerlayout:android.support.fragment:android.support.graphics.drawable
packages=$packages:android.support.loader:android.support.slidingpanelayout:android.support.swiperefreshlayout
packages=$packages:android.support.v7.appcompat:android.support.v7.viewpager

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -I "$framework_res" \
    -S "$base/src/main/res" \
    -S "$target/aar/com.android.support.appcompat-v7-28.0.0/res" \
    -S "$target/aar/com.android.support.coordinatorlayout-28.0.0/res" \
    -S "$target/aar/com.android.support.support-compat-28.0.0/res" \
    -J "$target/generated-sources/r" \
    --extra-packages "$packages" \
    -F "$target/resources.ap_"
