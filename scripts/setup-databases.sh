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
mariadb -u rdam -prdam_pw rdam_sample < rdam/src/test/resources/sample_mariadb.sql
echo "MariaDB ready: rdam_sample"

if [ ! -x /usr/lib/postgresql/15/bin/postgres ]; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y postgresql
fi
service postgresql start
(cd /tmp && runuser -u postgres -- psql -q -v ON_ERROR_STOP=1) <<'SQL'
SELECT 'CREATE ROLE rdap LOGIN PASSWORD ''rdap_pw''' WHERE NOT EXISTS (SELECT 1 FROM pg_roles WHERE rolname = 'rdap')\gexec
SELECT 'CREATE DATABASE rdap_sample OWNER rdap' WHERE NOT EXISTS (SELECT 1 FROM pg_database WHERE datname = 'rdap_sample')\gexec
SQL
PGPASSWORD=rdap_pw PGOPTIONS='--client-min-messages=warning' psql -q -v ON_ERROR_STOP=1 -h localhost -U rdap -d rdap_sample -f rdap/src/test/resources/sample_postgresql.sql
echo "PostgreSQL ready: rdap_sample"
