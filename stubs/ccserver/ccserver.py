#!/usr/bin/env python3
"""Stand-in for the call-control server that commands the phones (part 002, cip.sccp).

Not a rebuild of a real server: a plain TCP server on loopback that lets the phone's own code run.
It accepts a registration (register ack, a button template with one line and that line's number; with
--capabilities it then asks for the media capabilities),
answers keepalives and token requests, and drives one call
at a time the plainest way the phone's code handles it:
  outgoing: off hook / new-call soft key -> call state 1 + dial tone + prompt "Enter number";
            digits -> call info, call state 12 (proceed), 3 (ring out), then 5 (connected) + prompt
            "Connected" after --answer-after seconds (or at once on '#');
            on hook / end-call soft key -> tone stopped, call state 2 (on hook), prompt cleared.
  incoming: type "ring <number>" on stdin -> call state 4 (ring in), then call info (the phone's
            call exists from its first state on, as on the outgoing path) and the call's selection
            (0x130: flag, call reference, line; it brings the call to the front over a shown application);
            off hook / answer soft key -> call state 5 (connected).
  "hangup" on stdin ends the current call from the far side; "quit" stops the server.
It answers the soft key template and set requests and selects each call state's set; soft-key events
(hold, resume, transfer, ...) are logged with their numbers and hold/resume answer with call state 8 / 5.

Wire format (as cip.sccp.MessageReader / SccpMessageWriter and cip.io.DataWriter write it):
  int length (= 4 + body bytes), int 0, int message id, body; all ints LITTLE-ENDIAN;
  strings fixed width, zero padded. Call ids on the wire are two ints: line instance, call reference.

Start one server per call manager of the configuration (stubs/tftp/host.cnf.xml: 127.0.0.1:2000,
127.0.0.2:2001, 127.0.0.3:2002; one loopback address each, the phone tells them apart by address):
    python3 stubs/ccserver/ccserver.py --port 2000 --name primary &
    python3 stubs/ccserver/ccserver.py --host 127.0.0.2 --port 2001 --name secondary &
Stopping the first one (kill its pid) moves the phone to the second.
"""
import argparse
import select
import socket
import struct
import sys
import threading
import time

# Messages from the phone.
KEEPALIVE, REGISTER, KEYPAD, STIMULUS, OFFHOOK, ONHOOK = 0x00, 0x01, 0x03, 0x05, 0x06, 0x07
CAPABILITIES_RES, BUTTON_TEMPLATE_REQ = 0x10, 0x0E
SOFTKEY_EVENT, UNREGISTER, SOFTKEY_SET_REQ, SOFTKEY_TEMPLATE_REQ, TOKEN_REQ = 0x26, 0x27, 0x25, 0x28, 0x29
HOOK_EVENT = 0x49  # two ints: 1 = hook state / 2 = hook switch, then 1 off hook, 2 on hook (CcApi)
# Messages to the phone.
REGISTER_ACK, START_TONE, STOP_TONE, CALL_INFO = 0x81, 0x82, 0x83, 0x8F
LINE_STAT, BUTTON_TEMPLATE = 0x92, 0x97
CAPABILITIES_REQ, REGISTER_REJECT, KEEPALIVE_ACK = 0x9B, 0x9D, 0x100
SOFTKEY_TEMPLATE, SOFTKEY_SET, SELECT_SOFTKEYS = 0x108, 0x109, 0x110
CALL_STATE, DISPLAY_PROMPT, CLEAR_PROMPT = 0x111, 0x112, 0x113
UNREGISTER_ACK, TOKEN_ACK, SELECT_CALL = 0x118, 0x11A, 0x130

SOFTKEYS = {1: "redial", 2: "newcall", 3: "hold", 4: "transfer", 5: "cfwdall", 6: "cfwdbusy",
            7: "cfwdnoanswer", 8: "backspace", 9: "endcall", 10: "resume", 11: "answer", 12: "info",
            13: "confrn", 14: "park", 15: "join", 18: "callwaiting"}

# The soft key template (label, event) and the sets of template positions (1-based) per call state.
TEMPLATE = [("Redial", 1), ("NewCall", 2), ("Hold", 3), ("Trnsfer", 4), ("CFwdAll", 5), ("EndCall", 9),
            ("Resume", 10), ("Answer", 11)]
SETS = [[1, 2, 5], [3, 6, 4], [7, 2, 6], [8, 6], [1, 6], [6]]  # on hook, connected, hold, ring in, off hook, ring out

OFFHOOK_STATE, ONHOOK_STATE, RINGOUT, RINGIN, CONNECTED, HOLD, PROCEED = 1, 2, 3, 4, 5, 8, 12
DIAL_TONE, ALERTING_TONE = 0x21, 0x24


def log(name, text):
    print(time.strftime("%H:%M:%S"), "[%s]" % name, text, flush=True)


def fixed(text, width):
    raw = text.encode("latin-1", "replace")[:width - 1]
    return raw + b"\0" * (width - len(raw))


def ints(*values):
    return b"".join(struct.pack("<i", v) for v in values)


class Phone:
    """One registered phone connection and its single call."""

    def __init__(self, server, conn, peer):
        self.server, self.conn, self.peer = server, conn, peer
        self.lock = threading.Lock()
        self.device = "?"
        self.line = 1
        self.call = 0          # call reference of the current call, 0 = none
        self.state = ONHOOK_STATE
        self.digits = ""
        self.timer = None

    def send(self, msg_id, body=b""):
        with self.lock:
            self.conn.sendall(struct.pack("<iii", 4 + len(body), 0, msg_id) + body)

    # --- call driving -------------------------------------------------------------------------
    def call_state(self, state):
        self.state = state
        # state, line, call reference, then the fields later versions read (forced flag, priority, ...)
        self.send(CALL_STATE, ints(state, self.line, self.call, 0, 4, 0))
        keys = {ONHOOK_STATE: 0, CONNECTED: 1, HOLD: 2, RINGIN: 3, OFFHOOK_STATE: 4, RINGOUT: 5}.get(state)
        if keys is not None:  # the soft keys of the state, all enabled; the idle set on line 0, call 0
            self.send(SELECT_SOFTKEYS, (ints(self.line, self.call) if state != ONHOOK_STATE else ints(0, 0))
                      + ints(keys, 0xFFFF))
        log(self.server.name, "call %d state %d" % (self.call, state))

    def prompt(self, text, timeout=0):
        self.send(DISPLAY_PROMPT, ints(timeout) + fixed(text, 32) + ints(self.line, self.call))

    def call_info(self, calling, called):
        body = (fixed("", 40) + fixed(calling, 24) + fixed("", 40) + fixed(called, 24)
                + ints(self.line, self.call, 2 if calling == self.device else 1)  # 1 inbound, 2 outbound
                + fixed("", 40) + fixed("", 24) + fixed("", 40) + fixed("", 24)
                + ints(4, self.call) + fixed("", 24) * 4)
        self.send(CALL_INFO, body)

    def new_call(self):
        self.server.next_call += 1
        self.call = self.server.next_call
        self.digits = ""

    def off_hook(self):
        if self.state == RINGIN:
            self.connect()
        elif self.state == ONHOOK_STATE:
            self.new_call()
            self.call_state(OFFHOOK_STATE)
            self.send(START_TONE, ints(DIAL_TONE, 0, self.line, self.call))
            self.prompt("Enter number")

    def digit(self, key):
        if self.state not in (OFFHOOK_STATE, PROCEED):
            return
        if not self.digits:
            self.send(STOP_TONE, ints(self.line, self.call))
        self.digits += "0123456789ABCD*#"[key] if 0 <= key < 16 else "?"
        log(self.server.name, "dialed %s" % self.digits)
        if self.timer:
            self.timer.cancel()
        delay = 0.1 if self.digits.endswith("#") else self.server.digit_timeout
        self.timer = threading.Timer(delay, self.place)
        self.timer.start()

    def place(self):
        number = self.digits.rstrip("#")
        self.call_info(self.device, number)
        self.call_state(PROCEED)
        self.call_state(RINGOUT)
        self.send(START_TONE, ints(ALERTING_TONE, 0, self.line, self.call))
        self.prompt("Ring out")
        self.timer = threading.Timer(self.server.answer_after, self.connect)
        self.timer.start()

    def connect(self):
        if self.state in (RINGOUT, RINGIN):
            self.send(STOP_TONE, ints(self.line, self.call))
            self.call_state(CONNECTED)
            self.prompt("Connected")

    def ring(self, number):
        if self.state != ONHOOK_STATE:
            log(self.server.name, "busy, not ringing")
            return
        self.new_call()
        self.call_state(RINGIN)
        self.call_info(number, self.device)
        self.send(SELECT_CALL, ints(1, self.call, self.line))  # read as flag, then call reference, line
        self.prompt("From " + number)

    def on_hook(self):
        if self.timer:
            self.timer.cancel()
        if self.call:
            self.send(STOP_TONE, ints(self.line, self.call))
            self.call_state(ONHOOK_STATE)
            self.send(CLEAR_PROMPT, ints(self.line, self.call))
            self.call = 0

    def softkey(self, event):
        name = SOFTKEYS.get(event, str(event))
        log(self.server.name, "soft key %s (%d)" % (name, event))
        if name in ("newcall", "redial"):
            self.off_hook()
        elif name == "answer":
            self.connect()
        elif name == "endcall":
            self.on_hook()
        elif name == "hold" and self.state == CONNECTED:
            self.call_state(HOLD)
        elif name == "resume" and self.state == HOLD:
            self.call_state(CONNECTED)

    # --- message loop -------------------------------------------------------------------------
    def handle(self, msg_id, body):
        words = [struct.unpack_from("<i", body, o)[0] for o in range(0, len(body) - len(body) % 4, 4)]
        if msg_id == KEEPALIVE:
            log(self.server.name, "keepalive from %s" % self.device)
            self.send(KEEPALIVE_ACK)
        elif msg_id == REGISTER:
            self.device = body[:16].split(b"\0")[0].decode("latin-1")
            version = (words[10] if len(words) > 10 else 15) & 0xFF
            log(self.server.name, "register %s (protocol %d)" % (self.device, version))
            if self.server.reject:
                self.send(REGISTER_REJECT, fixed("Registration rejected", 32))
                return
            # keepalive s, date template, pad, second keepalive s, flags (peer version in the low byte)
            self.send(REGISTER_ACK, ints(self.server.keepalive) + fixed("M/D/YA", 8)
                      + ints(self.server.keepalive, min(version, 15) or 15))
            # one line button (instance 1, type 9) and its number, so the call agent has a line
            self.send(BUTTON_TEMPLATE, ints(0, 1, 1) + bytes([self.line, 9, 0, 0]))
            self.send(LINE_STAT, ints(self.line) + fixed(self.server.number, 24) + fixed("Phone " + self.server.number, 40)
                      + fixed(self.server.number, 40) + ints(0))
            self.send(SELECT_SOFTKEYS, ints(0, 0, 0, 0xFFFF))
            if self.server.capabilities:
                self.send(CAPABILITIES_REQ)
            self.server.phones.append(self)
        elif msg_id == SOFTKEY_TEMPLATE_REQ:
            self.send(SOFTKEY_TEMPLATE, ints(0, len(TEMPLATE), len(TEMPLATE))
                      + b"".join(fixed(label, 16) + ints(event) for label, event in TEMPLATE))
        elif msg_id == SOFTKEY_SET_REQ:
            self.send(SOFTKEY_SET, ints(0, len(SETS), len(SETS)) + b"".join(
                bytes(k + [0] * (16 - len(k))) + struct.pack("<16h", *([0] * 16)) for k in SETS))
        elif msg_id == TOKEN_REQ:
            self.send(TOKEN_ACK)
        elif msg_id == UNREGISTER:
            self.send(UNREGISTER_ACK, ints(0))
        elif msg_id == OFFHOOK:
            self.off_hook()
        elif msg_id == ONHOOK:
            self.on_hook()
        elif msg_id == HOOK_EVENT and len(words) > 1 and words[0] in (1, 2):
            self.off_hook() if words[1] == 1 else self.on_hook()
        elif msg_id == KEYPAD and words:
            self.digit(words[0])
        elif msg_id == SOFTKEY_EVENT and words:
            self.softkey(words[0])
        elif msg_id == STIMULUS and words:
            log(self.server.name, "stimulus %s" % words)
        else:
            log(self.server.name, "message 0x%x %s" % (msg_id, words[:8]))

    def run(self):
        buf = b""
        try:
            while True:
                data = self.conn.recv(4096)
                if not data:
                    break
                buf += data
                while len(buf) >= 12:
                    length, _, msg_id = struct.unpack_from("<iii", buf)
                    if len(buf) < 8 + length:
                        break
                    body, buf = buf[12:8 + length], buf[8 + length:]
                    self.handle(msg_id, body)
        except OSError:
            pass
        finally:
            if self in self.server.phones:
                self.server.phones.remove(self)
            if self.timer:
                self.timer.cancel()
            self.conn.close()
            log(self.server.name, "connection from %s closed" % (self.peer,))


class Server:
    def __init__(self, args):
        self.name, self.keepalive = args.name, args.keepalive
        self.answer_after, self.digit_timeout = args.answer_after, args.digit_timeout
        self.reject, self.capabilities, self.number = args.reject, args.capabilities, args.number
        self.phones = []
        self.next_call = 100 if args.port % 2 == 0 else 200
        self.sock = socket.socket(socket.AF_INET, socket.SOCK_STREAM)
        self.sock.setsockopt(socket.SOL_SOCKET, socket.SO_REUSEADDR, 1)
        self.sock.bind((args.host, args.port))
        self.sock.listen(4)
        log(self.name, "listening on %s:%d" % (args.host, args.port))

    def accept_loop(self):
        while True:
            conn, peer = self.sock.accept()
            log(self.name, "connection from %s" % (peer,))
            threading.Thread(target=Phone(self, conn, peer).run, daemon=True).start()

    def command(self, line):
        words = line.split()
        if not words:
            return True
        if words[0] == "quit":
            return False
        for phone in list(self.phones):
            if words[0] == "ring":
                phone.ring(words[1] if len(words) > 1 else "1000")
            elif words[0] == "hangup":
                phone.on_hook()
            elif words[0] == "prompt":
                phone.prompt(" ".join(words[1:]))
        return True


def main():
    p = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    p.add_argument("--host", default="127.0.0.1")
    p.add_argument("--port", type=int, default=2000)
    p.add_argument("--name", default="ccserver")
    p.add_argument("--keepalive", type=int, default=30, help="keepalive interval given in the ack (s)")
    p.add_argument("--answer-after", type=float, default=2.0, help="far end answers after (s)")
    p.add_argument("--digit-timeout", type=float, default=3.0, help="call is placed after (s) idle")
    p.add_argument("--reject", action="store_true", help="reject registrations")
    p.add_argument("--number", default="1001", help="directory number of the phone's line")
    p.add_argument("--capabilities", action="store_true", help="ask for the media capabilities after the ack")
    server = Server(p.parse_args())
    threading.Thread(target=server.accept_loop, daemon=True).start()
    while True:
        ready, _, _ = select.select([sys.stdin], [], [], 3600)
        if ready:
            line = sys.stdin.readline()
            if not line:
                threading.Event().wait()  # no console: serve until killed
            if not server.command(line):
                break


if __name__ == "__main__":
    main()
