set -e
mkdir -p target/gen
cd target
echo "<ivy-module version=\"2.0\"><info organisation=\"x\" module=\"y\"/><dependencies defaultconfmapping=\"*->default\">$(printf '<dependency org="%s" name="%s" rev="%s" force="true"/>' androidx.appcompat appcompat 1.7.0 androidx.activity activity-compose 1.9.3 androidx.compose.material3 material3 1.3.1 uy.kohesive.injekt injekt-core 1.16.1 org.jetbrains.kotlin kotlin-compiler-embeddable 2.1.0 org.jetbrains.kotlin kotlin-compose-compiler-plugin-embeddable 2.1.0 org.robolectric robolectric 4.18.1 org.robolectric nativeruntime-dist-compat 1.0.19 junit junit 4.13.2 org.robolectric android-all 15-robolectric-14663667-2)</dependencies></ivy-module>" >i.xml
java -jar /usr/share/java/ivy.jar -ivy i.xml -cachepath cp >ivy.log
C=classes
for f in $(tr : ' ' <cp); do
  case $f in *.aar)
    d=${f##*/}
    unzip -qo $f -d $d
    f=$d/classes.jar
    P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
    [ -d $d/res ] && S="$S -S $d/res"
  esac
  C=$C:$f
done
sed -i 's/<id /<item type="id" /;s/"android:lStar"/"android_lStar" format="float"/' *.aar/res/values*/*.xml
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${P#:} -J gen -F r.ap_
javac -d classes $(find gen -name R.java)
java -cp $C org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -Xplugin=$(tr : '\n' <cp | grep compose-compiler) -cp $C -d classes ../src ../stubs
java -Drobolectric.usePreinstrumentedJars=false -cp $C:../src/test/resources org.junit.runner.JUnitCore eu.kanade.tachiyomi.ui.main.AppTest
