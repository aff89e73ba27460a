#!/usr/bin/env bash
# Prepares and awaits the platform stand-in server (stubs/server/PlatformServer.java) for the tests.
#   prepare IP: settings copy, TLS key (PKCS12, names of every host the SDK calls) and hosts file
#               in target/stub-server/, all naming IP.
#   wait IP:    waits until the server (started by the build) accepts connections on IP:443.
set -euo pipefail
cd "$(dirname "$0")/.."
D=target/stub-server ip=$2 pass=stubpass
if [ "$1" = wait ]; then
  for _ in $(seq 1 300); do
    (exec 3<>"/dev/tcp/$ip/443") 2>/dev/null && exit 0
    sleep 0.2
  done
  echo "platform stand-in server did not start on $ip:443" >&2; exit 1
fi
domain=$(sed -n 's/.*String domain = "\([^"]*\)".*/\1/p' src/main/java/app/controller/ServerSettings.java)
hosts="api.$domain test.$domain apib.$domain testb.$domain pay.$domain $domain"
mkdir -p $D && rm -f $D/stub.p12
keytool -genkeypair -keystore $D/stub.p12 -storetype PKCS12 -storepass $pass -alias platform \
  -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=api.$domain" \
  -ext "SAN=$(printf 'dns:%s,' $hosts)ip:$ip" >/dev/null 2>&1
{ echo "$ip $hosts"; echo "127.0.0.1 localhost"; } > $D/hosts
{ cat stubs/server/platform-server.properties; echo "ip=$ip"
  echo "keystore=$(pwd)/$D/stub.p12"; echo "keystore_password=$pass"; } > $D/platform-server.properties
