#!/usr/bin/env bash
# Builds the MIDlet and starts it in MicroEmulator's window, with the descriptor in src/main/jad,
# after the betting-server stand-in on 127.0.0.1:8765 (the descriptor's Server-Url).
# Without a display it runs under Xvfb (xvfb-run, from Debian's xvfb package).
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -DskipTests process-classes
CP="target/classes:$(cat target/classpath.txt)"
java -cp "$CP" betserver.BetServer 8765 stubs/betserver.json &
SERVER=$!
trap 'kill $SERVER' EXIT
RUN=(java -cp "$CP" org.microemu.app.Main --appclassloader system sync.MainMIDlet
     --propertiesjad src/main/jad/MainMIDlet.jad)
if [ -z "${DISPLAY:-}" ]; then
    xvfb-run -a -s "-screen 0 800x600x24" "${RUN[@]}"
else
    "${RUN[@]}"
fi
