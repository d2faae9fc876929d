#!/usr/bin/env bash
# Installs (when missing) and starts, on loopback, the servers the example application and its tests use.
# Idempotent: a server already answering is left as it is.
set -euo pipefail
cd "$(dirname "$0")/.."

need=()
command -v redis-server >/dev/null || need+=(redis-server)
command -v mariadbd >/dev/null || need+=(mariadb-server)
if [ ${#need[@]} -gt 0 ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "${need[@]}" >/dev/null
fi

# Redis
if ! redis-cli -h 127.0.0.1 -p 6379 ping >/dev/null 2>&1; then
  redis-server --daemonize yes --bind 127.0.0.1 --port 6379 --save '' --appendonly no
fi

# MariaDB: database treasure, user treasure/treasure
if ! mysqladmin -uroot status >/dev/null 2>&1; then
  service mariadb start >/dev/null
fi
mysql -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS treasure DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'treasure'@'localhost' IDENTIFIED BY 'treasure';
CREATE USER IF NOT EXISTS 'treasure'@'127.0.0.1' IDENTIFIED BY 'treasure';
GRANT ALL PRIVILEGES ON treasure.* TO 'treasure'@'localhost';
GRANT ALL PRIVILEGES ON treasure.* TO 'treasure'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL

# S3-compatible storage for oss: S3Proxy (Maven Central) with its in-memory backend on 127.0.0.1:4568,
# fetched into the git-ignored .servers/ (s3rver lacks GET bucket ACL, which doesBucketExistV2 uses)
if ! curl -s -o /dev/null http://127.0.0.1:4568/; then
  mkdir -p .servers
  jar=.servers/s3proxy-2.7.0-jar-with-dependencies.jar
  [ -f "$jar" ] || mvn -B -ntp -q -N dependency:copy -Dartifact=org.gaul:s3proxy:2.7.0:jar:jar-with-dependencies -DoutputDirectory=.servers
  printf '%s\n' s3proxy.endpoint=http://127.0.0.1:4568 s3proxy.authorization=aws-v2-or-v4 \
    s3proxy.identity=treasure s3proxy.credential=treasure-secret jclouds.provider=transient \
    jclouds.identity=treasure jclouds.credential=treasure-secret > .servers/s3proxy.conf
  setsid nohup java -jar "$jar" --properties .servers/s3proxy.conf >/tmp/treasure-s3proxy.log 2>&1 </dev/null &
fi

for i in $(seq 1 30); do
  redis-cli -h 127.0.0.1 -p 6379 ping >/dev/null 2>&1 && mysqladmin -uroot status >/dev/null 2>&1 \
    && curl -s -o /dev/null http://127.0.0.1:4568/ && exit 0
  sleep 1
done
echo "servers did not come up" >&2
exit 1
