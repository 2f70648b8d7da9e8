#!/usr/bin/env bash
# Starts the app under Robolectric as a TV user starts it, against stubs/server.py, and prints what the screen shows.
#   tools/start.sh [ofiii://ofiii.com/... link] [KEY[:wait] | KEY:holdtime | text:words | ime | script:lines | wait:time | start ...]
# Without a link it is the launcher's start. Keys are KeyEvent names without KEYCODE_ (DPAD_DOWN, DPAD_CENTER, BACK,
# MENU, CHANNEL_UP, 0-9, MEDIA_PLAY_PAUSE, ...); a wait such as 2s or 500ms runs the app that long after the key,
# else the runner waits until the screen rests; KEY:hold6s holds the key that long. The full build and app log goes to target/start.log.
set -uo pipefail
cd "$(dirname "$0")/.."
link=""
if [ $# -gt 0 ] && [[ "$1" == *://* ]]; then link="$1"; shift; fi
keys="$(printf '%s\n' "$@")"

log=$(mktemp)
python3 stubs/server.py --port 0 >"$log" 2>&1 &
server=$!
trap 'kill $server 2>/dev/null; rm -f "$log"' EXIT
for _ in $(seq 50); do [ -s "$log" ] && break; sleep 0.1; done
url=$(head -1 "$log" | sed 's/^listening on //')
[ -n "$url" ] || { echo "stubs/server.py did not start" >&2; cat "$log" >&2; exit 1; }

mkdir -p target
MAVEN_OPTS="${MAVEN_OPTS:--Xmx3g}" mvn -B -q ${MVN_FLAGS:-} test -Dtest=start.AppStart -Dsurefire.failIfNoSpecifiedTests=false \
    "-Dtyt.backend.url=$url" "-Dstart.link=$link" "-Dstart.keys=$keys" 2>&1 | tee target/start.log | sed -un 's/^» //p'
rc=${PIPESTATUS[0]}
if [ "$rc" -ne 0 ]; then
    echo "the app failed (exit $rc):" >&2
    report=target/surefire-reports/start.AppStart.txt
    if [ -f "$report" ]; then grep -Ev '^\s+at (org\.junit|org\.robolectric|java\.base|jdk\.internal)' "$report" | tail -n +4 | head -40 >&2
    else tail -40 target/start.log >&2; fi
fi
exit "$rc"
