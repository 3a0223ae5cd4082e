#!/usr/bin/env bash
# Builds the MIDlet and starts it in MicroEmulator's window, with the descriptor in src/main/jad.
# Without a display it runs under Xvfb (xvfb-run, from Debian's xvfb package).
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -DskipTests process-classes
CP="target/classes:$(cat target/classpath.txt)"
RUN=(java -cp "$CP" org.microemu.app.Main --appclassloader system sync.MainMIDlet
     --propertiesjad src/main/jad/MainMIDlet.jad)
if [ -z "${DISPLAY:-}" ]; then
    exec xvfb-run -a -s "-screen 0 800x600x24" "${RUN[@]}"
fi
exec "${RUN[@]}"
