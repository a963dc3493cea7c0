#!/bin/sh
# Builds, then starts the IDE with the projects of folder $1, or the tests if $1 is test.
set -e
cd "$(dirname "$0")"
s=runtime app=org.eclipse.ui.ide.workbench b=reference:file:$PWD/target/classes/
if [ "$1" = test ]; then
	s=test app=com.lorridor.ui.memorymap.tests b=$b,reference:file:$PWD/target/test-classes/
elif [ "$1" ]; then
	p=-Dcom.lorridor.projects=$(realpath "$1")
fi
lib=$PWD/target/$s w=$lib/wrapped
mvn -q -Darch=$(uname -m) test-compile dependency:copy-dependencies -DincludeScope=$s -DoutputDirectory=$lib
rm -rf $w
mkdir -p $w/META-INF
for j in $lib/*.jar; do
	unzip -p $j META-INF/MANIFEST.MF | grep -q Bundle-SymbolicName || { mv $j $w; continue; }
	case $j in
	*/org.eclipse.osgi-3*) continue ;;
	*felix.scr* | *equinox.common* | *equinox.event*) j=$j@2:start ;;
	*core.runtime-*) j=$j@start ;;
	esac
	b=$b,reference:file:$j
done
cd $w
printf 'Bundle-ManifestVersion: 2\nBundle-SymbolicName: org.apache.batik.css\nBundle-Version: 1.17\nDynamicImport-Package: *\n%s\n%s\n' \
	"Bundle-ClassPath: $(ls *.jar | paste -sd,)" "Export-Package: $(unzip -Z1 '*.jar' 2>/dev/null | grep -v META-INF |
	grep '/[^/]*class$' | sed 's|/[^/]*$||' | sort -u | tr / . | sed 's/^org.w3c.css.sac.*/&;version=1.3.0/' | paste -sd,)" \
	>META-INF/MANIFEST.MF
d=$(mktemp -d)
exec java -Dosgi.bundles=$b,reference:file:$w/ $p -jar $lib/org.eclipse.osgi-3.22.0.jar -configuration $d/c -data $d/w \
	-application $app -consoleLog
