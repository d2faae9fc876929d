#!/usr/bin/env bash
# Starts the servers, builds every module and runs the example application.
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/servers.sh
mvn -B -ntp -q install -DskipTests
# SMTP for the email starter: GreenMail standalone (Maven Central) on 127.0.0.1:3025, as application.yml says;
# its web API on 127.0.0.1:8025 (not 8080, the example's port); stopped when the application exits
if ! (exec 3<>/dev/tcp/127.0.0.1/3025) 2>/dev/null; then
  mvn -B -ntp -q -N dependency:copy -Dartifact=com.icegreen:greenmail-standalone:1.6.15 -DoutputDirectory=target/greenmail
  nohup java -Dgreenmail.setup.test.smtp -Dgreenmail.hostname=127.0.0.1 \
    -Dgreenmail.api.hostname=127.0.0.1 -Dgreenmail.api.port=8025 \
    -jar target/greenmail/greenmail-standalone-1.6.15.jar >target/greenmail/greenmail.log 2>&1 &
  trap "kill $!" EXIT
fi
mvn -B -ntp -f example/pom.xml spring-boot:run
