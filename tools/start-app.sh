#!/usr/bin/env bash
# Starts Tooti: the API stand-in (stubs/backend.py) on 127.0.0.1, then the launcher activity under
# Robolectric pointed at it through the tooti.apiBaseUrl setting. Prints the first screen's texts
# and writes target/start-screen.png. Run after `mvn -B test` has built the project once.
set -euo pipefail
cd "$(dirname "$0")/.."
port="${TOOTI_PORT:-8089}"
python3 stubs/backend.py --port "$port" &
backend=$!
trap 'kill "$backend"' EXIT
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false "-Dtooti.apiBaseUrl=http://127.0.0.1:$port/nest/"
