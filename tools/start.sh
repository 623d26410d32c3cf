#!/usr/bin/env bash
# The README's start: builds, starts the server stand-in (stubs/standin/GameServer.java) with example.script (or
# the script given as the argument), runs the game under the launcher (its commands are read from standard input),
# and stops the stand-in when the game ends. The stand-in prints to target/standin.log; a line appended to
# target/standin.in goes to its console (for example: echo drop >> target/standin.in).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q process-test-classes dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test < /dev/null
: > target/standin.in
java -cp target/classes standin.GameServer "${1:-stubs/standin/example.script}" 30000 1111 stubs/standin/web \
    < <(tail -f --pid=$$ target/standin.in) > target/standin.log 2>&1 &
standin=$!
trap 'kill $standin 2>/dev/null' EXIT
java -cp target/test-classes:target/classes:target/aar/monitor/classes.jar:$(cat target/classpath.txt) \
    -Drobolectric.usePreinstrumentedJars=false -Dserver.list=127.0.0.1:1111 com.zalvetor.android.Launcher
