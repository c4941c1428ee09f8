#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) in the project directory. Needs: unzip, perl,
# Debian's aapt + android-framework-res (apt-get install aapt android-framework-res).
# 1. unzips each AAR of target/aar-files into target/aar/<name>/, its classes.jar + libs/*.jar into target/classes
# 2. rewrites the few aapt2-only constructs in library res, runs aapt1 over the app's and every AAR's res
#    -> target/resources.ap_ (read by Robolectric) + the app's R.java + a tiny R per library package
# 3. writes target/classes/com/android/tools/test_config.properties (Robolectric's build-system API)
set -euo pipefail
T=$PWD/target
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$PWD/src/main/AndroidManifest.xml
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
GEN=$T/generated-sources/r
rm -rf "$T/aar" "$GEN"; mkdir -p "$T/aar" "$T/classes" "$GEN"

# public attrs the framework we compile against knows
aapt dump resources "$FW" | sed -n 's/.*android:attr\/\([A-Za-z0-9_]*\): flags=0x40000000.*/\1/p' | sort -u > "$T/fw-attrs.txt"

res=(); pkgs=()
for f in "$T"/aar-files/*.aar; do
  d=$T/aar/$(basename "$f" .aar); mkdir -p "$d"; unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d "$T/classes"; done
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && pkgs+=("$p")
  [ -d "$d/res" ] || continue
  res+=(-S "$d/res")
  # aapt1 does not take forward @id/x references inside a layout: declare every id in values too
  mkdir -p "$d/res/values"
  { echo '<resources>'; { grep -rhoE '@\+?id/[A-Za-z0-9_.]+' "$d/res" || true; } | sed 's/.*id\///' | sort -u \
      | sed 's/.*/<item type="id" name="&"\/>/'; echo '</resources>'; } > "$d/res/values/aapt1-ids.xml"
done
rm -f "$T/classes/module-info.class" "$T/classes/META-INF/MANIFEST.MF"

# aapt1 (Android 10) vs resources that AGP/aapt2 accept:
#  - <attr name="android:X"/> in a declare-styleable, X newer than aapt's framework (e.g. android:lStar):
#    library code reads R.styleable.<Styleable>_android_X, so keep that field: name the attr android_X
#    (an app attr, declared in target/aapt1-compat) - on device/Robolectric the value is then just absent
#  - <item name="android:X"> in a style, X unknown: drop it
#  - format="..." on an android:* attr inside a declare-styleable ("already been defined"): drop the format
#  - <id name="x"/> shorthand: write <item type="id" name="x"/>
#  - <dimen>30%</dimen> (a fraction): write it as <item type="dimen" format="fraction">
#  - <macro name="m">v</macro> (material-components >= 1.6): replace @macro/m by v, drop the macro
mkdir -p "$T/aapt1-compat/res/values"
perl -i -ne 'BEGIN { open F, "'"$T"'/fw-attrs.txt"; %ok = map { chomp; $_ => 1 } <F>;
                     open C, ">", "'"$T"'/aapt1-compat/res/values/attrs.xml"; print C "<resources>\n"; }
  END { print C qq(  <attr name="android_$_" format="reference|string|integer|float|boolean|color|dimension|fraction"/>\n)
          for sort keys %new; print C "</resources>\n"; }
  if ($skip) { $skip = 0 if m{</(attr|item)>}; next; }
  if (/<attr [^>]*name="android:(\w+)"[^>]*\/>/ && !$ok{$1}) { my $x = $1; $new{$x} = 1; s/<attr [^>]*\/>/<attr name="android_$x"\/>/; }
  elsif (/<(?:attr|item)[^>]* name="android:(\w+)"/ && !$ok{$1}) { $skip = !m{/>|</(attr|item)>}; next; }
  s/(<attr[^>]*) format="[^"]*"([^>]* name="android:)/$1$2/; s/(<attr name="android:\w+") format="[^"]*"/$1/;
  s/<id name=/<item type="id" name=/;
  s{<dimen name="(\w+)">([\d.]+%)</dimen>}{<item type="dimen" format="fraction" name="$1">$2</item>};
  print;' "$T"/aar/*/res/values*/*.xml
for r in $(grep -l '<macro ' "$T"/aar/*/res/values/values.xml | xargs -r -n1 dirname | xargs -r -n1 dirname); do
  perl -0777 -i -pe 'BEGIN { open F, "'"$r"'/values/values.xml"; local $/; my $v = <F>;
      %m = $v =~ m{<macro name="(\w+)">([^<]*)</macro>}g; for (1..5) { s{\@macro/(\w+)}{$m{$1}}g for values %m } }
    s{\s*<macro name="\w+">[^<]*</macro>}{}g; s{\@macro/(\w+)}{$m{$1}}g;' $(grep -rl '@macro/\|<macro ' "$r")
done

[ -d src/main/assets ] && assets=(-A src/main/assets) || assets=()
[ -d stubs/assets ] && assets+=(-A stubs/assets)
appres=(); [ -d src/main/res ] && appres=(-S src/main/res)
aapt package -f -m --auto-add-overlay --no-version-vectors --max-res-version 29 \
  -M "$MANIFEST" "${appres[@]}" -S "$T/aapt1-compat/res" "${res[@]}" "${assets[@]}" -I "$FW" \
  -J "$GEN" -F "$T/resources.ap_" --output-text-symbols "$T" 2>&1 | { grep -v '^max res' || true; }

# Packages of this tree whose code imports their own R (all resources live in the app's R)
pkgs+=(com.netease.epay.brick.ocrkit com.netease.epay.brick.picpick com.netease.epay.brick.stface com.netease.epay.sdk.base
  com.netease.epay.sdk.base_card com.netease.epay.sdk.base_pay com.netease.epay.sdk.card com.netease.epay.sdk.face
  com.netease.epay.sdk.messenger com.netease.epay.sdk.pay com.netease.epay.sdk.psw com.netease.epay.sdk.risk
  com.netease.epay.sdk.transport com.netease.sdk.web com.netease.loginapi com.pushsdk ray.toolkit.pocketx)
pkgs+=(com.netease.epay.sdk.h5router)

# Library R classes: subclasses of the app's R (library bytecode reads R fields with getstatic,
# which the JVM resolves through superclasses), so one full R.java is compiled, not one per package.
APP_R=$GEN/${APP_PKG//.//}/R.java
sed -i 's/public static final class/public static class/' "$APP_R"
types=$(sed -n 's/^ *public static class \([a-z_]*\) {.*/\1/p' "$APP_R")
for p in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
  mkdir -p "$GEN/${p//.//}"
  { echo "package $p;"; echo "public final class R {"
    for t in $types; do echo "  public static final class $t extends $APP_PKG.R.$t {}"; done
    echo "}"; } > "$GEN/${p//.//}/R.java"
done

mkdir -p "$T/classes/com/android/tools"
cat > "$T/classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
EOF
echo "android-prepare: $(ls "$T"/aar | wc -l) AARs, $(printf '%s\n' "${pkgs[@]}" | sort -u | wc -l) R packages, resources.ap_ $(du -k "$T/resources.ap_" | cut -f1) KiB"
