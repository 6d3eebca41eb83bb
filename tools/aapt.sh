#!/usr/bin/env bash
# Builds the app's resources with Debian's aapt: R for the app and the libraries, the resource
# package, and the file that tells Robolectric where they are. Run by Maven (generate-sources).
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
aars=$out/aars
framework=/usr/share/android-framework-res/framework-res.apk

# API 29's framework lacks android:lStar, which androidx.core uses: a tiny package that adds it.
lstar=$out/lstar
mkdir -p $lstar/res/values
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > $lstar/AndroidManifest.xml
cat > $lstar/res/values/lstar.xml <<'EOF'
<resources>
    <attr name="lStar" format="float"/>
    <public type="attr" name="lStar" id="0x01010647"/>
</resources>
EOF
aapt package -f -x -M $lstar/AndroidManifest.xml -S $lstar/res -I $framework -F $lstar/lstar.apk \
    2> >(grep -v '^ResourceType W' >&2)

# Each aar (copied by Maven): its classes beside the app's, its res and R.txt for aapt. Library res
# folders for API 30 and up use what API 29's aapt can't read, and are not needed.
mkdir -p $out/classes
libres=() packages=()
for aar in $aars/*.aar; do
    lib=${aar%.aar}
    if [ ! -d $lib ] || [ $aar -nt $lib ]; then
        rm -rf $lib && unzip -q -o $aar 'classes.jar' 'AndroidManifest.xml' 'R.txt' 'res/*' -d $lib 2>/dev/null || true
        unzip -q -o $lib/classes.jar -d $out/classes
        rm -rf $lib/res/*-v3[0-9]*
    fi
    [ -d $lib/res ] && libres+=(-S $lib/res)
    if [ -s $lib/R.txt ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $lib/AndroidManifest.xml | head -1)")
    fi
done

# API 29's aapt predates <macro> and <id> tags and rejects a format on android: attributes.
python3 - $aars/*/res <<'EOF'
import re, sys, pathlib
files = [f for d in sys.argv[1:] for f in pathlib.Path(d).rglob('*.xml')]
macros = {}
for f in files:
    macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', f.read_text()))
for f in files:
    text = f.read_text()
    new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    new = re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], new)
    new = new.replace('<id name=', '<item type="id" name=').replace('"@id/', '"@+id/')
    new = re.sub(r'<dimen name="(\w+)">(\d+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
    new = new.replace('<attr format="dimension" name="android:', '<attr name="android:')
    if new != text:
        f.write_text(new)
EOF

mkdir -p $out/generated-sources/r $out/assets
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${libres[@]}" \
    -I $framework -I $lstar/lstar.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J $out/generated-sources/r -F $out/resources.ap_ 2> >(grep -v '^ResourceType W' >&2)
rm -rf $out/classes/META-INF

config=$out/test-classes/com/android/tools
mkdir -p $config
cat > $config/test_config.properties <<EOF
android_resource_apk=$PWD/$out/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$out/assets
android_custom_package=com.elvevo.elvevo
EOF
