#!/bin/bash
# Stops the prosody started by start.sh (by its pidfile only).
HERE=$(cd "$(dirname "$0")" && pwd); ROOT=$(cd "$HERE/../.." && pwd)
DIR=${XMPP_DIR:-$ROOT/target/xmpp}; PID=$DIR/data/prosody.pid
[ -f "$PID" ] || exit 0
p=$(cat "$PID"); 
if [ -n "$p" ] && kill -0 "$p" 2>/dev/null; then
  kill "$p"; for i in $(seq 1 50); do kill -0 "$p" 2>/dev/null || break; sleep 0.1; done
  kill -0 "$p" 2>/dev/null && kill -9 "$p"
fi
rm -f "$PID" "$DIR/port" "$DIR/env"
exit 0
