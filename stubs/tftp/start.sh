#!/usr/bin/env bash
# Starts a real TFTP server (Debian's tftpd-hpa) on this machine, on 127.0.0.1, for the device
# configuration download. By default it serves a fresh folder holding this folder's files, with
# {X} in them filled from the code's tag table and
# host.cnf.xml under the name the device asks for, "<hostname>.cnf.xml" (the Properties stand-in
# takes device.settings.network.hostname from this machine's host name), next to XMLDefault.cnf.xml
# and the dial plan, the ring lists with a blank placeholder (*.raw, 0.1 s of mu-law silence) for each
# ring file they name, and the background image lists (Desktops/). Given a folder, it serves that folder
# as it is, with the Desktops/ lists added when it has none.
# The program reaches it through device.settings.network.tftpaddress1 = 127.0.0.1 and the Java
# system property -Dcip.tftp.port=<port> (the TFTP client's port; 69 when unset).
# Usage: bash stubs/tftp/start.sh [port (default 6969)] [folder to serve]
# Prints the server's process id; stop it with: kill <pid>
set -e
here=$(cd "$(dirname "$0")" && pwd)
port=${1:-${TFTP_PORT:-6969}}
if [ -n "$2" ]; then
    dir=$(cd "$2" && pwd)
else
    dir=$(mktemp -d /tmp/tftp-served.XXXXXX)
    cp "$here"/*.xml "$here"/*.raw "$dir"/
    mv "$dir/host.cnf.xml" "$dir/$(hostname).cnf.xml"
    # {X} in the ring lists' root tag: the prefix of the code's own tag table (codec.xml.XmlTagRegistry)
    x=$(grep -oE '"[A-Za-z]+IPPhoneRingList"' "$here/../../001_cip/src/main/java/codec/xml/XmlTagRegistry.java" | head -1 | tr -d '"')
    sed -i "s/{X}/${x%IPPhoneRingList}/g" "$dir"/*.xml
    chmod 755 "$dir"
fi
# The background image lists (Desktops/<folder>/List.xml, {X} filled the same way), with the code's own
# blank placeholder images as each folder's thumbnail and image; added to a given folder when it has none.
if [ ! -d "$dir/Desktops" ]; then
    x=$(grep -oE '"[A-Za-z]+IPPhoneRingList"' "$here/../../001_cip/src/main/java/codec/xml/XmlTagRegistry.java" | head -1 | tr -d '"')
    cp -r "$here/Desktops" "$dir/" && sed -i "s/{X}/${x%IPPhoneRingList}/g" "$dir"/Desktops/*/List.xml
    for f in "$dir"/Desktops/*/; do
        cp "$here/../../001_cip/src/main/resources/images/TN-Desktop.png" "$f/TN-Plain.png"
        cp "$here/../../001_cip/src/main/resources/images/Desktop.png" "$f/Plain.png"
    done
fi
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
