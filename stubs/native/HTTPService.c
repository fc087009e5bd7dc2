/*
 * Stand-in for the device library "HTTPService" (device.http.NativeHttpTask): the phone's HTTP client
 * and HTTP server, plain HTTP/1.0 over loopback sockets.
 *
 * Server half: init() (called by HttpServerTask) listens on 127.0.0.1:<port>, port from the system
 * property cip.http.port (default 8081), and serves each connection on its own thread attached to
 * the JVM, while changeHttpServerMode(1) has the server on (0 answers 503):
 *   /CGI/Java/<path>  MicroServletContainer.requestServlet(id, 1, path, host, referer, user-agent,
 *                     accept-language, query (plus a form body), cookies, outFile); the answer is sent
 *                     when updateServletRequest(id, status, flags, contentCode, names, values) comes:
 *                     the scratchpad file outFile, content code 12 as text/xml, else text/html (a
 *                     failed servlet, updateCgiRequest(id, 0, 6), gives 500).
 *   /CGI/Execute      (POST) the pushed XML (raw, or the form field XML=) is saved as a scratchpad
 *                     file and handed on with MicroServletContainer.requestCgi(id, inFile, outFile); the
 *                     answer is outFile when updateCgiRequest(id, done, status) comes (status 400 or 503
 *                     is the HTTP status, anything else 200). Push credentials are not checked.
 *   /FS/<name>        the scratchpad file <name>.
 * Client half: makeRequest(response, session, flags, url, host, mime, sendFile) fetches the http: URL
 * on a thread (GET, or POST of the scratchpad file sendFile) with the Accept, Accept-Charset,
 * Accept-Language and custom headers set through the other natives, saves the body as the
 * scratchpad file http<id>.dat and calls HttpTask.requestDone(response, mime, contentType,
 * resultCode 3 ok / 5 cancelled / 404 server not reached or no reply / 18 not started, httpStatus,
 * 0 (no expiry), refreshSeconds, refresh or redirect URL, realm, resultFile, "0", "0"), the order
 * in which HttpClientResponse.populate takes them. doAuthentication repeats the request with Basic credentials.
 * Mime codes: xml 12, png 9, audio 45, jad 44, text 0. The proxy, MAC id and authentication URL are
 * accepted and not used.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <arpa/inet.h>
#include <errno.h>
#include <netdb.h>
#include <netinet/in.h>
#include <netinet/ip.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <sys/socket.h>
#include <sys/stat.h>
#include <sys/time.h>
#include <unistd.h>

#define SLOTS 64
#define HEAD_MAX 16384

static JavaVM *jvm;
static jclass httpTaskClass, containerClass;
static char scratch[1024] = "data/scratchpad/";
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t cond = PTHREAD_COND_INITIALIZER;

static volatile int serverMode = 1, serverStop = 0, listenFd = -1, tos = 0;
static char *acceptHdr, *charsetHdr, *langHdr, *customHdrs;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) { jvm = vm; return JNI_VERSION_1_6; }

static void setstr(JNIEnv *env, char **dst, jstring s)
{
    pthread_mutex_lock(&lock);
    free(*dst);
    *dst = NULL;
    if (s != NULL) {
        const char *c = (*env)->GetStringUTFChars(env, s, NULL);
        *dst = strdup(c);
        (*env)->ReleaseStringUTFChars(env, s, c);
    }
    pthread_mutex_unlock(&lock);
}

static char *jdup(JNIEnv *env, jstring s)
{
    char *r = NULL;
    setstr(env, &r, s);
    return r;
}

/* The scratchpad folder (cip.io.FilePaths.scratchpadPrefix) and the upcall classes, from a Java thread. */
static void lookup(JNIEnv *env)
{
    if (httpTaskClass == NULL) {
        jclass c = (*env)->FindClass(env, "device/http/HttpTask");
        if (c != NULL) httpTaskClass = (*env)->NewGlobalRef(env, c); else (*env)->ExceptionClear(env);
    }
    if (containerClass == NULL) {
        jclass c = (*env)->FindClass(env, "device/http/MicroServletContainer");
        if (c != NULL) containerClass = (*env)->NewGlobalRef(env, c); else (*env)->ExceptionClear(env);
        jclass fp = (*env)->FindClass(env, "cip/io/FilePaths");
        if (fp == NULL) { (*env)->ExceptionClear(env); return; }
        jfieldID f = (*env)->GetStaticFieldID(env, fp, "scratchpadPrefix", "Ljava/lang/String;");
        if (f == NULL) { (*env)->ExceptionClear(env); return; }
        jstring s = (*env)->GetStaticObjectField(env, fp, f);
        if (s != NULL) {
            const char *c = (*env)->GetStringUTFChars(env, s, NULL);
            snprintf(scratch, sizeof scratch, "%s", c);
            (*env)->ReleaseStringUTFChars(env, s, c);
        }
    }
}

static jstring jstr(JNIEnv *env, const char *s) { return (*env)->NewStringUTF(env, s ? s : ""); }

static int writeall(int fd, const char *p, size_t n)
{
    while (n > 0) {
        ssize_t w = write(fd, p, n);
        if (w <= 0) return -1;
        p += w; n -= (size_t) w;
    }
    return 0;
}

/* Reads the head (up to the blank line) into buf; returns its length, the rest of the body read
 * so far is left after it (*got bytes in all). */
static int readhead(int fd, char *buf, int max, int *got)
{
    int n = 0;
    while (n < max - 1) {
        ssize_t r = read(fd, buf + n, (size_t) (max - 1 - n));
        if (r <= 0) break;
        n += (int) r;
        buf[n] = '\0';
        char *e = strstr(buf, "\r\n\r\n");
        if (e != NULL) { *got = n; return (int) (e - buf) + 4; }
    }
    *got = n;
    return -1;
}

/* The value of header name in a head, copied to out. */
static int header(const char *head, const char *name, char *out, size_t len)
{
    size_t nl = strlen(name);
    for (const char *p = strstr(head, "\r\n"); p != NULL; p = strstr(p + 2, "\r\n")) {
        const char *l = p + 2;
        if (strncasecmp(l, name, nl) == 0 && l[nl] == ':') {
            l += nl + 1;
            while (*l == ' ') l++;
            const char *e = strstr(l, "\r\n");
            size_t n = e ? (size_t) (e - l) : strlen(l);
            if (n >= len) n = len - 1;
            memcpy(out, l, n);
            out[n] = '\0';
            return 1;
        }
    }
    out[0] = '\0';
    return 0;
}

/* ---------------------------------------------------------------- server half */

typedef struct {
    int id, kind, done, status, code; /* kind 1 servlet, 2 cgi */
    char *hdrs;
} Pending;

static Pending pend[SLOTS];
static int nextId = 1;

static Pending *newPending(int kind)
{
    pthread_mutex_lock(&lock);
    int id = nextId++;
    Pending *p = &pend[id % SLOTS];
    free(p->hdrs);
    memset(p, 0, sizeof *p);
    p->id = id;
    p->kind = kind;
    pthread_mutex_unlock(&lock);
    return p;
}

static int waitPending(Pending *p, int id, int secs)
{
    struct timespec ts;
    clock_gettime(CLOCK_REALTIME, &ts);
    ts.tv_sec += secs;
    pthread_mutex_lock(&lock);
    while (p->id == id && !p->done)
        if (pthread_cond_timedwait(&cond, &lock, &ts) == ETIMEDOUT) break;
    int ok = p->id == id && p->done;
    pthread_mutex_unlock(&lock);
    return ok;
}

static void reply(int fd, int code, const char *type, const char *extra, const char *body, size_t n)
{
    char h[1024];
    const char *msg = code == 200 ? "OK" : code == 404 ? "Not Found" : code == 400 ? "Bad Request" : code == 503 ? "Service Unavailable" : "Error";
    snprintf(h, sizeof h, "HTTP/1.0 %d %s\r\nContent-Type: %s\r\nContent-Length: %zu\r\n%sConnection: close\r\n\r\n",
             code, msg, type, n, extra ? extra : "");
    writeall(fd, h, strlen(h));
    writeall(fd, body, n);
}

static void replyFile(int fd, int code, const char *type, const char *extra, const char *name)
{
    char path[2048];
    snprintf(path, sizeof path, "%s%s", scratch, name);
    FILE *f = fopen(path, "rb");
    if (f == NULL) { reply(fd, 404, "text/plain", NULL, "not found\n", 10); return; }
    fseek(f, 0, SEEK_END);
    long n = ftell(f);
    fseek(f, 0, SEEK_SET);
    char *b = malloc((size_t) n + 1);
    size_t r = fread(b, 1, (size_t) n, f);
    fclose(f);
    reply(fd, code, type, extra, b, r);
    free(b);
}

static int hexval(int c) { return c >= '0' && c <= '9' ? c - '0' : (c | 32) >= 'a' && (c | 32) <= 'f' ? (c | 32) - 'a' + 10 : -1; }

/* Decodes a form value (+ and %xx) in place; returns its length. */
static size_t formDecode(char *s, size_t n)
{
    size_t o = 0;
    for (size_t i = 0; i < n; i++) {
        if (s[i] == '+') s[o++] = ' ';
        else if (s[i] == '%' && i + 2 < n && hexval(s[i + 1]) >= 0 && hexval(s[i + 2]) >= 0) {
            s[o++] = (char) (hexval(s[i + 1]) * 16 + hexval(s[i + 2]));
            i += 2;
        } else s[o++] = s[i];
    }
    return o;
}

static const char *typeOf(const char *name)
{
    const char *e = strrchr(name, '.');
    if (e == NULL) return "application/octet-stream";
    if (!strcasecmp(e, ".png")) return "image/png";
    if (!strcasecmp(e, ".xml")) return "text/xml";
    if (!strcasecmp(e, ".html") || !strcasecmp(e, ".htm")) return "text/html";
    if (!strcasecmp(e, ".txt") || !strcasecmp(e, ".log")) return "text/plain";
    return "application/octet-stream";
}

static void serveServlet(JNIEnv *env, int fd, const char *path, const char *query, const char *head, const char *body, size_t blen)
{
    char host[256], ref[512], ua[256], lang[128], cookie[1024];
    header(head, "Host", host, sizeof host);
    header(head, "Referer", ref, sizeof ref);
    header(head, "User-Agent", ua, sizeof ua);
    header(head, "Accept-Language", lang, sizeof lang);
    header(head, "Cookie", cookie, sizeof cookie);
    char *params = malloc(strlen(query) + blen + 2);
    strcpy(params, query);
    if (blen > 0) {
        if (params[0]) strcat(params, "&");
        strncat(params, body, blen);
    }
    Pending *p = newPending(1);
    int id = p->id;
    char out[64];
    snprintf(out, sizeof out, "servlet%d.out", id);
    jmethodID m = (*env)->GetStaticMethodID(env, containerClass, "requestServlet",
        "(IILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)I");
    jint ok = 0;
    if (m != NULL) {
        ok = (*env)->CallStaticIntMethod(env, containerClass, m, id, 1, jstr(env, path), jstr(env, host), jstr(env, ref),
                                         jstr(env, ua), jstr(env, lang), jstr(env, params), jstr(env, cookie), jstr(env, out));
    }
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionDescribe(env); (*env)->ExceptionClear(env); ok = 0; }
    free(params);
    if (!ok) { reply(fd, 404, "text/plain", NULL, "no servlet\n", 11); return; }
    if (!waitPending(p, id, 30)) { reply(fd, 503, "text/plain", NULL, "no answer\n", 10); return; }
    pthread_mutex_lock(&lock);
    int code = p->code, status = p->status;
    char *extra = p->hdrs ? strdup(p->hdrs) : NULL;
    pthread_mutex_unlock(&lock);
    if (status == 3) replyFile(fd, 200, code == 12 ? "text/xml" : "text/html", extra, out);
    else reply(fd, 500, "text/plain", NULL, "servlet failed\n", 15);
    free(extra);
}

static void serveCgi(JNIEnv *env, int fd, char *body, size_t blen)
{
    if (blen > 4 && strncmp(body, "XML=", 4) == 0) {
        body += 4;
        blen = formDecode(body, blen - 4);
    }
    Pending *p = newPending(2);
    int id = p->id;
    char in[64], out[64], path[2048];
    snprintf(in, sizeof in, "cgi%d.in.xml", id);
    snprintf(out, sizeof out, "cgi%d.out.xml", id);
    snprintf(path, sizeof path, "%s%s", scratch, in);
    FILE *f = fopen(path, "wb");
    if (f == NULL) { reply(fd, 503, "text/plain", NULL, "scratchpad\n", 11); return; }
    fwrite(body, 1, blen, f);
    fclose(f);
    jmethodID m = (*env)->GetStaticMethodID(env, containerClass, "requestCgi", "(ILjava/lang/String;Ljava/lang/String;)V");
    if (m != NULL) (*env)->CallStaticVoidMethod(env, containerClass, m, id, jstr(env, in), jstr(env, out));
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
        reply(fd, 503, "text/plain", NULL, "push failed\n", 12);
        return;
    }
    if (!waitPending(p, id, 30)) { reply(fd, 503, "text/plain", NULL, "no answer\n", 10); return; }
    int status = p->status;
    replyFile(fd, status == 400 || status == 503 ? status : 200, "text/xml", NULL, out);
}

static void *connThread(void *arg)
{
    int fd = (int) (long) arg;
    JNIEnv *env;
    if ((*jvm)->AttachCurrentThreadAsDaemon(jvm, (void **) &env, NULL) != JNI_OK) { close(fd); return NULL; }
    char *buf = malloc(HEAD_MAX + 1);
    int got = 0, hl = readhead(fd, buf, HEAD_MAX, &got);
    if (hl < 0) { reply(fd, 400, "text/plain", NULL, "bad request\n", 12); goto done; }
    char method[16] = "", target[4096] = "";
    sscanf(buf, "%15s %4095s", method, target);
    char clen[32];
    long n = header(buf, "Content-Length", clen, sizeof clen) ? atol(clen) : 0;
    if (n < 0 || n > 1 << 20) n = 0;
    char *body = malloc((size_t) n + 1);
    long have = got - hl;
    if (have > n) have = n;
    memcpy(body, buf + hl, (size_t) have);
    while (have < n) {
        ssize_t r = read(fd, body + have, (size_t) (n - have));
        if (r <= 0) break;
        have += r;
    }
    body[have] = '\0';
    char *query = strchr(target, '?');
    if (query != NULL) *query++ = '\0'; else query = "";
    if (!serverMode) reply(fd, 503, "text/plain", NULL, "web access off\n", 15);
    else if (strncmp(target, "/FS/", 4) == 0 && strstr(target, "..") == NULL && target[4])
        replyFile(fd, 200, typeOf(target), NULL, target + 4);
    else if (strncmp(target, "/CGI/Java/", 10) == 0 && containerClass != NULL)
        serveServlet(env, fd, target, query, buf, body, (size_t) have);
    else if (strcmp(target, "/CGI/Execute") == 0 && strcmp(method, "POST") == 0 && containerClass != NULL)
        serveCgi(env, fd, body, (size_t) have);
    else reply(fd, 404, "text/plain", NULL, "not found\n", 10);
    free(body);
done:
    free(buf);
    close(fd);
    (*jvm)->DetachCurrentThread(jvm);
    return NULL;
}

static int propInt(JNIEnv *env, const char *key, int def)
{
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring v = (*env)->CallStaticObjectMethod(env, sys, get, jstr(env, key));
    if (v == NULL) return def;
    const char *c = (*env)->GetStringUTFChars(env, v, NULL);
    int r = atoi(c);
    (*env)->ReleaseStringUTFChars(env, v, c);
    return r > 0 ? r : def;
}

/* Runs the server in the calling thread until stop(). */
JNIEXPORT void JNICALL Java_device_http_NativeHttpTask_init(JNIEnv *env, jclass cls, jint workers)
{
    lookup(env);
    jclass hc = (*env)->FindClass(env, "device/http/HttpTask");
    jmethodID initialized = hc ? (*env)->GetStaticMethodID(env, hc, "initialized", "(I)V") : NULL;
    if (hc == NULL || initialized == NULL) (*env)->ExceptionClear(env);
    int port = propInt(env, "cip.http.port", 8081);
    int fd = socket(AF_INET, SOCK_STREAM, 0), one = 1;
    setsockopt(fd, SOL_SOCKET, SO_REUSEADDR, &one, sizeof one);
    struct sockaddr_in a;
    memset(&a, 0, sizeof a);
    a.sin_family = AF_INET;
    a.sin_port = htons((unsigned short) port);
    a.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
    if (bind(fd, (struct sockaddr *) &a, sizeof a) < 0 || listen(fd, 16) < 0) {
        fprintf(stderr, "HTTPService: cannot listen on 127.0.0.1:%d: %s\n", port, strerror(errno));
        close(fd);
        if (initialized) (*env)->CallStaticVoidMethod(env, hc, initialized, 0);
        sleep(1);
        return;
    }
    listenFd = fd;
    serverStop = 0;
    if (initialized) (*env)->CallStaticVoidMethod(env, hc, initialized, 1);
    while (!serverStop) {
        int c = accept(fd, NULL, NULL);
        if (c < 0) { if (errno == EINTR) continue; break; }
        pthread_t t;
        pthread_attr_t at;
        pthread_attr_init(&at);
        pthread_attr_setdetachstate(&at, PTHREAD_CREATE_DETACHED);
        if (pthread_create(&t, &at, connThread, (void *) (long) c) != 0) close(c);
        pthread_attr_destroy(&at);
    }
    close(fd);
    listenFd = -1;
    while (!serverStop) sleep(1);
}

JNIEXPORT void JNICALL Java_device_http_NativeHttpTask_stop(JNIEnv *env, jclass cls)
{
    serverStop = 1;
    if (listenFd >= 0) shutdown(listenFd, SHUT_RDWR);
}

JNIEXPORT void JNICALL Java_device_http_NativeHttpTask_changeHttpServerMode(JNIEnv *env, jclass cls, jint mode) { serverMode = mode != 0; }

JNIEXPORT void JNICALL Java_device_http_NativeHttpTask_onFullyRegistered(JNIEnv *env, jclass cls) { }

JNIEXPORT jint JNICALL Java_device_http_NativeHttpTask_updateServletRequest(JNIEnv *env, jclass cls, jint id, jint status, jint flags,
    jint code, jobjectArray names, jobjectArray values)
{
    char extra[2048] = "";
    int cnt = names ? (*env)->GetArrayLength(env, names) : 0;
    for (int i = 0; i < cnt && values && i < (*env)->GetArrayLength(env, values); i++) {
        char *n = jdup(env, (jstring) (*env)->GetObjectArrayElement(env, names, i));
        char *v = jdup(env, (jstring) (*env)->GetObjectArrayElement(env, values, i));
        if (n && v && strlen(extra) + strlen(n) + strlen(v) + 5 < sizeof extra)
            sprintf(extra + strlen(extra), "%s: %s\r\n", n, v);
        free(n);
        free(v);
    }
    pthread_mutex_lock(&lock);
    Pending *p = &pend[id % SLOTS];
    int found = p->id == id;
    if (found) {
        p->status = status;
        p->code = code;
        p->hdrs = extra[0] ? strdup(extra) : NULL;
        p->done = 1;
        pthread_cond_broadcast(&cond);
    }
    pthread_mutex_unlock(&lock);
    return found ? 0 : -1;
}

/* Also ends a servlet request that failed (HttpResponseWriter.abort gives status 6). */
JNIEXPORT jint JNICALL Java_device_http_NativeHttpTask_updateCgiRequest(JNIEnv *env, jclass cls, jint id, jint done, jint status)
{
    pthread_mutex_lock(&lock);
    Pending *p = &pend[id % SLOTS];
    int found = p->id == id;
    if (found) {
        p->status = status;
        p->done = 1;
        pthread_cond_broadcast(&cond);
    }
    pthread_mutex_unlock(&lock);
    return found ? 0 : -1;
}

/* ---------------------------------------------------------------- client half */

typedef struct {
    int id, mime, cancelled;
    jobject resp;
    char *url, *sendFile, *auth;
} Request;

static Request reqs[SLOTS];
static int nextReq = 1;

static const char b64[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

static void base64(const char *in, char *out)
{
    size_t n = strlen(in), o = 0;
    for (size_t i = 0; i < n; i += 3) {
        unsigned v = (unsigned char) in[i] << 16 | (i + 1 < n ? (unsigned char) in[i + 1] << 8 : 0) | (i + 2 < n ? (unsigned char) in[i + 2] : 0);
        out[o++] = b64[v >> 18 & 63];
        out[o++] = b64[v >> 12 & 63];
        out[o++] = i + 1 < n ? b64[v >> 6 & 63] : '=';
        out[o++] = i + 2 < n ? b64[v & 63] : '=';
    }
    out[o] = '\0';
}

static int mimeOf(const char *type, const char *url)
{
    if (strcasestr(type, "app-descriptor") || strstr(url, ".jad")) return 44;
    if (strcasestr(type, "xml")) return 12;
    if (strcasestr(type, "image/png")) return 9;
    if (strcasestr(type, "audio")) return 45;
    return 0;
}

typedef struct { int code, status, refresh; char type[256], realm[256], next[2048]; } Result;

/* Fetches url into the scratchpad file out. */
static void fetch(Request *q, const char *out, Result *res)
{
    char host[256] = "", path[2048] = "/";
    int port = 80;
    res->code = 18;
    if (strncasecmp(q->url, "http://", 7) != 0) return;
    const char *h = q->url + 7, *s = strchr(h, '/');
    size_t hl = s ? (size_t) (s - h) : strlen(h);
    if (hl >= sizeof host) return;
    memcpy(host, h, hl);
    host[hl] = '\0';
    if (s) snprintf(path, sizeof path, "%s", s);
    char hostHdr[256];
    snprintf(hostHdr, sizeof hostHdr, "%s", host);
    char *colon = strchr(host, ':');
    if (colon) { *colon = '\0'; port = atoi(colon + 1); }
    struct addrinfo hints, *ai = NULL;
    memset(&hints, 0, sizeof hints);
    hints.ai_family = AF_INET;
    hints.ai_socktype = SOCK_STREAM;
    char ps[16];
    snprintf(ps, sizeof ps, "%d", port);
    /* from here a failure is a server not reached or not answering: the code DnsLookupThread reports */
    res->code = 404;
    if (getaddrinfo(host, ps, &hints, &ai) != 0) return;
    int fd = socket(AF_INET, SOCK_STREAM, 0);
    struct timeval tv = { 20, 0 };
    setsockopt(fd, SOL_SOCKET, SO_RCVTIMEO, &tv, sizeof tv);
    if (tos) setsockopt(fd, IPPROTO_IP, IP_TOS, (const void *) &tos, sizeof tos);
    int c = connect(fd, ai->ai_addr, ai->ai_addrlen);
    freeaddrinfo(ai);
    if (c < 0) { close(fd); return; }

    char *body = NULL;
    long blen = 0;
    if (q->sendFile && q->sendFile[0]) {
        char fp[2048];
        snprintf(fp, sizeof fp, "%s%s", q->sendFile[0] == '/' ? "" : scratch, q->sendFile);
        FILE *f = fopen(fp, "rb");
        if (f) {
            fseek(f, 0, SEEK_END);
            blen = ftell(f);
            fseek(f, 0, SEEK_SET);
            body = malloc((size_t) blen + 1);
            blen = (long) fread(body, 1, (size_t) blen, f);
            fclose(f);
        }
    }
    size_t rl = 4096 + strlen(path) + (customHdrs ? strlen(customHdrs) : 0);
    char *r = malloc(rl), auth[600] = "";
    pthread_mutex_lock(&lock);
    if (q->auth) snprintf(auth, sizeof auth, "Authorization: Basic %s\r\n", q->auth);
    snprintf(r, rl, "%s %s HTTP/1.0\r\nHost: %s\r\nAccept: %s\r\nAccept-Charset: %s\r\nAccept-Language: %s\r\n%s%s",
             body ? "POST" : "GET", path, hostHdr, acceptHdr ? acceptHdr : "*/*", charsetHdr ? charsetHdr : "utf-8",
             langHdr ? langHdr : "en", customHdrs ? customHdrs : "", auth);
    pthread_mutex_unlock(&lock);
    if (customHdrs && r[strlen(r) - 1] != '\n') strcat(r, "\r\n");
    if (body) sprintf(r + strlen(r), "Content-Length: %ld\r\n", blen);
    strcat(r, "Connection: close\r\n\r\n");
    int bad = writeall(fd, r, strlen(r)) < 0 || (body && writeall(fd, body, (size_t) blen) < 0);
    free(r);
    free(body);
    if (bad) { close(fd); return; }

    char *buf = malloc(HEAD_MAX + 1);
    int got = 0, hdl = readhead(fd, buf, HEAD_MAX, &got);
    if (hdl < 0 || sscanf(buf, "HTTP/%*s %d", &res->status) != 1) { free(buf); close(fd); return; }
    header(buf, "Content-Type", res->type, sizeof res->type);
    char v[2048];
    if (header(buf, "Refresh", v, sizeof v)) {
        res->refresh = atoi(v);
        char *u = strcasestr(v, "url=");
        if (u) snprintf(res->next, sizeof res->next, "%s", u + 4);
    }
    if (res->status >= 301 && res->status <= 303 && header(buf, "Location", v, sizeof v))
        snprintf(res->next, sizeof res->next, "%s", v);
    if (header(buf, "WWW-Authenticate", v, sizeof v)) {
        char *m = strstr(v, "realm=\"");
        if (m) { snprintf(res->realm, sizeof res->realm, "%s", m + 7); char *e = strchr(res->realm, '"'); if (e) *e = '\0'; }
    }
    char op[2048];
    snprintf(op, sizeof op, "%s%s", scratch, out);
    FILE *f = fopen(op, "wb");
    if (f == NULL) { free(buf); close(fd); return; }
    fwrite(buf + hdl, 1, (size_t) (got - hdl), f);
    for (;;) {
        ssize_t n = read(fd, buf, HEAD_MAX);
        if (n <= 0) break;
        fwrite(buf, 1, (size_t) n, f);
    }
    fclose(f);
    free(buf);
    close(fd);
    res->code = 3;
}

static void *clientThread(void *arg)
{
    int id = (int) (long) arg;
    JNIEnv *env;
    if ((*jvm)->AttachCurrentThreadAsDaemon(jvm, (void **) &env, NULL) != JNI_OK) return NULL;
    Request *q = &reqs[id % SLOTS];
    char out[64];
    snprintf(out, sizeof out, "http%d.dat", id);
    Result res;
    memset(&res, 0, sizeof res);
    fetch(q, out, &res);
    pthread_mutex_lock(&lock);
    int mine = q->id == id;
    jobject resp = mine ? (*env)->NewLocalRef(env, q->resp) : NULL;
    int mime = q->mime, cancelled = mine ? q->cancelled : 1;
    pthread_mutex_unlock(&lock);
    if (resp != NULL && httpTaskClass != NULL) {
        if (cancelled) res.code = 5;
        else if (res.code == 3) mime = mimeOf(res.type, q->url);
        jmethodID m = (*env)->GetStaticMethodID(env, httpTaskClass, "requestDone",
            "(Ljava/lang/Object;ILjava/lang/String;IIIILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
        if (m != NULL)
            (*env)->CallStaticVoidMethod(env, httpTaskClass, m, resp, mime, jstr(env, res.type), res.code, res.status, 0, res.refresh,
                                         jstr(env, res.next), jstr(env, res.realm), jstr(env, out), jstr(env, "0"), jstr(env, "0"));
        if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionDescribe(env); (*env)->ExceptionClear(env); }
    }
    (*jvm)->DetachCurrentThread(jvm);
    return NULL;
}

static void startClient(int id)
{
    pthread_t t;
    pthread_attr_t at;
    pthread_attr_init(&at);
    pthread_attr_setdetachstate(&at, PTHREAD_CREATE_DETACHED);
    pthread_create(&t, &at, clientThread, (void *) (long) id);
    pthread_attr_destroy(&at);
}

JNIEXPORT jint JNICALL Java_device_http_NativeHttpTask_makeRequest(JNIEnv *env, jclass cls, jobject resp, jint session, jint flags,
    jstring url, jstring host, jint mime, jstring file)
{
    lookup(env);
    if (url == NULL || resp == NULL) return -1;
    pthread_mutex_lock(&lock);
    int id = nextReq++;
    Request *q = &reqs[id % SLOTS];
    if (q->resp) (*env)->DeleteGlobalRef(env, q->resp);
    free(q->url); free(q->sendFile); free(q->auth);
    memset(q, 0, sizeof *q);
    q->id = id;
    q->mime = mime;
    q->resp = (*env)->NewGlobalRef(env, resp);
    pthread_mutex_unlock(&lock);
    q->url = jdup(env, url);
    q->sendFile = jdup(env, file);
    startClient(id);
    return id;
}

JNIEXPORT void JNICALL Java_device_http_NativeHttpTask_doAuthentication(JNIEnv *env, jclass cls, jobject resp, jint id, jint flag,
    jstring user, jstring pw)
{
    char *u = jdup(env, user), *p = jdup(env, pw), both[512], *enc = malloc(700);
    snprintf(both, sizeof both, "%s:%s", u ? u : "", p ? p : "");
    base64(both, enc);
    free(u);
    free(p);
    pthread_mutex_lock(&lock);
    Request *q = &reqs[id % SLOTS];
    int ok = q->id == id;
    if (ok) { free(q->auth); q->auth = enc; q->cancelled = 0; } else free(enc);
    pthread_mutex_unlock(&lock);
    if (ok) startClient(id);
}

JNIEXPORT void JNICALL Java_device_http_NativeHttpTask_cancelRequestFromHttp(JNIEnv *env, jclass cls, jint id)
{
    pthread_mutex_lock(&lock);
    if (reqs[id % SLOTS].id == id) reqs[id % SLOTS].cancelled = 1;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_device_http_NativeHttpTask_deallocateRequest(JNIEnv *env, jclass cls, jint session) { }

JNIEXPORT void JNICALL Java_device_http_NativeHttpTask_updateAuthenticationURL(JNIEnv *env, jclass cls, jstring s) { }
JNIEXPORT void JNICALL Java_device_http_NativeHttpTask_updateProxyServerURL(JNIEnv *env, jclass cls, jstring s) { }
JNIEXPORT void JNICALL Java_device_http_NativeHttpTask_updateMacId(JNIEnv *env, jclass cls, jstring s) { }
JNIEXPORT void JNICALL Java_device_http_NativeHttpTask_updateUserLocaleCharSet(JNIEnv *env, jclass cls, jstring s) { setstr(env, &charsetHdr, s); }
JNIEXPORT void JNICALL Java_device_http_NativeHttpTask_updateUserLocaleLangCode(JNIEnv *env, jclass cls, jstring s) { setstr(env, &langHdr, s); }
JNIEXPORT void JNICALL Java_device_http_NativeHttpTask_setAcceptHeader(JNIEnv *env, jclass cls, jstring s) { setstr(env, &acceptHdr, s); }
JNIEXPORT void JNICALL Java_device_http_NativeHttpTask_setCustomHttpHeaders(JNIEnv *env, jclass cls, jstring s) { setstr(env, &customHdrs, s); }
JNIEXPORT void JNICALL Java_device_http_NativeHttpTask_changeTos(JNIEnv *env, jclass cls, jint t) { tos = t; }
