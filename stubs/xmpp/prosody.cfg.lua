-- Stand-in setup, not app code: a private instance of the real XMPP server (Debian's prosody 0.12)
-- for runs and tests. start.sh exports XMPP_PORT and XMPP_DATA_DIR, read here as ENV_*.
-- The VirtualHost is the service name that VolunteerSmackImpl sets.

local port = tonumber(ENV_XMPP_PORT) or 15222
local data = ENV_XMPP_DATA_DIR or ("/tmp/volunteer-xmpp-" .. port .. "/data")

run_as_root = true
interfaces = { "127.0.0.1" }
c2s_interfaces = { "127.0.0.1" }
c2s_ports = { port }

-- The app requires TLS (STARTTLS with the self-signed certificate that start.sh makes); the
-- backend stand-in's own connection stays plain.
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_hashed"
storage = "internal"
data_path = data
certificates = data .. "/certs"

modules_enabled = { "roster", "saslauth", "tls", "disco", "ping", "posix", "register" }
modules_disabled = { "s2s" }
allow_registration = true

log = { info = "*console" }

VirtualHost "tttalk.org"
