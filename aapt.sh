#!/bin/bash
# aapt.sh TARGET_DIR FRAMEWORK_RES: AAR classes -> TARGET/classes, R.java for app + every AAR package, resources APK + test_config.properties
set -e
T=$1 FW=$2 RES=(-S src/main/res) PKGS=()
for a in "$T"/aars/*.aar; do
  d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" 'classes.jar' 'libs/*' 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
  # aapt v1 reads neither <id name=x/> (aapt2 shorthand) nor a format on an android: attr (constraintlayout 2.1.4)
  [ -d "$d"/res/values ] && sed -i -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
     -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
     -e 's#<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' "$d"/res/values/values.xml
  # ... nor a forward reference @id/x to an id that a later line of the layout declares
  sed -i 's#"@id/#"@+id/#g' "$d"/res/layout*/*.xml 2>/dev/null || true
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d "$T/classes" 2>/dev/null || true; done
  [ -d "$d"/res ] && RES+=(-S "$d"/res) && PKGS+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"/AndroidManifest.xml))
done
mkdir -p "$T/generated-sources/r" "$T/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" -A src/main/assets -I "$FW" \
  --extra-packages "$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd:)" -J "$T/generated-sources/r" -F "$T/resources.apk"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.alnerix.justcatstv\nandroid_merged_assets=%s\n' \
  "$T/resources.apk" "$PWD/src/main/AndroidManifest.xml" "$PWD/src/main/assets" > "$T/test-classes/com/android/tools/test_config.properties"
