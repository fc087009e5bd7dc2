/*
 * Stand-in for the device's SIP stack, the native library "cc_adapter" (cip.sipcc.NativeCC: 28 calls
 * down; the answers come back as upcalls into the static methods of cip.sipcc.JPlatUi).
 * It keeps no network connection: it plays the part of a stack whose proxy answers every request.
 *
 * - initCC / restartCC (answered 500 ms later, a proxy round trip): platformCcModeNotify(0), uiSipCfgDone(), then uiLineRegState(n, true) for each
 *   line that the configuration cache names (featureid 9 or 23 with a name; line 1 if none is cached).
 * - Calls: ccOffhook on an idle line opens a call (uiNewCall state 0, dial tone by mediaToneStart until the
 *   first digit), digits (ccKeypress) give DIALING
 *   (12; in a talking call they are DTMF to the far end, logged); ccDialStr, the DIAL soft key (100) or '#' places it: peer info (uiCallInfo), PROCEEDING (4),
 *   RINGOUT (2) and, after cip.sipcc.answerdelay ms (default 1500; -1 waits for "answer"), CONNECTED (5).
 *   An incoming call is announced with uiCallInfo (inbound, so JPlatUi creates it ringing) and
 *   mediaRingStart. A new call, one ringing in and a completed conference are announced selected
 *   (uiCallSelected). Each state from PROCEEDING on, and a call ringing in, comes with its status text
 *   (uiSetCallStatus: "Ring in", "Connected", "Hold", ...).
 *   Soft keys: HOLD 3 / RESUME 10 (6 / 5), END 9 and ccOnhook (1), ANSWER 11 and ccOffhook
 *   on a ringing call (0, then 5), NEWCALL 2, TRANSFER 4 and CONFERENCE 13 (first press holds the call and opens a
 *   consultation call, second press completes: transfer ends both, conference ends the consultation and
 *   shows the first as CONFD 11), REDIAL 1, CFWDALL 5 (toggles forward-all; the target is the digits of
 *   the call it is pressed in), DND 69 (uiSetDND), BACKSPACE 8. ccFeatureEvent: 1 speed dial and
 *   4 voicemail dial the given number, 2 privacy answers uiSetPrivacy.
 * - RTP: a call that turns CONNECTED (or CONFD) gets mediaRxOpen/RxStart and mediaTxOpen/TxStart
 *   (G.711, toward 127.0.0.1); held or ended, mediaRxClose/TxClose. Incoming calls ring with mode 2.
 * - shutdownCC: ends all calls and answers shutdownCCAck(). ccBLFSubscribe: answered with
 *   blfNotification(id, 5 idle, line). setPropertyCache*: kept in a table (ids 0-255), logged.
 * - ccSetDP(path): returns the version="..." of the file (or "0"), null when the file can't be read.
 * All upcalls are made on one native thread attached to the JVM, in the order they were caused.
 *
 * Ringing the phone from outside: write a line into the file <cip.data>/ring (system property cip.data,
 * default "data"), or send it to the loopback TCP port named by the system property cip.sipcc.ringport.
 * Lines (one command each):
 *   <number> [line] | ring <number> [line]   incoming call from <number> (line 1 by default)
 *   hangup                                     the far end ends the newest call
 *   answer                                     the far end answers the newest call ringing out
 *   mwi <line> on|off                          message waiting (uiMwiStatus, uiChangeMwiLamp)
 *   blf <subscribee> idle|busy|dnd|unknown     notification for every subscription to <subscribee>
 *   dnd on|off     cfwd <line> <number>|off    do not disturb / forward-all status from the server
 * Log: <cip.data>/cc_adapter.log (every call down, every upcall, the configuration cache).
 */
#include <jni.h>
#include <stdlib.h>
#include <ctype.h>
#include <time.h>
#include <errno.h>
#include <sys/socket.h>
#include <netinet/in.h>
#include <arpa/inet.h>
#include "screenlog.h"

#define MAXCALLS 32
#define MAXSUBS 64
#define CACHE 256
#define NLINES 8
/* the lines register one proxy round trip after initCC/restartCC (the Java side adds its lines meanwhile) */
#define REGISTER_MS 500

/* call states as JPlatUi/StateHandler.map_state reads them */
enum { S_OFFHOOK = 0, S_ONHOOK = 1, S_RINGOUT = 2, S_RINGIN = 3, S_PROCEED = 4, S_CONNECTED = 5,
       S_HOLD = 6, S_CONFD = 11, S_DIALING = 12 };

typedef struct { int used, id, line, state, inbound, cfwdCollect, consultOf, media; char digits[256], peer[256]; } Call;
typedef struct { int used, id, line; char to[256]; } Sub;
typedef struct { int kind; long num; char *str; } Cached; /* kind 0 unset, 1 number, 2 string */

typedef struct Ev {
    struct Ev *next;
    long long due;
    int type, a, b, c, d;
    char s[256];
} Ev;

enum { E_INIT = 1, E_SHUTDOWN, E_OFFHOOK, E_ONHOOK, E_KEY, E_DIALSTR, E_SK, E_FEATURE, E_BLFSUB, E_CMD,
       E_CONNECT, E_BLFUNSUB };

static JavaVM *jvm = NULL;
static jclass ui = NULL;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t cond = PTHREAD_COND_INITIALIZER;
static Ev *queue = NULL;
static int started = 0;
static char dataDir[1024] = "data";
static int ringPort = 0;
static long answerDelay = 1500;

/* state owned by the worker thread */
static Call calls[MAXCALLS];
static Sub subs[MAXSUBS];
static int nextCallId = 1;
static int dnd = 0;
static int cfwd[NLINES + 1];
static char lastDialed[256] = "";
/* cache: written by Java threads, read by the worker */
static Cached cache[CACHE];
static pthread_mutex_t cacheLock = PTHREAD_MUTEX_INITIALIZER;
static FILE *cclog = NULL;

static void slog(const char *fmt, ...)
{
    if (cclog == NULL) return;
    va_list ap;
    va_start(ap, fmt);
    pthread_mutex_lock(&screenlog_lock);
    vfprintf(cclog, fmt, ap);
    fputc('\n', cclog);
    fflush(cclog);
    pthread_mutex_unlock(&screenlog_lock);
    va_end(ap);
}

static long long now_ms(void)
{
    struct timespec ts;
    clock_gettime(CLOCK_REALTIME, &ts);
    return (long long)ts.tv_sec * 1000 + ts.tv_nsec / 1000000;
}

static void post_at(long long delay, int type, int a, int b, int c, int d, const char *s)
{
    Ev *e = calloc(1, sizeof *e);
    if (e == NULL) return;
    e->due = now_ms() + delay;
    e->type = type; e->a = a; e->b = b; e->c = c; e->d = d;
    if (s) snprintf(e->s, sizeof e->s, "%s", s);
    pthread_mutex_lock(&lock);
    Ev **p = &queue;
    while (*p && (*p)->due <= e->due) p = &(*p)->next;
    e->next = *p;
    *p = e;
    pthread_cond_signal(&cond);
    pthread_mutex_unlock(&lock);
}

static void post(int type, int a, int b, int c, int d, const char *s) { post_at(0, type, a, b, c, d, s); }

/* ---------------------------------------------------------------- upcalls (worker thread only) */

static JNIEnv *wenv = NULL;

static jmethodID mid(const char *name, const char *sig)
{
    jmethodID m = (*wenv)->GetStaticMethodID(wenv, ui, name, sig);
    if (m == NULL) { (*wenv)->ExceptionClear(wenv); slog("upcall %s%s: no such method", name, sig); }
    return m;
}

static void check(const char *name)
{
    if ((*wenv)->ExceptionCheck(wenv)) {
        slog("upcall %s threw:", name);
        (*wenv)->ExceptionDescribe(wenv);
        (*wenv)->ExceptionClear(wenv);
    }
}

#define UPV(name, sig, ...) do { jmethodID m_ = mid(name, sig); \
    if (m_) { (*wenv)->CallStaticVoidMethod(wenv, ui, m_, ##__VA_ARGS__); check(name); } } while (0)
#define UPI(name, sig, ...) do { jmethodID m_ = mid(name, sig); \
    if (m_) { (*wenv)->CallStaticIntMethod(wenv, ui, m_, ##__VA_ARGS__); check(name); } } while (0)

static jbyteArray bytes(const char *s)
{
    jsize n = (jsize)strlen(s);
    jbyteArray a = (*wenv)->NewByteArray(wenv, n);
    (*wenv)->SetByteArrayRegion(wenv, a, 0, n, (const jbyte *)s);
    return a;
}

/*
 * RTP: a call that talks (CONNECTED, CONFD) has its streams open; they close when it is held or ends.
 * Receive: mediaRxOpen (port 0: the Java side picks the local port), mediaRxStart; transmit:
 * mediaTxOpen, mediaTxStart toward 127.0.0.1 at that port (the far end stands on this machine). The
 * streams are named by the call id in the closes. Payload 4 (G.711 mu-law), 20 ms, RFC 2833 type 101.
 */
static void media(Call *c, int open)
{
    if (open == c->media) return;
    c->media = open;
    if (open) {
        int port = 0;
        slog("up mediaRxOpen/mediaRxStart/mediaTxOpen/mediaTxStart call=%d", c->id);
        jmethodID m = mid("mediaRxOpen", "(IIIIZ)I");
        if (m) { port = (*wenv)->CallStaticIntMethod(wenv, ui, m, 0, c->id, 0, 0, JNI_FALSE); check("mediaRxOpen"); }
        UPI("mediaRxStart", "(IIIIIII[BI[BIII)I", 0, c->id, 4, 20, port, 0, 0, NULL, 0, NULL, 0, 0, 0);
        UPI("mediaTxOpen", "(II)I", 0, c->id);
        UPI("mediaTxStart", "(IIIIZSJIII[BI[BIII)I", 0, c->id, 4, 20, JNI_FALSE, (jint)0, (jlong)0x7f000001L,
            port, 101, 0, NULL, 0, NULL, 0, 0, 0);
    } else {
        slog("up mediaRxClose/mediaTxClose call=%d", c->id);
        UPI("mediaRxClose", "(II)I", 0, c->id);
        UPI("mediaTxClose", "(II)I", 0, c->id);
    }
}

/* the status text of the call in a state, as a stack shows it (plain text, no dictionary escapes) */
static void up_status(Call *c, int state)
{
    const char *status = state == S_PROCEED ? "Proceeding" : state == S_RINGOUT ? "Ring out"
        : state == S_RINGIN ? "Ring in" : state == S_CONNECTED ? "Connected" : state == S_HOLD ? "Hold"
        : state == S_CONFD ? "Conference" : NULL;
    if (status) {
        slog("up uiSetCallStatus call=%d line=%d status=%s", c->id, c->line, status);
        jbyteArray b = bytes(status);
        UPV("uiSetCallStatus", "(II[B)V", c->id, c->line, b);
        (*wenv)->DeleteLocalRef(wenv, b);
    }
}

static void up_state(Call *c, int state)
{
    c->state = state;
    if (state != S_CONNECTED && state != S_CONFD) media(c, 0);
    slog("up uiCallState call=%d line=%d state=%d", c->id, c->line, state);
    UPV("uiCallState", "(IIIZ)V", c->id, c->line, state, JNI_FALSE);
    up_status(c, state);
    if (state == S_CONNECTED || state == S_CONFD) media(c, 1);
}

static void up_info(Call *c)
{
    char lineName[128] = "";
    pthread_mutex_lock(&cacheLock);
    if (c->line >= 1 && c->line <= NLINES && cache[17 + c->line - 1].kind == 2)
        snprintf(lineName, sizeof lineName, "%s", cache[17 + c->line - 1].str);
    pthread_mutex_unlock(&cacheLock);
    const char *clgName = c->inbound ? c->peer : lineName, *clgNum = c->inbound ? c->peer : lineName;
    const char *cldName = c->inbound ? lineName : c->peer, *cldNum = c->inbound ? lineName : c->peer;
    slog("up uiCallInfo call=%d line=%d type=%d calling=%s called=%s", c->id, c->line, c->inbound ? 1 : 2,
         clgNum, cldNum);
    jbyteArray e = bytes("");
    UPV("uiCallInfo", "(III[B[B[B[B[B[B[B[BII)V", c->id, c->line, c->inbound ? 1 : 2, bytes(clgName),
        bytes(clgNum), bytes(cldName), bytes(cldNum), e, e, e, e, 0, 0);
    (*wenv)->DeleteLocalRef(wenv, e);
}

/* ---------------------------------------------------------------- the stack (worker thread only) */

static Call *find(int id)
{
    for (int i = 0; i < MAXCALLS; i++)
        if (calls[i].used && calls[i].id == id) return &calls[i];
    return NULL;
}

static Call *newest(int state1, int state2)
{
    Call *best = NULL;
    for (int i = 0; i < MAXCALLS; i++)
        if (calls[i].used && (calls[i].state == state1 || calls[i].state == state2) && (!best || calls[i].id > best->id))
            best = &calls[i];
    return best;
}

static Call *open_call(int line, int inbound)
{
    for (int i = 0; i < MAXCALLS; i++) {
        if (!calls[i].used) {
            memset(&calls[i], 0, sizeof calls[i]);
            calls[i].used = 1;
            calls[i].id = nextCallId++;
            if (nextCallId > 200) nextCallId = 1; /* cip.callagent.CallId allows 0..200 */
            calls[i].line = line > 0 ? line : 1;
            calls[i].inbound = inbound;
            return &calls[i];
        }
    }
    slog("no free call slot");
    return NULL;
}

/* dial tone (tone type 0, toward the handset) while a call is off hook with no digit yet */
static void dial_tone(Call *c, int on)
{
    if (on) UPI("mediaToneStart", "(IIIIIZ)I", c->id, 0, 1, 0, 0, JNI_FALSE);
    else UPI("mediaToneStop", "(II)I", 0, 0);
}

static void end_call(Call *c)
{
    if (c->state == S_RINGIN) UPI("mediaRingStop", "(I)I", c->line);
    if (c->state == S_OFFHOOK) dial_tone(c, 0);
    up_state(c, S_ONHOOK);
    c->used = 0;
}

/* holds every connected call, as a stack does before it opens another one */
static void hold_active(void)
{
    for (int i = 0; i < MAXCALLS; i++)
        if (calls[i].used && (calls[i].state == S_CONNECTED || calls[i].state == S_CONFD)) up_state(&calls[i], S_HOLD);
}

/* the call the user deals with next (a new call, one ringing in, a completed conference): the screens select it */
static void up_selected(Call *c)
{
    slog("up uiCallSelected call=%d line=%d selected=1", c->id, c->line);
    UPV("uiCallSelected", "(IIZ)V", c->id, c->line, JNI_TRUE);
}

static Call *offhook_new(int line)
{
    hold_active();
    Call *c = open_call(line, 0);
    if (c == NULL) return NULL;
    c->state = S_OFFHOOK;
    slog("up uiNewCall call=%d line=%d state=0", c->id, c->line);
    UPV("uiNewCall", "(IIIII)V", c->id, c->line, S_OFFHOOK, 0, 0);
    up_selected(c);
    dial_tone(c, 1);
    return c;
}

static void place(Call *c)
{
    if (c->digits[0] == 0) return;
    if (c->state == S_OFFHOOK) dial_tone(c, 0);
    snprintf(c->peer, sizeof c->peer, "%s", c->digits);
    snprintf(lastDialed, sizeof lastDialed, "%s", c->digits);
    up_info(c);
    up_state(c, S_PROCEED);
    up_state(c, S_RINGOUT);
    if (answerDelay >= 0) post_at(answerDelay, E_CONNECT, c->id, 0, 0, 0, NULL);
}

static void set_cfwd(int line, const char *target)
{
    if (line < 1 || line > NLINES) line = 1;
    cfwd[line] = target[0] != 0;
    slog("up uiCfwdStatus line=%d on=%d target=%s", line, cfwd[line], target);
    jstring t = (*wenv)->NewStringUTF(wenv, target);
    UPV("uiCfwdStatus", "(IZLjava/lang/String;Z)V", line, cfwd[line] ? JNI_TRUE : JNI_FALSE, t, JNI_FALSE);
}

static void incoming(const char *number, int line)
{
    if (dnd) { slog("incoming call from %s refused: do not disturb", number); return; }
    Call *c = open_call(line, 1);
    if (c == NULL) return;
    snprintf(c->peer, sizeof c->peer, "%s", number);
    c->state = S_RINGIN;
    up_info(c); /* an unknown inbound call: JPlatUi.uiCallInfo creates it ringing (state 3) */
    up_status(c, S_RINGIN);
    UPI("mediaRingStart", "(III)I", c->line, 2, 0); /* ring mode 2: inside ring (1 is ringer off) */
    up_selected(c);
}

static void complete_consult(Call *consult, int conference)
{
    Call *first = find(consult->consultOf);
    if (first == NULL) { slog("no call to complete with"); return; }
    if (conference) {
        end_call(consult);
        snprintf(first->peer, sizeof first->peer, "Conference");
        up_info(first);
        up_state(first, S_CONFD);
        up_selected(first);
    } else {
        end_call(consult);
        end_call(first);
    }
}

static void softkey(Call *c, int line, int ev, const char *name)
{
    switch (ev) {
    case 1: /* REDIAL */
        if (lastDialed[0] && (c = (c && c->state == S_OFFHOOK) ? c : offhook_new(line)) != NULL) {
            snprintf(c->digits, sizeof c->digits, "%s", lastDialed);
            if (c->state == S_OFFHOOK) dial_tone(c, 0);
            up_state(c, S_DIALING);
            place(c);
        }
        break;
    case 2: /* NEWCALL */
        offhook_new(c ? c->line : line);
        break;
    case 3: /* HOLD */
        if (c && (c->state == S_CONNECTED || c->state == S_CONFD)) up_state(c, S_HOLD);
        break;
    case 10: /* RESUME */
        if (c && c->state == S_HOLD) { hold_active(); up_state(c, S_CONNECTED); }
        break;
    case 11: /* ANSWER */
        /* answering goes off hook on the ringing call first (the call history counts it received so) */
        if (c && c->state == S_RINGIN) { UPI("mediaRingStop", "(I)I", c->line); hold_active(); up_state(c, S_OFFHOOK); up_state(c, S_CONNECTED); }
        break;
    case 9: /* ENDCALL */
        if (c) end_call(c);
        break;
    case 4:  /* TRANSFER */
    case 13: /* CONFERENCE */
        if (c && c->consultOf) complete_consult(c, ev == 13);
        else if (c && (c->state == S_CONNECTED || c->state == S_CONFD)) {
            int first = c->id;
            Call *n = offhook_new(c->line);
            if (n) n->consultOf = first;
        }
        break;
    case 5: /* CFWDALL */
        if (c && c->digits[0]) { set_cfwd(c->line, c->digits); end_call(c); }
        else if (cfwd[line >= 1 && line <= NLINES ? line : 1]) set_cfwd(line, "");
        else if (c == NULL || c->state == S_OFFHOOK) {
            if (c == NULL) c = offhook_new(line);
            if (c) c->cfwdCollect = 1;
        }
        break;
    case 8: /* BACKSPACE */
        if (c && c->digits[0]) {
            c->digits[strlen(c->digits) - 1] = 0;
            UPV("uiDeleteLastDigit", "(II)V", c->id, c->line);
        }
        break;
    case 69: /* DND */
        dnd = !dnd;
        slog("up uiSetDND %d", dnd);
        UPV("uiSetDND", "(Z)V", dnd ? JNI_TRUE : JNI_FALSE);
        break;
    case 100: /* DIAL */
        if (c && c->cfwdCollect) { set_cfwd(c->line, c->digits); end_call(c); }
        else if (c && (c->state == S_OFFHOOK || c->state == S_DIALING)) place(c);
        break;
    default:
        slog("soft key %s (%d): not handled by the stand-in", name, ev);
    }
}

static void lines_registered(void)
{
    int any = 0;
    UPV("platformCcModeNotify", "(I)V", 0);
    UPV("uiSipCfgDone", "()V");
    for (int i = 1; i <= NLINES; i++) {
        pthread_mutex_lock(&cacheLock);
        long fid = cache[9 + i - 1].kind == 1 ? cache[9 + i - 1].num : -1;
        int named = cache[17 + i - 1].kind == 2 && cache[17 + i - 1].str[0] != 0;
        pthread_mutex_unlock(&cacheLock);
        if ((fid == 9 || fid == 23) && named) {
            any = 1;
            slog("up uiLineRegState line=%d registered", i);
            UPV("uiLineRegState", "(IZ)V", i, JNI_TRUE);
        }
    }
    if (!any) {
        slog("up uiLineRegState line=1 registered (no line in the cache)");
        UPV("uiLineRegState", "(IZ)V", 1, JNI_TRUE);
    }
}

static void blf_notify(Sub *s, int status)
{
    slog("up blfNotification id=%d status=%d line=%d", s->id, status, s->line);
    UPV("blfNotification", "(III)V", s->id, status, s->line);
}

static void command(char *cmd)
{
    char w[4][128] = { "", "", "", "" };
    int n = sscanf(cmd, "%127s %127s %127s %127s", w[0], w[1], w[2], w[3]);
    if (n <= 0) return;
    slog("command: %s", cmd);
    if (strcmp(w[0], "ring") == 0) incoming(w[1], atoi(w[2]));
    else if (strcmp(w[0], "hangup") == 0) {
        Call *c = newest(S_CONNECTED, S_RINGOUT);
        if (!c) c = newest(S_RINGIN, S_HOLD);
        if (c) end_call(c);
    } else if (strcmp(w[0], "answer") == 0) {
        Call *c = newest(S_RINGOUT, S_PROCEED);
        if (c) up_state(c, S_CONNECTED);
    } else if (strcmp(w[0], "mwi") == 0) {
        int on = strcmp(w[2], "on") == 0;
        UPV("uiMwiStatus", "(II)V", atoi(w[1]), on);
        UPV("uiChangeMwiLamp", "(I)V", on ? 1 : 0);
    } else if (strcmp(w[0], "blf") == 0) {
        int st = strcmp(w[2], "busy") == 0 ? 0 : strcmp(w[2], "dnd") == 0 ? 1 : strcmp(w[2], "idle") == 0 ? 5 : 2;
        for (int i = 0; i < MAXSUBS; i++)
            if (subs[i].used && strcmp(subs[i].to, w[1]) == 0) blf_notify(&subs[i], st);
    } else if (strcmp(w[0], "dnd") == 0) {
        dnd = strcmp(w[1], "on") == 0;
        UPV("uiSetDND", "(Z)V", dnd ? JNI_TRUE : JNI_FALSE);
    } else if (strcmp(w[0], "cfwd") == 0) set_cfwd(atoi(w[1]), strcmp(w[2], "off") == 0 ? "" : w[2]);
    else if (isdigit((unsigned char)w[0][0]) || w[0][0] == '+' || w[0][0] == '*' || w[0][0] == '#')
        incoming(w[0], atoi(w[1]));
    else slog("unknown command");
}

static void handle(Ev *e)
{
    Call *c;
    switch (e->type) {
    case E_INIT:
        lines_registered();
        break;
    case E_SHUTDOWN:
        for (int i = 0; i < MAXCALLS; i++) if (calls[i].used) end_call(&calls[i]);
        UPV("shutdownCCAck", "()V");
        break;
    case E_OFFHOOK: /* a = call id (0: new call), b = line */
        c = find(e->a);
        if (c && c->state == S_RINGIN) softkey(c, e->b, 11, "ANSWER");
        else if (c && c->state == S_HOLD) softkey(c, e->b, 10, "RESUME");
        else if (!c && !newest(S_OFFHOOK, S_DIALING)) offhook_new(e->b);
        break;
    case E_ONHOOK:
        if ((c = find(e->a)) != NULL) end_call(c);
        break;
    case E_KEY: /* a = call, b = line, c = key */
        c = find(e->a);
        if (c == NULL && (c = newest(S_OFFHOOK, S_DIALING)) == NULL) c = offhook_new(e->b);
        if (c && (c->state == S_OFFHOOK || c->state == S_DIALING)) {
            if (e->c == '#' && c->digits[0] && !c->cfwdCollect) { place(c); break; }
            size_t l = strlen(c->digits);
            if (l + 1 < sizeof c->digits) { c->digits[l] = (char)e->c; c->digits[l + 1] = 0; }
            if (c->state == S_OFFHOOK) dial_tone(c, 0);
            if (c->state != S_DIALING) up_state(c, S_DIALING);
        } else if (c && (c->state == S_CONNECTED || c->state == S_CONFD)) slog("call=%d: DTMF %c sent to the far end", c->id, (char)e->c);
        break;
    case E_DIALSTR:
        c = find(e->a);
        if (c == NULL && (c = newest(S_OFFHOOK, S_DIALING)) == NULL) c = offhook_new(e->b);
        if (c) {
            snprintf(c->digits, sizeof c->digits, "%s", e->s);
            if (c->state == S_OFFHOOK) dial_tone(c, 0);
            up_state(c, S_DIALING);
            place(c);
        }
        break;
    case E_SK: /* a = call, b = line, c = event */
        c = find(e->a);
        if (c == NULL && e->c != 69 && e->c != 2) c = newest(S_OFFHOOK, S_DIALING);
        softkey(c, e->b, e->c, e->s);
        break;
    case E_FEATURE: /* a = line, b = call, c = type */
        if (e->c == 2) UPV("uiSetPrivacy", "(IZ)V", e->a, strcmp(e->s, "PRIVACY_ON") == 0 ? JNI_TRUE : JNI_FALSE);
        else if ((e->c == 1 || e->c == 4) && e->s[0]) {
            c = find(e->b);
            if (c == NULL || (c->state != S_OFFHOOK && c->state != S_DIALING)) c = offhook_new(e->a);
            if (c) {
                snprintf(c->digits, sizeof c->digits, "%s", e->s);
                if (c->state == S_OFFHOOK) dial_tone(c, 0);
                up_state(c, S_DIALING);
                place(c);
            }
        } else slog("feature event type %d (%s): not handled by the stand-in", e->c, e->s);
        break;
    case E_BLFSUB:
        for (int i = 0; i < MAXSUBS; i++) {
            if (!subs[i].used) {
                subs[i].used = 1; subs[i].id = e->a; subs[i].line = e->b;
                snprintf(subs[i].to, sizeof subs[i].to, "%s", e->s);
                blf_notify(&subs[i], 5);
                break;
            }
        }
        break;
    case E_BLFUNSUB: /* a = id, b = 1 for all */
        for (int i = 0; i < MAXSUBS; i++) if (e->b || subs[i].id == e->a) subs[i].used = 0;
        break;
    case E_CMD:
        command(e->s);
        break;
    case E_CONNECT:
        if ((c = find(e->a)) != NULL && c->state == S_RINGOUT) up_state(c, S_CONNECTED);
        break;
    }
}

static void *worker(void *arg)
{
    if ((*jvm)->AttachCurrentThreadAsDaemon(jvm, (void **)&wenv, NULL) != JNI_OK) return NULL;
    for (;;) {
        pthread_mutex_lock(&lock);
        while (queue == NULL || queue->due > now_ms()) {
            if (queue == NULL) pthread_cond_wait(&cond, &lock);
            else {
                long long due = queue->due;
                struct timespec ts = { (time_t)(due / 1000), (long)(due % 1000) * 1000000 };
                pthread_cond_timedwait(&cond, &lock, &ts);
            }
        }
        Ev *e = queue;
        queue = e->next;
        pthread_mutex_unlock(&lock);
        (*wenv)->PushLocalFrame(wenv, 64);
        handle(e);
        (*wenv)->PopLocalFrame(wenv, NULL);
        free(e);
    }
    return NULL;
}

static void lines_to_commands(char *buf)
{
    for (char *line = strtok(buf, "\r\n"); line; line = strtok(NULL, "\r\n")) {
        while (isspace((unsigned char)*line)) line++;
        if (*line) post(E_CMD, 0, 0, 0, 0, line);
    }
}

/* watches <cip.data>/ring: its lines become commands, then the file is removed */
static void *ring_watcher(void *arg)
{
    char path[1100];
    snprintf(path, sizeof path, "%s/ring", dataDir);
    for (;;) {
        usleep(300 * 1000);
        FILE *f = fopen(path, "r");
        if (f == NULL) continue;
        char buf[4096];
        size_t n = fread(buf, 1, sizeof buf - 1, f);
        fclose(f);
        buf[n] = 0;
        if (n == 0) continue; /* still being written */
        unlink(path);
        lines_to_commands(buf);
    }
    return NULL;
}

static void *ring_port(void *arg)
{
    int s = socket(AF_INET, SOCK_STREAM, 0), one = 1;
    struct sockaddr_in a;
    memset(&a, 0, sizeof a);
    a.sin_family = AF_INET;
    a.sin_port = htons((unsigned short)ringPort);
    a.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
    setsockopt(s, SOL_SOCKET, SO_REUSEADDR, &one, sizeof one);
    if (s < 0 || bind(s, (struct sockaddr *)&a, sizeof a) < 0 || listen(s, 4) < 0) {
        slog("ring port %d: %s", ringPort, strerror(errno));
        return NULL;
    }
    for (;;) {
        int c = accept(s, NULL, NULL);
        if (c < 0) continue;
        char buf[4096];
        size_t len = 0;
        ssize_t n;
        while (len < sizeof buf - 1 && (n = read(c, buf + len, sizeof buf - 1 - len)) > 0) {
            len += (size_t)n;
            buf[len] = 0;
            char *nl = strrchr(buf, '\n');
            if (nl) { /* hand over complete lines, keep the rest */
                char rest[4096];
                snprintf(rest, sizeof rest, "%s", nl + 1);
                *nl = 0;
                lines_to_commands(buf);
                len = strlen(rest);
                memcpy(buf, rest, len + 1);
            }
        }
        if (len) { buf[len] = 0; lines_to_commands(buf); }
        close(c);
    }
    return NULL;
}

/* first call down (on a Java thread): remembers JPlatUi, reads the settings, starts the threads */
static void start(JNIEnv *env)
{
    pthread_mutex_lock(&lock);
    if (started) { pthread_mutex_unlock(&lock); return; }
    started = 1;
    pthread_mutex_unlock(&lock);
    (*env)->GetJavaVM(env, &jvm);
    jclass k = (*env)->FindClass(env, "cip/sipcc/JPlatUi");
    if (k == NULL) { (*env)->ExceptionClear(env); return; }
    ui = (*env)->NewGlobalRef(env, k);
    char buf[64], path[1100];
    screenlog_property(env, "cip.data", "data", dataDir, sizeof dataDir);
    mkdir(dataDir, 0755);
    snprintf(path, sizeof path, "%s/cc_adapter.log", dataDir);
    cclog = fopen(path, "a");
    screenlog_property(env, "cip.sipcc.ringport", "0", buf, sizeof buf);
    ringPort = atoi(buf);
    screenlog_property(env, "cip.sipcc.answerdelay", "1500", buf, sizeof buf);
    answerDelay = atol(buf);
    slog("cc_adapter stand-in started; ring file %s/ring%s", dataDir, ringPort ? ", ring port open" : "");
    pthread_t t;
    pthread_create(&t, NULL, worker, NULL);
    pthread_detach(t);
    pthread_create(&t, NULL, ring_watcher, NULL);
    pthread_detach(t);
    if (ringPort > 0) { pthread_create(&t, NULL, ring_port, NULL); pthread_detach(t); }
}

static void jstr(JNIEnv *env, jstring s, char *buf, size_t len)
{
    buf[0] = 0;
    if (s == NULL) return;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(buf, len, "%s", c);
    (*env)->ReleaseStringUTFChars(env, s, c);
}

/* ---------------------------------------------------------------- calls down */

#define F(name) Java_cip_sipcc_NativeCC_##name

JNIEXPORT void JNICALL F(initSaMem)(JNIEnv *env, jclass k) { start(env); slog("initSaMem"); }

JNIEXPORT void JNICALL F(initCC)(JNIEnv *env, jclass k, jstring ip, jbyteArray mac)
{
    char a[64];
    start(env);
    jstr(env, ip, a, sizeof a);
    slog("initCC host=%s", a);
    post_at(REGISTER_MS, E_INIT, 0, 0, 0, 0, NULL);
}

JNIEXPORT void JNICALL F(restartCC)(JNIEnv *env, jclass k, jboolean flag)
{
    start(env);
    slog("restartCC %d", flag);
    post_at(REGISTER_MS, E_INIT, 0, 0, 0, 0, NULL);
}

JNIEXPORT void JNICALL F(unloadCC)(JNIEnv *env, jclass k) { slog("unloadCC"); }

JNIEXPORT void JNICALL F(shutdownCC)(JNIEnv *env, jclass k, jint code, jstring reason)
{
    char r[128];
    start(env);
    jstr(env, reason, r, sizeof r);
    slog("shutdownCC cause=%d reason=%s", code, r);
    post(E_SHUTDOWN, 0, 0, 0, 0, NULL);
}

JNIEXPORT jint JNICALL F(ccGetNewCallId)(JNIEnv *env, jclass k) { return 0; }

/* the Java side passes (call id, line) in the first two arguments of the call requests */
JNIEXPORT void JNICALL F(ccOffhook)(JNIEnv *env, jclass k, jint call, jint line)
{ start(env); slog("ccOffhook call=%d line=%d", call, line); post(E_OFFHOOK, call, line, 0, 0, NULL); }

JNIEXPORT void JNICALL F(ccOnhook)(JNIEnv *env, jclass k, jint call, jint line)
{ start(env); slog("ccOnhook call=%d line=%d", call, line); post(E_ONHOOK, call, line, 0, 0, NULL); }

JNIEXPORT void JNICALL F(ccKeypress)(JNIEnv *env, jclass k, jint call, jint line, jchar key)
{ start(env); slog("ccKeypress call=%d line=%d key=%c", call, line, (char)key); post(E_KEY, call, line, key, 0, NULL); }

/* a call down that carries a string: logged, then queued for the worker */
static void down(JNIEnv *env, const char *what, int type, int a, int b, int c, jstring s)
{
    char d[128];
    start(env);
    jstr(env, s, d, sizeof d);
    slog("%s %d %d %d %s", what, a, b, c, d);
    post(type, a, b, c, 0, d);
}

JNIEXPORT void JNICALL F(ccDialStr)(JNIEnv *env, jclass k, jint call, jint line, jstring digits)
{ down(env, "ccDialStr call/line", E_DIALSTR, call, line, 0, digits); }

JNIEXPORT void JNICALL F(ccSkEvent)(JNIEnv *env, jclass k, jint call, jint line, jstring data, jint event)
{ down(env, "ccSkEvent call/line/event", E_SK, call, line, event, data); }

JNIEXPORT void JNICALL F(ccFeatureEvent)(JNIEnv *env, jclass k, jint line, jint call, jstring data, jint event)
{ down(env, "ccFeatureEvent line/call/type", E_FEATURE, line, call, event, data); }

JNIEXPORT jstring JNICALL F(ccSetDP)(JNIEnv *env, jclass k, jstring path)
{
    char p[1024], buf[8192], ver[64] = "0";
    jstr(env, path, p, sizeof p);
    FILE *f = fopen(p, "r");
    if (f == NULL) { slog("ccSetDP %s: can't read", p); return NULL; }
    size_t n = fread(buf, 1, sizeof buf - 1, f);
    fclose(f);
    buf[n] = 0;
    char *v = strstr(buf, "version=\"");
    if (v) {
        v += 9;
        size_t l = strcspn(v, "\"");
        if (l >= sizeof ver) l = sizeof ver - 1;
        memcpy(ver, v, l);
        ver[l] = 0;
    }
    slog("ccSetDP %s: version %s", p, ver);
    return (*env)->NewStringUTF(env, ver);
}

static void cache_num(int id, long v, const char *how)
{
    if (id < 0 || id >= CACHE) return;
    pthread_mutex_lock(&cacheLock);
    free(cache[id].str);
    cache[id].str = NULL;
    cache[id].kind = 1;
    cache[id].num = v;
    pthread_mutex_unlock(&cacheLock);
    slog("cache %d = %ld (%s)", id, v, how);
}

static void cache_str(int id, const char *s)
{
    if (id < 0 || id >= CACHE) return;
    pthread_mutex_lock(&cacheLock);
    free(cache[id].str);
    cache[id].str = strdup(s);
    cache[id].kind = 2;
    pthread_mutex_unlock(&cacheLock);
    slog("cache %d = \"%s\"", id, s);
}

JNIEXPORT void JNICALL F(setPropertyCacheString)(JNIEnv *env, jclass k, jint id, jstring v)
{ char b[1024]; start(env); jstr(env, v, b, sizeof b); cache_str(id, b); }

JNIEXPORT void JNICALL F(setPropertyCacheInteger)(JNIEnv *env, jclass k, jint id, jint v)
{ start(env); cache_num(id, v, "int"); }

JNIEXPORT void JNICALL F(setPropertyCacheBoolean)(JNIEnv *env, jclass k, jint id, jboolean v)
{ start(env); cache_num(id, v ? 1 : 0, "boolean"); }

JNIEXPORT void JNICALL F(setPropertyCacheByte)(JNIEnv *env, jclass k, jint id, jbyte v)
{ start(env); cache_num(id, v, "byte"); }

JNIEXPORT void JNICALL F(setPropertyCacheByteArray)(JNIEnv *env, jclass k, jint id, jbyteArray v, jint len)
{
    char hex[1024] = "";
    start(env);
    if (v != NULL) {
        jsize n = (*env)->GetArrayLength(env, v);
        if (len < n) n = len;
        jbyte *b = (*env)->GetByteArrayElements(env, v, NULL);
        for (jsize i = 0; i < n && (size_t)(2 * i + 3) < sizeof hex; i++)
            snprintf(hex + 2 * i, 3, "%02x", (unsigned char)b[i]);
        (*env)->ReleaseByteArrayElements(env, v, b, JNI_ABORT);
    }
    cache_str(id, hex);
}

JNIEXPORT void JNICALL F(ConfigDone)(JNIEnv *env, jclass k) { slog("ConfigDone"); }

JNIEXPORT void JNICALL F(ccBLFSubscribe)(JNIEnv *env, jclass k, jint id, jint expires, jstring from, jstring to, jint line)
{
    char f[128], t[128];
    start(env);
    jstr(env, from, f, sizeof f);
    jstr(env, to, t, sizeof t);
    slog("ccBLFSubscribe id=%d expires=%d from=%s to=%s line=%d", id, expires, f, t, line);
    post(E_BLFSUB, id, line, 0, 0, t);
}

JNIEXPORT void JNICALL F(ccBLFUnsubscribe)(JNIEnv *env, jclass k, jint id)
{
    slog("ccBLFUnsubscribe id=%d", id);
    post(E_BLFUNSUB, id, 0, 0, 0, NULL);
}

JNIEXPORT void JNICALL F(ccBLFUnsubscribeAll)(JNIEnv *env, jclass k)
{
    slog("ccBLFUnsubscribeAll");
    post(E_BLFUNSUB, 0, 1, 0, 0, NULL);
}

JNIEXPORT void JNICALL F(putRtpStats)(JNIEnv *env, jclass k, jstring key, jstring stats) { slog("putRtpStats"); }

JNIEXPORT void JNICALL F(ccRegFailoverRsp)(JNIEnv *env, jclass k, jint rsp) { slog("ccRegFailoverRsp %d", rsp); }

JNIEXPORT void JNICALL F(ccRegFallbackRsp)(JNIEnv *env, jclass k, jint rsp, jboolean st) { slog("ccRegFallbackRsp %d", rsp); }

JNIEXPORT void JNICALL F(ccXsiResponse)(JNIEnv *env, jclass k, jint req, jint line, jint feature, jint type,
                                        jint status, jint err, jint value, jint extra, jstring body)
{ slog("ccXsiResponse request=%d status=%d", req, status); }

JNIEXPORT void JNICALL F(ccXsiEvent)(JNIEnv *env, jclass k, jint line, jint feature, jint type, jint value, jstring body)
{ slog("ccXsiEvent line=%d feature=%d", line, feature); }

JNIEXPORT void JNICALL F(resetDNDState)(JNIEnv *env, jclass k) { slog("resetDNDState"); }
