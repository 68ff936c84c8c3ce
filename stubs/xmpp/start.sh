#!/bin/bash
# Starts a private prosody for the market chat on 127.0.0.1 and prints its port (last line of stdout).
# env: XMPP_PORT   c2s port (default: a free port)        XMPP_HOST  domain/service name (default 127.0.0.1)
#      XMPP_DIR    state dir (default <repo>/target/xmpp) XMPP_ACCOUNTS "user:pass ..." (default "u1001:u1001 u1002:u1002": the app
#      logs in with the portal uid in lower case as name and password, Home.login)
#      XMPP_KEEP=1 keep the previous data (accounts, offline messages); default wipes it for a fresh server
# Writes $XMPP_DIR/port and $XMPP_DIR/env (XMPP_HOST/XMPP_PORT/XMPP_CA, to source).
set -e
HERE=$(cd "$(dirname "$0")" && pwd); ROOT=$(cd "$HERE/../.." && pwd)
DIR=${XMPP_DIR:-$ROOT/target/xmpp}; HOST=${XMPP_HOST:-127.0.0.1}
ACCOUNTS=${XMPP_ACCOUNTS:-"u1001:u1001 u1002:u1002"}
command -v prosody >/dev/null || { echo "prosody not installed (apt-get install -y prosody)" >&2; exit 1; }
"$HERE/stop.sh" >/dev/null 2>&1 || true
[ "${XMPP_KEEP:-0}" = 1 ] || rm -rf "$DIR/data"
mkdir -p "$DIR/data"
if [ -z "$XMPP_PORT" ]; then
  XMPP_PORT=$(python3 -c 'import socket;s=socket.socket();s.bind(("127.0.0.1",0));print(s.getsockname()[1])' 2>/dev/null || echo 15222)
fi
CFG=$DIR/prosody.cfg.lua
sed -e "s|@PORT@|$XMPP_PORT|g" -e "s|@DATA@|$DIR/data|g" -e "s|@TLS@|$HERE/tls|g" \
    -e "s|@HOST@|$HOST|g" -e "s|@USER@|$(id -un)|g" "$HERE/prosody.cfg.lua" > "$CFG"
for a in $ACCOUNTS; do
  prosodyctl --config "$CFG" register "${a%%:*}" "$HOST" "${a#*:}" >/dev/null
done
( cd "$DIR" && exec setsid prosody --config "$CFG" >"$DIR/stdout.log" 2>&1 < /dev/null ) &
for i in $(seq 1 100); do
  (exec 3<>/dev/tcp/127.0.0.1/$XMPP_PORT) 2>/dev/null && break
  sleep 0.1
done
if ! (exec 3<>/dev/tcp/127.0.0.1/$XMPP_PORT) 2>/dev/null; then
  echo "prosody did not open port $XMPP_PORT; see $DIR/data/prosody.err $DIR/stdout.log" >&2
  tail -20 "$DIR/stdout.log" "$DIR/data/prosody.err" >&2 2>/dev/null; exit 1
fi
echo "$XMPP_PORT" > "$DIR/port"
printf 'XMPP_HOST=%s\nXMPP_PORT=%s\nXMPP_CA=%s\n' "$HOST" "$XMPP_PORT" "$HERE/tls/cacert.cer" > "$DIR/env"
echo "$XMPP_PORT"
