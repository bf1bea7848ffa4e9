#!/usr/bin/env bash
# The program's start: builds, then runs AppShell (stubs/server/com/galmevo/standin/AppShell.java), the host
# driver that plays the phone for the app under Robolectric. Commands come from stdin, one a line; see README.
# The JVM gets the same settings as the tests: surefire's <argLine> in pom.xml, with its ${...} filled in.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q test-compile </dev/null >&2

prop() { sed -n "s:.*<$1>\(.*\)</$1>.*:\1:p" pom.xml | head -1; }
ARGLINE=$(prop argLine)
while [[ $ARGLINE =~ \$\{([^}]*)\} ]]; do
  name=${BASH_REMATCH[1]}
  case $name in
    project.basedir) value=$PWD ;;
    project.build.directory) value=$PWD/target ;;
    *) value=$(prop "$name") ;;
  esac
  ARGLINE=${ARGLINE//"\${$name}"/$value}
done

# The host draws as a phone does (Robolectric's native graphics): the crop screen's picture goes through a Matrix.
# APPSHELL_OPTS adds JVM options, e.g. -Dstandin.seed=FILE for another seed of the stand-in server.
# shellcheck disable=SC2086  # the argLine is a list of options
exec java $ARGLINE -Drobolectric.graphicsMode=NATIVE ${APPSHELL_OPTS:-} -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" com.galmevo.standin.AppShell
