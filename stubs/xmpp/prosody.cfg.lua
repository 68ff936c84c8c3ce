-- Test-only prosody config for the second-hand market chat (ChatManager2, Smack 4.1.9).
-- start.sh copies this to target/xmpp/prosody.cfg.lua with @PORT@, @DATA@, @TLS@, @HOST@, @USER@ filled in.
-- Listens on 127.0.0.1 only; no s2s, no HTTP, no admin socket.

prosody_user = "@USER@"          -- the user start.sh runs as (root in CI): no switch to "prosody"
run_as_root = true               -- CI runs as root; mod_posix refuses root without this
certificates = "@TLS@"
data_path = "@DATA@"
pidfile = "@DATA@/prosody.pid"
log = { info = "@DATA@/prosody.log"; error = "@DATA@/prosody.err" }

interfaces = { "127.0.0.1" }
c2s_interfaces = { "127.0.0.1" }
c2s_ports = { @PORT@ }
c2s_direct_tls_ports = { }
s2s_ports = { }
component_ports = { }
http_ports = { }
https_ports = { }

modules_enabled = {
    "roster";          -- addFriend / getRosterEntries
    "saslauth";        -- SCRAM-SHA-1 / PLAIN
    "tls";             -- STARTTLS (ChatManager2 uses SecurityMode.required)
    "disco";           -- ServiceDiscoveryManager, getHostedRooms
    "ping";
    "private";
    "vcard_legacy";    -- loadVCard / saveVCard (vcard-temp)
    "pep";             -- needed by vcard_legacy
    "register";        -- AccountManager: createAccount (Home.register), changePassword, deleteAccount
    "offline";         -- messages to a user who is offline
    "version"; "time"; "uptime";
    "posix";           -- pidfile
}
modules_disabled = { "s2s"; "dialback"; "admin_socket"; "admin_shell"; "http"; "bosh"; "websocket" }

allow_registration = true
min_seconds_between_registrations = 0
registration_throttle_max = 1000

authentication = "internal_plain"
storage = "internal"
c2s_require_encryption = false            -- plain connections allowed too (TLS is offered, not forced)
allow_unencrypted_plain_auth = true
s2s_require_encryption = false

ssl = { certificate = "@TLS@/server.crt"; key = "@TLS@/server.key" }

VirtualHost "@HOST@"
    ssl = { certificate = "@TLS@/server.crt"; key = "@TLS@/server.key" }

-- ChatManager2.roomJid: <room>@groupchat.<service name>; saveReceivedMessage skips "@groupchat." senders
Component "groupchat.@HOST@" "muc"
    modules_enabled = { "muc_mam" }
    restrict_room_creation = false
    muc_room_default_persistent = true
    muc_room_default_public = true
