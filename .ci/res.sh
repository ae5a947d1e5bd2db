#!/usr/bin/env bash
# Unpacks the AARs' classes into target/classes and links all resources with aapt2 into R.java and resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."; T=target; rm -rf $T/generated-sources/r $T/flat/app.zip; mkdir -p $T/classes $T/aar-res $T/flat $T/generated-sources/r $T/test-classes/com/android/tools
pk=()
for a in $T/aar/*.aar; do
  n=$(basename $a .aar); d=$T/aar-res/$n
  # An AAR unpacked and compiled by an earlier build of this target folder is reused.
  if [ -f $T/flat/$n.done ]; then pk+=($(cat $T/flat/$n.done)); continue; fi
  mkdir -p $d
  unzip -qo $a classes.jar AndroidManifest.xml 'res/*' -d $d 2>/dev/null || true
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes -x 'META-INF/*'
  pk+=($(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2))
  if [ -d $d/res ]; then
    find $d/res -maxdepth 1 -type d -regex '.*-v3[0-9].*' -exec rm -rf {} +
    python3 - $d/res <<'PY'
import re, sys, pathlib
files = list(pathlib.Path(sys.argv[1]).rglob('*.xml')); macros = {}
for f in files: macros.update(re.findall(r'<macro name="([^"]+)">(.*?)</macro>', f.read_text(), re.S))
for f in files:
    s = f.read_text(); t = re.sub(r'\s*<macro name="[^"]+">.*?</macro>', '', s, flags=re.S)
    for _ in range(3): t = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), t)
    t = t.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    if t != s: f.write_text(t)
PY
    aapt2 compile --dir $d/res -o $T/flat/$n.zip
  fi
  echo "${pk[-1]}" > $T/flat/$n.done
done
aapt2 compile --dir src/main/res -o $T/flat/app.zip
aapt2 link -o $T/resources.ap_ -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml \
  --java $T/generated-sources/r --stable-ids .ci/stable-ids.txt --extra-packages $(IFS=:; echo "${pk[*]}") --auto-add-overlay -R $T/flat/app.zip $(for f in $T/flat/*.zip; do [ $f = $T/flat/app.zip ] || echo -R $f; done)
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.calranix.matrix\n' "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
