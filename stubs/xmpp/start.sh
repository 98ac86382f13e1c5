#!/bin/bash
# Stand-in launcher, not app code: starts a private prosody (the real XMPP server) for the app.
# Env: XMPP_PORT (default 15222, as env.properties' xmpp.server.port), XMPP_DATA_DIR (default
# ${TMPDIR:-/tmp}/volunteer-xmpp-PORT/data, emptied at each start). pid and log go in
# ${TMPDIR:-/tmp}/volunteer-xmpp-PORT. Exits 0 once the port answers, else non-zero with the log.
HERE=$(cd "$(dirname "$0")" && pwd)
export XMPP_PORT=${XMPP_PORT:-15222}
RUN=${TMPDIR:-/tmp}/volunteer-xmpp-$XMPP_PORT
PIDFILE=$RUN/prosody.pid
LOG=$RUN/prosody.log

port_open() { (exec 3<>/dev/tcp/127.0.0.1/$XMPP_PORT) 2>/dev/null; }

# prosody hangs instead of exiting on a taken port, so look first.
if port_open; then
	if [ -f "$PIDFILE" ] && kill -0 "$(cat "$PIDFILE")" 2>/dev/null; then
		echo "prosody already running on port $XMPP_PORT (pid $(cat "$PIDFILE"))"
		exit 0
	fi
	echo "port $XMPP_PORT is taken by another process" >&2
	exit 1
fi

mkdir -p "$RUN"
if [ -z "$XMPP_DATA_DIR" ]; then
	XMPP_DATA_DIR=$RUN/data
	rm -rf "$XMPP_DATA_DIR"
fi
export XMPP_DATA_DIR
mkdir -p "$XMPP_DATA_DIR/certs"
# A self-signed certificate for the service name, and a trust store holding it for the tests' JVM.
if [ ! -f "$RUN/truststore.p12" ]; then
	openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj /CN=tttalk.org \
		-addext subjectAltName=DNS:tttalk.org -keyout "$RUN/tttalk.org.key" \
		-out "$RUN/tttalk.org.crt" 2>/dev/null || exit 1
	keytool -importcert -noprompt -alias tttalk.org -file "$RUN/tttalk.org.crt" \
		-keystore "$RUN/truststore.p12" -storetype PKCS12 -storepass changeit >/dev/null || exit 1
fi
cp "$RUN/tttalk.org.key" "$RUN/tttalk.org.crt" "$XMPP_DATA_DIR/certs/"

prosody --config "$HERE/prosody.cfg.lua" -F > "$LOG" 2>&1 &
PID=$!
echo $PID > "$PIDFILE"

for i in $(seq 1 50); do
	if port_open; then
		echo "prosody started on port $XMPP_PORT (pid $PID, data $XMPP_DATA_DIR)"
		exit 0
	fi
	if ! kill -0 $PID 2>/dev/null || grep -q "Shutting down" "$LOG"; then
		break
	fi
	sleep 0.2
done

echo "prosody failed to start on port $XMPP_PORT; log:" >&2
cat "$LOG" >&2
kill $PID 2>/dev/null
rm -f "$PIDFILE"
exit 1
