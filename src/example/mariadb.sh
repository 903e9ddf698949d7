#!/usr/bin/env bash
# Starts a throwaway MariaDB on 127.0.0.1:3306 for the example webapp and its test, with its data
# under target/mariadb, and creates the example database, user and table anew.
# Installs Debian's mariadb-server first when it is missing. Runs as root.
set -e
cd "$(dirname "$0")/../.."
if ! command -v mariadbd >/dev/null 2>&1; then
	apt-get update -q
	DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server
fi
DIR=$PWD/target/mariadb
SOCK=$DIR/mysqld.sock
if ! mariadb-admin --socket="$SOCK" -uroot ping >/dev/null 2>&1; then
	if [ ! -d "$DIR/data/mysql" ]; then
		mkdir -p "$DIR"
		mariadb-install-db --no-defaults --user=root --datadir="$DIR/data" >"$DIR/install.log" 2>&1
	fi
	nohup mariadbd --no-defaults --user=root --datadir="$DIR/data" --socket="$SOCK" \
		--pid-file="$DIR/mariadb.pid" --bind-address=127.0.0.1 --port=3306 \
		--log-error="$DIR/error.log" >/dev/null 2>&1 &
	for i in $(seq 60); do
		mariadb-admin --socket="$SOCK" -uroot ping >/dev/null 2>&1 && break
		sleep 1
	done
fi
mariadb --socket="$SOCK" -uroot <<'SQL'
DROP DATABASE IF EXISTS velberia_example;
CREATE DATABASE velberia_example;
CREATE USER IF NOT EXISTS 'velberia'@'127.0.0.1' IDENTIFIED BY 'velberia';
CREATE USER IF NOT EXISTS 'velberia'@'localhost' IDENTIFIED BY 'velberia';
GRANT ALL ON velberia_example.* TO 'velberia'@'127.0.0.1';
GRANT ALL ON velberia_example.* TO 'velberia'@'localhost';
CREATE TABLE velberia_example.example_user (
	id INT PRIMARY KEY,
	user_name VARCHAR(32) NOT NULL,
	city VARCHAR(32) NOT NULL
);
INSERT INTO velberia_example.example_user VALUES (1, 'tom', 'beijing'), (2, 'ann', 'beijing'), (3, 'bob', 'shanghai');
SQL
echo "MariaDB ready on 127.0.0.1:3306"
