#!/usr/bin/env bash
# Starts the test databases on loopback, installing MariaDB when it is missing: PostgreSQL on 5432
# (also behind the hhdb stand-in) and MariaDB on 3306 (for the MySQL driver), each with the user
# hhtest, password hhtest and database hhtest. Run as root; running it again does no harm.
set -euo pipefail

PG_BIN=/usr/lib/postgresql/15/bin
PG_DATA=/var/lib/postgresql/hh-test

if ! "$PG_BIN/pg_isready" -q -h localhost -p 5432; then
	install -d -o postgres -g postgres /var/run/postgresql
	install -d -m 700 -o postgres -g postgres "$PG_DATA"
	if [ ! -s "$PG_DATA/PG_VERSION" ]; then
		su postgres -c "$PG_BIN/initdb -D $PG_DATA -U postgres --auth-local=peer --auth-host=scram-sha-256 >/dev/null"
	fi
	su postgres -c "$PG_BIN/pg_ctl -D $PG_DATA -l $PG_DATA/server.log -o '-p 5432 -c listen_addresses=localhost' -w start" >/dev/null
fi
su postgres -c "psql -q -p 5432 -v ON_ERROR_STOP=1" <<'SQL'
SELECT 'CREATE ROLE hhtest LOGIN PASSWORD ''hhtest''' WHERE NOT EXISTS (SELECT FROM pg_roles WHERE rolname = 'hhtest') \gexec
SELECT 'CREATE DATABASE hhtest OWNER hhtest' WHERE NOT EXISTS (SELECT FROM pg_database WHERE datname = 'hhtest') \gexec
SQL

if ! command -v mariadbd >/dev/null; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
if ! mysqladmin ping -s >/dev/null 2>&1; then
	install -d -o mysql -g mysql /run/mysqld
	(mysqld_safe --bind-address=localhost --port=3306 </dev/null >/dev/null 2>&1 &)
	for i in $(seq 60); do mysqladmin ping -s >/dev/null 2>&1 && break; sleep 1; done
fi
# A fresh MariaDB may hold anonymous users, which would shadow hhtest@'%' from localhost.
mariadb -u root <<'SQL'
DELETE FROM mysql.global_priv WHERE User = '';
FLUSH PRIVILEGES;
CREATE USER IF NOT EXISTS 'hhtest'@'%' IDENTIFIED BY 'hhtest';
CREATE DATABASE IF NOT EXISTS hhtest;
GRANT ALL ON hhtest.* TO 'hhtest'@'%';
SQL
