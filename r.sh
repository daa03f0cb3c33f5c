# Puts the AARs' classes in target/classes and makes R and the resource APK with aapt.
set -e
for a in common extractor core hls ui; do
  mvn -q dependency:copy -Dartifact=com.google.android.exoplayer:exoplayer-$a:2.14.2:aar -DoutputDirectory=target
done
mvn -q dependency:copy -Dartifact=androidx.test:monitor:1.8.0:aar -DoutputDirectory=target
for f in target/*.aar; do
  unzip -qo $f classes.jar -d target/x
  unzip -qo target/x/classes.jar -d target/classes
done
unzip -qo target/exoplayer-ui-2.14.2.aar 'res/*' -d target/x
mkdir -p target/gen
aapt package -f -m --auto-add-overlay --extra-packages com.google.android.exoplayer2.ui -M src/main/AndroidManifest.xml \
  -S src/main/res -S target/x/res -I /usr/share/android-framework-res/framework-res.apk -J target/gen -F target/app.apk
javac -d target/classes $(find target/gen -name R.java)
