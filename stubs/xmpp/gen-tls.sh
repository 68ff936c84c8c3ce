#!/bin/bash
# Regenerates the test-only TLS material in tls/ (run once; the outputs are kept in the repo).
#   tls/cacert.cer       test CA certificate (DER) - what ChatManager2.createSslContext trusts (asset "cacert.cer")
#   tls/server.crt/.key  prosody's certificate for 127.0.0.1 / localhost, signed by that CA
#   tls/client.keystore  PKCS12 store, password KEYSTORE_PASSWORD (asset "client.keystore"; loaded but not presented)
# The CA key is thrown away after signing. Nothing here is secret: it's only for 127.0.0.1 tests.
set -e
cd "$(dirname "$0")/tls"
T=$(mktemp -d); trap 'rm -rf "$T"' EXIT
openssl req -x509 -newkey rsa:2048 -nodes -days 7300 -subj "/CN=iportal test XMPP CA" \
  -keyout "$T/ca.key" -out "$T/ca.pem" -addext "basicConstraints=critical,CA:TRUE" -addext "keyUsage=critical,keyCertSign,cRLSign"
openssl req -newkey rsa:2048 -nodes -subj "/CN=127.0.0.1" -keyout server.key -out "$T/server.csr"
printf 'subjectAltName=IP:127.0.0.1,DNS:localhost,DNS:groupchat.127.0.0.1\nextendedKeyUsage=serverAuth\nbasicConstraints=CA:FALSE\n' > "$T/ext"
openssl x509 -req -in "$T/server.csr" -CA "$T/ca.pem" -CAkey "$T/ca.key" -CAcreateserial -days 7300 -extfile "$T/ext" -out server.crt
openssl x509 -in "$T/ca.pem" -outform DER -out cacert.cer
rm -f client.keystore
openssl req -x509 -newkey rsa:2048 -nodes -days 7300 -subj "/CN=iportal test client" -keyout "$T/cl.key" -out "$T/cl.pem"
openssl pkcs12 -export -name client -inkey "$T/cl.key" -in "$T/cl.pem" -passout pass:KEYSTORE_PASSWORD -out client.keystore
chmod 644 server.key
