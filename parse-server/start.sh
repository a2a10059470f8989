#!/bin/bash
# Start a local Parse Server (npm parse-server, see package.json) backed by a
# private PostgreSQL 15 cluster, for the app's tests. Takes no arguments.
#
#   PostgreSQL: port 5433 on 127.0.0.1, trust auth, user postgres, database "parse"
#   Parse:      http://127.0.0.1:1337/parse (keys in config.json)
#
# Runtime data lives in .data/ beside this script (git-ignored):
#   .data/pg/                 PostgreSQL cluster (owned by the postgres user)
#   .data/parse-server.pid    pid of the node process
#   .data/parse-server.log    its stdout/stderr
#   .data/postgres.log        PostgreSQL's log (beside the cluster, see below)
#   .data/files/, .data/logs/ Parse's uploaded files and its own logs
#                             (node runs with .data/ as working directory)
# initdb and pg_ctl refuse to run as root, so they run as the postgres user,
# which must be able to reach the cluster. If it cannot enter this folder
# (e.g. a checkout under /root), or the path is too long for a Unix socket,
# the cluster and its log go to /tmp/parse-server-pg-<hash of this folder's
# path>/ (pg/ and postgres.log) instead; .data/pgdata-location records where.
# Stop everything with stop.sh.
set -e

DIR="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
DATA="$DIR/.data"
PGBIN=/usr/lib/postgresql/15/bin
PGPORT=5433
HEALTH_URL=http://127.0.0.1:1337/parse/health
WAIT_SECONDS=60

as_postgres() { su postgres -s /bin/bash -c "$1"; }

mkdir -p "$DATA"
chown postgres: "$DATA"

# Where the PostgreSQL cluster goes (see above).
PGBASE="$DATA"
if ! as_postgres "cd '$DATA'" 2>/dev/null || [ ${#DATA} -gt 85 ]; then
  PGBASE="/tmp/parse-server-pg-$(printf '%s' "$DIR" | sha256sum | cut -c1-16)"
  mkdir -p "$PGBASE"
  chown postgres: "$PGBASE"
fi
PGDATA="$PGBASE/pg"
PGLOG="$PGBASE/postgres.log"
echo "$PGDATA" > "$DATA/pgdata-location"

if [ ! -f "$PGDATA/PG_VERSION" ]; then
  echo "start.sh: initdb $PGDATA"
  as_postgres "'$PGBIN/initdb' -D '$PGDATA' -U postgres --auth=trust" > "$DATA/initdb.log" 2>&1 \
    || { cat "$DATA/initdb.log" >&2; exit 1; }
fi

if as_postgres "'$PGBIN/pg_ctl' -D '$PGDATA' status" > /dev/null 2>&1; then
  echo "start.sh: PostgreSQL already running"
else
  echo "start.sh: starting PostgreSQL on 127.0.0.1:$PGPORT"
  touch "$PGLOG" && chown postgres: "$PGLOG"
  as_postgres "'$PGBIN/pg_ctl' -D '$PGDATA' -l '$PGLOG' -w -t 60 \
    -o \"-p $PGPORT -c listen_addresses=127.0.0.1 -c unix_socket_directories='$PGDATA'\" start" \
    || { tail -n 30 "$PGLOG" >&2; exit 1; }
fi

PSQL=("$PGBIN/psql" -h 127.0.0.1 -p "$PGPORT" -U postgres -X -q -t -A)
if [ "$("${PSQL[@]}" -d postgres -c "SELECT 1 FROM pg_database WHERE datname = 'parse'")" != "1" ]; then
  echo "start.sh: creating database parse"
  "${PSQL[@]}" -d postgres -c "CREATE DATABASE parse"
fi

if [ ! -d "$DIR/node_modules" ]; then
  echo "start.sh: npm ci"
  (cd "$DIR" && npm ci --no-audit --no-fund)
fi

PIDFILE="$DATA/parse-server.pid"
if [ -f "$PIDFILE" ] && kill -0 "$(cat "$PIDFILE")" 2>/dev/null; then
  echo "start.sh: Parse Server already running (pid $(cat "$PIDFILE"))"
else
  echo "start.sh: starting Parse Server"
  (cd "$DATA" && exec node "$DIR/node_modules/parse-server/bin/parse-server" "$DIR/config.json" \
      > "$DATA/parse-server.log" 2>&1 < /dev/null) &
  echo $! > "$PIDFILE"
fi

# Class News with its fields, so that a client-key query answers [] on an
# empty database (on a class that does not exist it answers 119 Permission
# denied, as allowClientClassCreation is false). "already exists" is fine.
create_news_class() {
  local code
  code="$(curl -s -o "$DATA/schema-news.json" -w '%{http_code}' -X POST \
    -H 'X-Parse-Application-Id: sms_love_tem' -H 'X-Parse-Master-Key: sms_love_tem_master_key' \
    -H 'Content-Type: application/json' \
    -d '{"className":"News","fields":{"title":{"type":"String"},"content":{"type":"String"},"link":{"type":"String"},"linkImage":{"type":"String"},"online":{"type":"Boolean"}}}' \
    http://127.0.0.1:1337/parse/schemas/News)"
  [ "$code" = "200" ] || grep -q '"code":103' "$DATA/schema-news.json"
}

for _ in $(seq 1 "$WAIT_SECONDS"); do
  if [ "$(curl -s -o /dev/null -w '%{http_code}' "$HEALTH_URL")" = "200" ]; then
    create_news_class || { echo "start.sh: could not create class News:" >&2; cat "$DATA/schema-news.json" >&2; exit 1; }
    echo "start.sh: Parse Server is up at http://127.0.0.1:1337/parse"
    exit 0
  fi
  if ! kill -0 "$(cat "$PIDFILE")" 2>/dev/null; then
    echo "start.sh: Parse Server exited; its log:" >&2
    tail -n 40 "$DATA/parse-server.log" >&2
    exit 1
  fi
  sleep 1
done
echo "start.sh: no 200 from $HEALTH_URL after $WAIT_SECONDS s; log:" >&2
tail -n 40 "$DATA/parse-server.log" >&2
exit 1
