#!/bin/bash
# Stand-in launcher, not app code: stops the prosody that start.sh started for XMPP_PORT
# (default 15222).
XMPP_PORT=${XMPP_PORT:-15222}
PIDFILE=${TMPDIR:-/tmp}/volunteer-xmpp-$XMPP_PORT/prosody.pid

if [ ! -f "$PIDFILE" ]; then
	echo "no prosody started on port $XMPP_PORT"
	exit 0
fi
PID=$(cat "$PIDFILE")
kill "$PID" 2>/dev/null
for i in $(seq 1 25); do
	kill -0 "$PID" 2>/dev/null || break
	sleep 0.2
done
kill -0 "$PID" 2>/dev/null && kill -9 "$PID"
rm -f "$PIDFILE"
echo "prosody on port $XMPP_PORT stopped"
