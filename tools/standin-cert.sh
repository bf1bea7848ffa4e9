#!/usr/bin/env bash
# Makes the stand-in server's certificate (for the app's host names) and a trust store holding it.
# Usage: standin-cert.sh <dir>. Does nothing when both files exist for the same host names.
set -euo pipefail
DIR=$1
mkdir -p "$DIR"; cd "$DIR"
SAN="dns:api.scoreapp.example,dns:www.scoreapp.example,dns:cognito-identity.ap-southeast-1.amazonaws.com,dns:*.s3.ap-southeast-1.amazonaws.com"
[ -f standin-keystore.p12 ] && [ -f standin-truststore.p12 ] && [ "$(cat san.txt 2>/dev/null)" = "$SAN" ] && exit 0
rm -f standin-keystore.p12 standin-truststore.p12 standin.crt
trap 'cat keytool.log' ERR
{
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=api.scoreapp.example" -ext "SAN=$SAN" \
  -keystore standin-keystore.p12 -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -rfc -alias standin -keystore standin-keystore.p12 -storetype PKCS12 -storepass changeit -file standin.crt
keytool -importcert -noprompt -alias standin -file standin.crt -keystore standin-truststore.p12 -storetype PKCS12 -storepass changeit
} > keytool.log 2>&1
echo "$SAN" > san.txt
