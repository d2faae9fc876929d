#!/usr/bin/env bash
# Starts the servers, builds every module and runs the example application.
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/servers.sh
mvn -B -ntp -q install -DskipTests
exec mvn -B -ntp -f example/pom.xml spring-boot:run
