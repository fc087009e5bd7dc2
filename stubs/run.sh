#!/usr/bin/env bash
# Stand-in for the device's launcher. After the build (mvn -B -ntp test), starts cip.sys.SystemManager
# with the device stand-ins (target/stubs) on java.library.path, the data folder (CIP_DATA, default
# ./data) and the given arguments (a trace level: DEBUG INFO NOTICE WARN ERROR CRIT ALERT EMERG OFF),
# next to the TFTP server of stubs/tftp (port TFTP_PORT, default 6969) serving the device configuration.
# The NativeHelper stand-in ends the program with exit code 3 when it asks its launcher for a restart
# (onRestart): the program is then started again on the same data folder. Exit code 0 (shutdown) and
# 1 (startup error) end the launcher with that code.
# CP_FIRST puts a folder before the classes on the class path (stubs/ccserver/manifest: call control over TCP).
# Usage: [JAVA_OPTS=...] [CP_FIRST=...] bash stubs/run.sh [LEVEL]   (stdin: key words for the NativeIO stand-in)
cd "$(dirname "$0")/.."
data=${CIP_DATA:-data}; port=${TFTP_PORT:-6969}
mkdir -p "$data"
cp=${CP_FIRST:+$CP_FIRST:}target/classes:$(ls "${M2_REPO:-$HOME/.m2/repository}"/commons-net/commons-net/3.11.1/commons-net-3.11.1.jar)
tftp=$(bash stubs/tftp/start.sh "$port") || exit 1
trap 'kill $tftp 2>/dev/null' EXIT
while :; do
    java $JAVA_OPTS -Djava.library.path=target/stubs -Dcip.data="$data" -Dcip.tftp.port="$port" -cp "$cp" cip.sys.SystemManager "$@"
    rc=$?
    [ $rc = 3 ] || exit $rc
done
