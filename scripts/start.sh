#!/usr/bin/env bash
# Starts the program: the stand-in server and the app under Robolectric, opening the dashboard, or
# the screen named by the first argument with the extras that follow (NAME=VALUE, VALUE prefixed
# long:, int:, bool: or double: for those types). Prints the screen's text; writes target/screen.png.
# "--match ID" first taps that match's row on the dashboard, selecting it for the match screens.
cd "$(dirname "$0")/.."
args=()
if [ "$1" = "--match" ]; then
  args+=("-Dstart.match=$2"); shift 2
fi
if [ $# -gt 0 ]; then
  args+=("-Dstart.activity=$1"); shift
  for extra in "$@"; do args+=("-Dstart.extra.${extra%%=*}=${extra#*=}"); done
fi
exec mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false "${args[@]}"
