#!/usr/bin/env python3
"""Stand-in for Tooti's HTTP API, for running the app on this machine (not a real backend).

Sign-in is a plain stand-in: otp-request makes a random six-digit code and prints it, as an SMS
gateway would send it; otp-verify swaps phone and code for a token pair; refresh swaps a refresh
token for a new pair. Lessons come from lessons.json beside this file and need a valid bearer token.
Errors are ApiError bodies ({"error": code}). Standard library only; state lives in memory.

    python3 stubs/backend.py [--port 8089] [--access-seconds 900]
"""
import argparse
import json
import os
import re
import secrets
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

CODE_SECONDS = 120
REFRESH_SECONDS = 30 * 24 * 3600
PHONE = re.compile(r"^\+989\d{9}$")

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "lessons.json"), encoding="utf-8") as f:
    LESSONS = json.load(f)

codes = {}      # phone -> (code, expires at)
access = {}     # access token -> (user, expires at)
refresh = {}    # refresh token -> (user, expires at)
users = {}      # phone -> user


def token_pair(user, access_seconds):
    now = time.time()
    pair = {"accessToken": secrets.token_urlsafe(24), "accessExpiresInSeconds": access_seconds,
            "refreshToken": secrets.token_urlsafe(32), "refreshExpiresInSeconds": REFRESH_SECONDS,
            "user": user}
    access[pair["accessToken"]] = (user, now + access_seconds)
    refresh[pair["refreshToken"]] = (user, now + REFRESH_SECONDS)
    return pair


def valid(store, token):
    entry = store.get(token)
    return entry is not None and entry[1] > time.time()


class Handler(BaseHTTPRequestHandler):
    access_seconds = 900

    def answer(self, status, body):
        data = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def error(self, status, code):
        self.answer(status, {"error": code})

    def route(self):
        # The app's base URL may carry a prefix (e.g. nest/); everything is under api/v1/.
        at = self.path.find("/api/v1/")
        return self.path[at + len("/api/v1/"):].split("?")[0] if at >= 0 else None

    def do_POST(self):
        route = self.route()
        try:
            body = json.loads(self.rfile.read(int(self.headers.get("Content-Length") or 0)) or b"{}")
        except ValueError:
            return self.error(400, "invalid_request")
        phone = str(body.get("phone", ""))
        now = time.time()
        if route == "auth/otp-request":
            if not PHONE.match(phone):
                return self.error(400, "invalid_request")
            if phone in codes and codes[phone][1] > now:
                return self.error(429, "otp_throttled")
            code = f"{secrets.randbelow(10 ** 6):06d}"
            codes[phone] = (code, now + CODE_SECONDS)
            print(f"SMS to {phone}: your Tooti code is {code}", flush=True)
            return self.answer(200, {"expiresInSeconds": CODE_SECONDS})
        if route == "auth/otp-verify":
            sent = codes.get(phone)
            if sent is None or sent[1] <= now or not secrets.compare_digest(sent[0], str(body.get("code", ""))):
                return self.error(401, "otp_invalid")
            del codes[phone]
            user = users.setdefault(phone, {"id": f"u{len(users) + 1}", "phone": phone, "displayName": None})
            return self.answer(200, token_pair(user, self.access_seconds))
        if route == "auth/refresh":
            old = str(body.get("refreshToken", ""))
            if not valid(refresh, old):
                return self.error(401, "refresh_invalid")
            user = refresh.pop(old)[0]
            return self.answer(200, token_pair(user, self.access_seconds))
        self.error(404, "not_found")

    def do_GET(self):
        route = self.route()
        if route is None or not route.startswith("lessons"):
            return self.error(404, "not_found")
        bearer = self.headers.get("Authorization", "")
        if not bearer.startswith("Bearer ") or not valid(access, bearer[len("Bearer "):]):
            return self.error(401, "unauthorized")
        if route == "lessons":
            items = [{k: v for k, v in lesson.items() if k != "sentences"}
                     | {"sentenceCount": len(lesson["sentences"])} for lesson in LESSONS]
            return self.answer(200, {"items": items})
        lesson = next((l for l in LESSONS if route == "lessons/" + l["id"]), None)
        if lesson is None:
            return self.error(404, "not_found")
        self.answer(200, lesson)


def main():
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--port", type=int, default=8089)
    parser.add_argument("--access-seconds", type=int, default=900)
    args = parser.parse_args()
    Handler.access_seconds = args.access_seconds
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print(f"Tooti API stand-in on http://127.0.0.1:{args.port}/", flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
