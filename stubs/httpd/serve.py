#!/usr/bin/env python3
"""Stand-in for a phone services server: serves the service objects in www/ over HTTP on loopback.

Usage: python3 stubs/httpd/serve.py [PORT [LOG]]   (port 8080 by default)
  GET /<name>.xml   the file www/<name>.xml, sent as text/xml; in it {BASE} becomes http://127.0.0.1:PORT
                    and {X} the vendor prefix of the phone's object names (read from the root table in
                    001_cip/src/main/java/cip/xsi/XsiObjectTypes.java).
  GET /submit?...   the input form's target: answers a text object that shows the parameters received.
  POST /notify      a Notify: target: answers "OK".
Each request is appended to LOG, when given, as "METHOD PATH?QUERY BODY".
Point the phone at it with device.settings.config.servicesurl=http://127.0.0.1:PORT/services.xml and the
directories URL at http://127.0.0.1:PORT/directory.xml (a menu opening local.xml) and the messages URL at
http://127.0.0.1:PORT/messages.xml, which is what stubs/tftp/host.cnf.xml gives (servicesURL, directoryURL,
messagesURL) with the default port.
"""
import http.server
import os
import re
import sys
import urllib.parse
from xml.sax.saxutils import escape

HERE = os.path.dirname(os.path.abspath(__file__))
PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
LOG = sys.argv[2] if len(sys.argv) > 2 else None
BASE = "http://127.0.0.1:%d" % PORT


def prefix():
    table = os.path.join(HERE, "..", "..", "001_cip", "src", "main", "java", "cip", "xsi", "XsiObjectTypes.java")
    m = re.search(r'"(\w+)Menu",\s*XmlMenuObject\.class', open(table, encoding="utf-8").read())
    return m.group(1)


X = prefix()


class Handler(http.server.BaseHTTPRequestHandler):
    def log_request(self, code="-", size="-"):
        pass

    def record(self, body=""):
        if LOG is None:
            return
        with open(LOG, "a") as f:
            f.write("%s %s %s\n" % (self.command, self.path, body))

    def send(self, code, ctype, data):
        data = data.encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        self.record()
        url = urllib.parse.urlsplit(self.path)
        if url.path == "/submit":
            params = urllib.parse.parse_qsl(url.query)
            text = "; ".join("%s=%s" % p for p in params) or "(nothing)"
            self.send(200, "text/xml", "<%sText><Title>Submitted</Title><Text>%s</Text></%sText>" % (X, escape(text), X))
            return
        name = os.path.basename(url.path)
        path = os.path.join(HERE, "www", name)
        if not name.endswith(".xml") or not os.path.isfile(path):
            self.send(404, "text/plain", "not found\n")
            return
        body = open(path, encoding="utf-8").read().replace("{BASE}", BASE).replace("{X}", X)
        self.send(200, "text/xml", body)

    def do_POST(self):
        n = int(self.headers.get("Content-Length", "0"))
        body = self.rfile.read(n).decode("utf-8", "replace")
        self.record(body)
        self.send(200, "text/plain", "OK\n")


if __name__ == "__main__":
    http.server.ThreadingHTTPServer(("127.0.0.1", PORT), Handler).serve_forever()
