#!/bin/bash
# Runs a command with the stand-in servers up: compiles stubs/servers/*.java, starts
# StandInServers (HTTPS 127.0.0.1:8443) and, if present, GepirRouter (HTTP 127.0.0.1:80 and :8000),
# runs CMD from the repo root, stops the servers and exits with CMD's exit code.
# Usage: bash stubs/with-servers.sh CMD [ARGS...]   (server JVM options: STANDIN_JAVA_OPTS)
set -u
cd "$(dirname "${BASH_SOURCE[0]}")/.." || exit 1
root=$(pwd)
data="$root/stubs/servers/standin-data.tsv"
logs="$root/target/stub-servers"
classes=$(mktemp -d)
mkdir -p "$logs"
pids=()

stop() {
    for pid in "${pids[@]}"; do
        kill "$pid" 2>/dev/null && wait "$pid" 2>/dev/null
    done
    rm -rf "$classes"
}
trap stop EXIT

javac -encoding UTF-8 -d "$classes" stubs/servers/*.java || exit 1

ports=()
for main in StandInServers:8443 GepirRouter:80; do
    cls=${main%:*}
    [ -f "$classes/$cls.class" ] || continue
    # shellcheck disable=SC2086
    java ${STANDIN_JAVA_OPTS:-} -Djava.awt.headless=true -cp "$classes" "$cls" "$data" >"$logs/$cls.log" 2>&1 &
    pids+=($!)
    ports+=("${main#*:}")
done

for port in "${ports[@]}"; do
    for ((i = 0; ; i++)); do
        (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null && break
        if ((i >= 300)); then
            echo "with-servers.sh: nothing listens on port $port after 30 s, see $logs" >&2
            exit 1
        fi
        sleep 0.1
    done
done
for pid in "${pids[@]}"; do
    kill -0 "$pid" 2>/dev/null || { echo "with-servers.sh: a server exited, see $logs" >&2; exit 1; }
done

"$@"
