/*
 * Stand-in for the device key and lamp library "NativeIO" (cip.g3.userio.NativeInputManager).
 * Keys are read from the program's standard input, one per line; each word gives a press and then a
 * release event (cip.g3.userio.NativeEvent: group, key id, key code 2 press / 1 release, as
 * InputManager.dispatchEvent decodes them). Lamps are written to the screen log (see screenlog.h).
 *
 * Words (case-insensitive):
 *   0 1 2 3 4 5 6 7 8 9 * #          keypad                      group 1, ids 1-9, * 10, 0 11, # 12
 *   up down left right select        navigation                  group 2, left 1, up 2, down 3, select 4, right 9
 *   line1 line2 ...                  line keys                   group 3, id = line number
 *   settings messages directories    the five app keys           group 4, settings 1, messages 2,
 *   info services                                                directories 3, info 4, services 5
 *   soft1 ... soft5                  soft keys                   group 5, id 1-5
 *   speaker headset mute volup       media keys                  group 6, speaker 1, headset 2, mute 3,
 *   voldown                                                      volup 4, voldown 5
 *   offhook onhook                   hook switch                 group 7, off hook 6, on hook 7
 *   screen                           screen-control key          group 10, id 1
 *   applications                     applications key            group 14, id 1
 *   feature1 feature2 ...            feature (sidecar) keys      group 16, id = key number
 * Prefixes: "press WORD" or "release WORD" send only that edge, "hold WORD" a hold (code 3) event.
 * "raw GROUP ID CODE [P1 P2]" sends one event as given. Empty lines and unknown words are ignored
 * (unknown words are noted in the screen log).
 */
#include <jni.h>
#include <stdlib.h>
#include <ctype.h>
#include "screenlog.h"

#define QSIZE 256

typedef struct { int group, id, code, p1, p2; } Ev;

static Ev queue[QSIZE];
static int qhead = 0, qcount = 0;
static int running = 1;
static int readerStarted = 0;
static pthread_mutex_t qlock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t qcond = PTHREAD_COND_INITIALIZER;
static jclass eventClass = NULL;
static jmethodID eventCtor = NULL;

static void post(int group, int id, int code, int p1, int p2)
{
    pthread_mutex_lock(&qlock);
    if (qcount < QSIZE) {
        Ev *e = &queue[(qhead + qcount) % QSIZE];
        e->group = group; e->id = id; e->code = code; e->p1 = p1; e->p2 = p2;
        qcount++;
        pthread_cond_signal(&qcond);
    }
    pthread_mutex_unlock(&qlock);
}

typedef struct { const char *word; int group, id; } Key;

static const Key keys[] = {
    { "1", 1, 1 }, { "2", 1, 2 }, { "3", 1, 3 }, { "4", 1, 4 }, { "5", 1, 5 }, { "6", 1, 6 },
    { "7", 1, 7 }, { "8", 1, 8 }, { "9", 1, 9 }, { "*", 1, 10 }, { "0", 1, 11 }, { "#", 1, 12 },
    { "left", 2, 1 }, { "up", 2, 2 }, { "down", 2, 3 }, { "select", 2, 4 }, { "right", 2, 9 },
    { "settings", 4, 1 }, { "messages", 4, 2 }, { "directories", 4, 3 }, { "info", 4, 4 }, { "services", 4, 5 },
    { "speaker", 6, 1 }, { "headset", 6, 2 }, { "mute", 6, 3 }, { "volup", 6, 4 }, { "voldown", 6, 5 },
    { "offhook", 7, 6 }, { "onhook", 7, 7 },
    { "screen", 10, 1 },
    { "applications", 14, 1 },
};

/* Numbered words: prefix followed by a number. */
static const Key numbered[] = { { "soft", 5, 0 }, { "line", 3, 0 }, { "feature", 16, 0 } };

static int lookup(const char *w, int *group, int *id)
{
    for (size_t i = 0; i < sizeof keys / sizeof keys[0]; i++)
        if (strcmp(w, keys[i].word) == 0) { *group = keys[i].group; *id = keys[i].id; return 1; }
    for (size_t i = 0; i < sizeof numbered / sizeof numbered[0]; i++) {
        size_t n = strlen(numbered[i].word);
        if (strncmp(w, numbered[i].word, n) == 0 && w[n] != '\0') {
            char *end;
            long v = strtol(w + n, &end, 10);
            if (*end == '\0' && v > 0 && (numbered[i].group != 5 || v <= 5)) {
                *group = numbered[i].group; *id = (int)v; return 1;
            }
        }
    }
    return 0;
}

/* Handles one input line. */
static void handleLine(char *line)
{
    char *w[6];
    int n = 0;
    for (char *p = line; *p; p++) *p = (char)tolower((unsigned char)*p);
    for (char *tok = strtok(line, " \t\r\n"); tok != NULL && n < 6; tok = strtok(NULL, " \t\r\n")) w[n++] = tok;
    if (n == 0) return;
    if (strcmp(w[0], "raw") == 0) {
        if (n >= 4)
            post(atoi(w[1]), atoi(w[2]), atoi(w[3]), n > 4 ? atoi(w[4]) : 0, n > 5 ? atoi(w[5]) : 0);
        return;
    }
    int edge = 0;   /* 0 press and release, else the one code */
    const char *word = w[0];
    if (n >= 2 && strcmp(w[0], "press") == 0) { edge = 2; word = w[1]; }
    else if (n >= 2 && strcmp(w[0], "release") == 0) { edge = 1; word = w[1]; }
    else if (n >= 2 && strcmp(w[0], "hold") == 0) { edge = 3; word = w[1]; }
    int group, id;
    if (!lookup(word, &group, &id)) {
        screenlog("input: unknown key word '%s'", word);
        return;
    }
    if (edge != 0) {
        post(group, id, edge, 0, 0);
    } else {
        post(group, id, 2, 0, 0);
        post(group, id, 1, 0, 0);
    }
}

static void *reader(void *arg)
{
    char line[256];
    while (fgets(line, sizeof line, stdin) != NULL) handleLine(line);
    return NULL;   /* end of input: getEvent keeps waiting */
}

static void startReader(JNIEnv *env)
{
    pthread_mutex_lock(&qlock);
    if (!readerStarted) {
        pthread_t t;
        readerStarted = 1;
        if (pthread_create(&t, NULL, reader, NULL) == 0) pthread_detach(t);
    }
    pthread_mutex_unlock(&qlock);
}

JNIEXPORT void JNICALL Java_cip_g3_userio_NativeInputManager_initOutput(JNIEnv *env, jclass c)
{
    screenlog_open(env);
}

JNIEXPORT void JNICALL Java_cip_g3_userio_NativeInputManager_initInput(JNIEnv *env, jclass c, jint queueSize)
{
    screenlog_open(env);
    if (eventClass == NULL) {
        jclass cls = (*env)->FindClass(env, "cip/g3/userio/NativeEvent");
        if (cls == NULL) return;
        eventClass = (*env)->NewGlobalRef(env, cls);
        eventCtor = (*env)->GetMethodID(env, eventClass, "<init>", "(IIILjava/lang/Object;II)V");
    }
    pthread_mutex_lock(&qlock);
    running = 1;
    pthread_mutex_unlock(&qlock);
    startReader(env);
}

/* Blocks until a key event is read; returns null only after shutDown. */
JNIEXPORT jobject JNICALL Java_cip_g3_userio_NativeInputManager_getEvent(JNIEnv *env, jclass c)
{
    Ev e;
    if (eventClass == NULL) Java_cip_g3_userio_NativeInputManager_initInput(env, c, QSIZE);
    if (eventCtor == NULL) return NULL;
    pthread_mutex_lock(&qlock);
    while (running && qcount == 0) pthread_cond_wait(&qcond, &qlock);
    if (!running) { pthread_mutex_unlock(&qlock); return NULL; }
    e = queue[qhead];
    qhead = (qhead + 1) % QSIZE;
    qcount--;
    pthread_mutex_unlock(&qlock);
    screenlog("key group %d id %d code %d", e.group, e.id, e.code);
    return (*env)->NewObject(env, eventClass, eventCtor, e.group, e.id, e.code, (jobject)NULL, e.p1, e.p2);
}

JNIEXPORT void JNICALL Java_cip_g3_userio_NativeInputManager_shutDown(JNIEnv *env, jclass c)
{
    pthread_mutex_lock(&qlock);
    running = 0;
    pthread_cond_broadcast(&qcond);
    pthread_mutex_unlock(&qlock);
}

/*
 * Known devices: 3 line lamps, 6 media, 8 ringer/message lamp, 10 display, 14 applications key.
 * The callers pass the lamp of the device second (a line lamp its key position, a media lamp 1
 * speaker, 2 headset, 3 mute) and its mode third (1 off, 2 on, 3 and 7 flashing, as
 * CallItemPresenter.updateLamp and DeviceFeatureController give them), whatever the declaration
 * names them; they are logged so.
 */
JNIEXPORT jboolean JNICALL Java_cip_g3_userio_NativeInputManager_lightLamp(JNIEnv *env, jclass c, jint device, jint lamp,
        jint mode, jint color)
{
    const char *name = device == 3 ? "line" : device == 6 ? "media" : device == 8 ? "ringer/message"
                     : device == 10 ? "display" : device == 14 ? "applications" : "device";
    screenlog("lamp %s (%d) lamp %d mode %d color %d", name, device, lamp, mode, color);
    return JNI_TRUE;
}
