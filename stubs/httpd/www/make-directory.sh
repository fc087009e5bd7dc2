#!/usr/bin/env bash
# Stand-in data for the directories app (cip.dir): writes directory.xml (a menu, the document the
# directories URL device.settings.config.directoriesurl returns) and local.xml (a directory of
# names and numbers that the menu's one row opens) beside this script, in the service-object
# format cip.service.XsiResponse parses. The root tag names are read from the table in
# cip/xsi/XsiObjectTypes.java, so the files follow the code.
# Usage: bash make-directory.sh http://127.0.0.1:<port>   (the base URL the HTTP stand-in serves www/ at)
set -e
base=${1:?usage: make-directory.sh <base-url>}
here=$(cd "$(dirname "$0")" && pwd)
types=$here/../../../001_cip/src/main/java/cip/xsi/XsiObjectTypes.java
tag() { grep -o "\"[A-Za-z]*\", *$1\.class" "$types" | cut -d'"' -f2; }
menu=$(tag XmlMenuObject); dir=$(tag XmlDirectoryObject)
cat > "$here/directory.xml" <<XML
<$menu>
<Title>Directories</Title>
<Prompt>Select a directory</Prompt>
<MenuItem><Name>Local directory</Name><URL>$base/local.xml</URL></MenuItem>
</$menu>
XML
cat > "$here/local.xml" <<XML
<$dir>
<Title>Local directory</Title>
<Prompt>Select an entry</Prompt>
<DirectoryEntry><Name>Help desk</Name><Telephone>1000</Telephone></DirectoryEntry>
<DirectoryEntry><Name>Reception</Name><Telephone>1001</Telephone></DirectoryEntry>
</$dir>
XML
echo "wrote $here/directory.xml and $here/local.xml; directories URL: $base/directory.xml"
