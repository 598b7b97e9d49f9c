#!/usr/bin/env bash
# 安装并启动本机 MariaDB，创建元数据库 metadata、业务数据库 masterdata 和服务用户 report（可重复执行）
set -euo pipefail
SUDO=""
[ "$(id -u)" -eq 0 ] || SUDO="sudo"
if ! command -v mariadbd >/dev/null 2>&1; then
  $SUDO apt-get update -qq
  DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq mariadb-server >/dev/null
fi
if ! $SUDO mariadb-admin ping >/dev/null 2>&1; then
  $SUDO service mariadb start >/dev/null || { $SUDO mkdir -p /run/mysqld && $SUDO chown mysql:mysql /run/mysqld && ($SUDO mariadbd-safe >/dev/null 2>&1 &); }
  for _ in $(seq 30); do $SUDO mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
fi
$SUDO mariadb <<'SQL'
CREATE DATABASE IF NOT EXISTS metadata DEFAULT CHARACTER SET utf8mb4;
CREATE DATABASE IF NOT EXISTS masterdata DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'report'@'localhost' IDENTIFIED BY 'report';
CREATE USER IF NOT EXISTS 'report'@'127.0.0.1' IDENTIFIED BY 'report';
GRANT ALL PRIVILEGES ON metadata.* TO 'report'@'localhost', 'report'@'127.0.0.1';
GRANT ALL PRIVILEGES ON masterdata.* TO 'report'@'localhost', 'report'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL
