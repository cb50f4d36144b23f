#!/usr/bin/env python3
"""Stand-in for the ad server, which cannot be had.

Answers the game's ad request (unnamed.AdLoader: GET with query Pid, Cid, TotAds, imei; any path)
with the <root> reply that unnamed.Overlay.applyResponse reads: a top and a bottom ad, each a
text and a link, numbered by a running ad counter; with --update VERSION the reply also
announces that version and its download link. Listens on 127.0.0.1 and prints one line per
request.

    python3 stubs/adserver.py --port N [--update VERSION]

Point the game at it with the MIDlet attribute Ad-Server-URL: http://127.0.0.1:N/ads/adsreq.aspx
"""

import argparse
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlsplit


class AdHandler(BaseHTTPRequestHandler):
    ads_served = 0

    def do_GET(self):
        query = parse_qs(urlsplit(self.path).query)
        pid = query.get("Pid", [""])[0]
        cid = query.get("Cid", [""])[0]
        imei = query.get("imei", [""])[0]
        base = "http://127.0.0.1:%d" % self.server.server_port
        ads = []
        for pos in ("top", "bottom"):
            AdHandler.ads_served += 1
            n = AdHandler.ads_served
            ads.append("<%stext>Ad %d - partner %s</%stext><%slink>%s/click?ad=%d&Pid=%s&Cid=%s</%slink>"
                       % (pos, n, pid, pos, pos, base, n, pid, cid, pos))
        update = ""
        if self.server.update:
            update = ("<version>%s</version><download>%s/download?version=%s&Pid=%s</download>"
                      % (self.server.update, base, self.server.update, pid))
        body = ("<root>" + "".join(ads) + update + "</root>").encode("ascii")
        self.send_response(200)
        self.send_header("Content-Type", "text/xml")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)
        print("%s Pid=%s Cid=%s imei=%s -> ads %d-%d%s"
              % (self.path.split("?")[0], pid, cid, imei, AdHandler.ads_served - 1,
                 AdHandler.ads_served, " update " + self.server.update if self.server.update else ""),
              flush=True)

    def log_message(self, format, *args):
        pass


def main():
    parser = argparse.ArgumentParser(description="Stand-in ad server for the game's AdLoader.")
    parser.add_argument("--port", type=int, required=True)
    parser.add_argument("--update", metavar="VERSION", help="announce this version in every reply")
    args = parser.parse_args()
    server = HTTPServer(("127.0.0.1", args.port), AdHandler)
    server.update = args.update
    print("ad server on http://127.0.0.1:%d/" % args.port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
