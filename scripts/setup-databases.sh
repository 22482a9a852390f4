#!/usr/bin/env bash
# Installs (when missing) and starts the databases the tests and the sample settings use,
# on loopback, with their users and sample schemas. Running it again does no harm.
set -euo pipefail
cd "$(dirname "$0")/.."

if ! command -v mariadbd >/dev/null && [ ! -x /usr/sbin/mariadbd ]; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
service mariadb start
mariadb -u root <<'SQL'
CREATE DATABASE IF NOT EXISTS rdam_sample;
CREATE USER IF NOT EXISTS 'rdam'@'localhost' IDENTIFIED BY 'rdam_pw';
GRANT ALL PRIVILEGES ON rdam_sample.* TO 'rdam'@'localhost';
SQL
mariadb -u rdam -prdam_pw rdam_sample < 001_rdam/src/test/resources/sample_mariadb.sql
echo "MariaDB ready: rdam_sample"
