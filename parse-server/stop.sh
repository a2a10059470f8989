#!/bin/bash
# Stop what start.sh started: the Parse Server node process, then PostgreSQL.
# Never fails when they are already stopped.

DIR="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
DATA="$DIR/.data"
PGBIN=/usr/lib/postgresql/15/bin

PIDFILE="$DATA/parse-server.pid"
if [ -f "$PIDFILE" ]; then
  PID="$(cat "$PIDFILE")"
  if [ -n "$PID" ] && kill -0 "$PID" 2>/dev/null; then
    kill "$PID" 2>/dev/null
    for _ in $(seq 1 20); do kill -0 "$PID" 2>/dev/null || break; sleep 0.5; done
    kill -9 "$PID" 2>/dev/null
  fi
  rm -f "$PIDFILE"
fi

PGDATA="$(cat "$DATA/pgdata-location" 2>/dev/null)"
if [ -n "$PGDATA" ] && [ -f "$PGDATA/postmaster.pid" ]; then
  su postgres -s /bin/bash -c "'$PGBIN/pg_ctl' -D '$PGDATA' -m fast -w stop" || true
fi
exit 0
