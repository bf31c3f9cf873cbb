#!/usr/bin/env python3
"""Stand-in for the app's feeds server, which can't be had here.

Start: python3 stubs/feeds/server.py [port]   (port 8765 by default, the one in res/values/strings.xml)

GET /streams?country=C&state=S&city=Y answers, as JSON, the streams of data.json whose location
matches (0 on either side matches any), each attachment's file turned into a URL of the uploads.
GET /uploads/<file> serves the uploads folder: the pictures and the media.
"""
import json
import os
import sys
from functools import partial
from http.server import SimpleHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))


class Handler(SimpleHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        if url.path.startswith("/uploads/"):
            return super().do_GET()
        if url.path != "/streams":
            return self.send_error(404)
        query = parse_qs(url.query)
        want = [int(query.get(key, ["0"])[0]) for key in ("country", "state", "city")]
        with open(os.path.join(HERE, "data.json")) as f:
            streams = json.load(f)
        uploads = "http://%s/uploads/" % self.headers["Host"]
        answer = []
        for stream in streams:
            have = (stream["country"], stream["state"], stream["city"])
            if all(w == 0 or h == 0 or w == h for w, h in zip(want, have)):
                for item in stream["items"]:
                    for attachment in item["attachments"]:
                        attachment["url"] = uploads + attachment.pop("file")
                answer.append(stream)
        body = json.dumps(answer).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    ThreadingHTTPServer(("localhost", port), partial(Handler, directory=HERE)).serve_forever()
