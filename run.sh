#!/usr/bin/env bash
# Builds the MIDlet and starts it in MicroEmulator's window, with the descriptor in src/main/jad,
# after its stand-ins: the betting server on 127.0.0.1:8765 (the descriptor's Server-Url),
# BlueCove's emulated Bluetooth stack and the receipt printer on it (writing to printer-out.bin).
# Without a display it runs under Xvfb (xvfb-run, from Debian's xvfb package).
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -DskipTests process-classes
CP="target/classes:$(cat target/classpath.txt)"
BT=(-Dbluecove.stack=emulator -Dbluecove.emu.rmiRegistryHost=localhost)
java -cp "$CP" betserver.BetServer 8765 stubs/betserver.json &
PIDS=$!
java -cp "$CP" com.intel.bluetooth.rmi.Server &
PIDS="$PIDS $!"
trap 'kill $PIDS' EXIT
sleep 2
java -cp "$CP" "${BT[@]}" printer.ReceiptPrinter printer-out.bin &
PIDS="$PIDS $!"
RUN=(java -cp "$CP" "${BT[@]}" org.microemu.app.Main --appclassloader system sync.MainMIDlet
     --propertiesjad src/main/jad/MainMIDlet.jad)
if [ -z "${DISPLAY:-}" ]; then
    xvfb-run -a -s "-screen 0 800x600x24" "${RUN[@]}"
else
    "${RUN[@]}"
fi
