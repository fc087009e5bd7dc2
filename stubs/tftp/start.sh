#!/usr/bin/env bash
# Starts a real TFTP server (Debian's tftpd-hpa) on this machine, serving this folder (stubs/tftp:
# the device configuration phone1.cnf.xml, XMLDefault.cnf.xml and the dial plan) on 127.0.0.1.
# The program reaches it through device.settings.network.tftpaddress1 = 127.0.0.1 and the Java
# system property -Dcip.tftp.port=<port> (the TFTP client's port, 69 when unset).
# Usage: bash stubs/tftp/start.sh [port (default 6969)] [folder to serve (default this folder)]
# Prints the server's process id; stop it with: kill <pid>
set -e
port=${1:-${TFTP_PORT:-6969}}
dir=$(cd "${2:-$(dirname "$0")}" && pwd)
if ! command -v in.tftpd >/dev/null; then
    apt-get install -y tftpd-hpa >/dev/null 2>&1 || { apt-get update >/dev/null && apt-get install -y tftpd-hpa >/dev/null; }
fi
# Foreground listener on loopback only; --secure serves names relative to the folder. As root the
# server keeps root's rights (-u root), so the folder needs no read rights for the tftp user.
if [ "$(id -u)" = 0 ]; then user=root; else user=$(id -un); fi
in.tftpd --listen --foreground --address "127.0.0.1:$port" --secure --user "$user" "$dir" </dev/null >/dev/null 2>&1 &
pid=$!
sleep 0.3
kill -0 "$pid" 2>/dev/null || { echo "tftp server did not start" >&2; exit 1; }
echo "$pid"
