/*
 * Stand-in for the key expansion module (sidecar) part of the device library "NativeIO": the 22 native
 * calls of cip.sidecar.NativeSideCarManager, which has no System.loadLibrary of its own. They are
 * compiled into libNativeIO.so (stubs/build.sh: stubs/native/NativeIO/ *.c join NativeIO.c), which the
 * InputManager loads before the Sidecar module starts.
 *
 * Modules: init() reports a module online (callback 1, index 0/1, model) for each configured module
 * (a non-empty .SBN file or a model index; module 1 when init names none, as auto-adapting without the
 * font feature does), and the e-hook adapter (index 2, "EHOOK") when its flag is set. Model: index 20/21/22 gives 7914/7915/7916, else the environment variable
 * CIP_SIDECAR_MODEL, else "7914". requestUDI(m) answers callbacks 9-13 and requestLoadName(m)
 * callback 5 (the .SBN name without ".SBN"). shutDown() reports the online modules offline (2).
 * waitForCallback() blocks until one of these events or cancelWaitForCallback().
 * Everything the phone draws on a module (text, icons/lamps, pages, contrast, brightness, audio
 * status, power save) is written to the screen log (see screenlog.h) as "sidecar: ..." lines.
 * Keys typed on a module come through the NativeIO stand-in's own words: the module's line keys
 * are line keys ("lineN", N after the phone's own lines), its page keys feature keys ("featureN").
 */
#include <jni.h>
#include <stdlib.h>
#include "../screenlog.h"

#define SC_QSIZE 64

typedef struct { int code, id; char msg[64]; } ScEvent;

static ScEvent scQueue[SC_QSIZE];
static int scHead = 0, scCount = 0, scCancelled = 0;
static int scOnline[3];
static char scModel[2][16];
static char scLoad[2][64];
static pthread_mutex_t scLock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t scCond = PTHREAD_COND_INITIALIZER;
static jclass scCallbackClass = NULL;
static jmethodID scCallbackCtor = NULL;

static void scPost(int code, int id, const char *msg)
{
    pthread_mutex_lock(&scLock);
    if (scCount < SC_QSIZE) {
        ScEvent *e = &scQueue[(scHead + scCount) % SC_QSIZE];
        e->code = code; e->id = id;
        snprintf(e->msg, sizeof e->msg, "%s", msg);
        scCount++;
        pthread_cond_broadcast(&scCond);
    }
    pthread_mutex_unlock(&scLock);
}

static void scString(JNIEnv *env, jstring s, char *buf, size_t len)
{
    buf[0] = '\0';
    if (s != NULL) {
        const char *c = (*env)->GetStringUTFChars(env, s, NULL);
        snprintf(buf, len, "%s", c);
        (*env)->ReleaseStringUTFChars(env, s, c);
    }
}

static const char *scModelName(int index)
{
    const char *env;
    switch (index) {
    case 20: return "7914";
    case 21: return "7915";
    case 22: return "7916";
    }
    env = getenv("CIP_SIDECAR_MODEL");
    return env != NULL && env[0] != '\0' ? env : "7914";
}

JNIEXPORT void JNICALL Java_cip_sidecar_NativeSideCarManager_init(JNIEnv *env, jclass cls,
    jint model1, jint model2, jint lines1, jint lines2, jstring file1, jstring file2,
    jint maxKeys, jint legacy, jint ehook)
{
    jint models[2] = { model1, model2 };
    jstring files[2] = { file1, file2 };
    int attached[2];
    for (int m = 0; m < 2; m++) {
        char *dot;
        scString(env, files[m], scLoad[m], sizeof scLoad[m]);
        if ((dot = strstr(scLoad[m], ".SBN")) != NULL) *dot = '\0';
        attached[m] = scLoad[m][0] != '\0' || models[m] != 0;
    }
    /* Auto-adapting without file names: init runs only when a module is configured, so one is attached. */
    if (!attached[0] && !attached[1] && !ehook) attached[0] = 1;
    for (int m = 0; m < 2; m++) {
        if (attached[m]) {
            snprintf(scModel[m], sizeof scModel[m], "%s", scModelName(models[m]));
            scOnline[m] = 1;
            screenlog_open(env);
            screenlog("sidecar: module %d online model %s load %s", m + 1, scModel[m], scLoad[m]);
            scPost(1, m, scModel[m]);
        }
    }
    if (ehook) {
        scOnline[2] = 1;
        scPost(1, 2, "EHOOK");
    }
}

JNIEXPORT void JNICALL Java_cip_sidecar_NativeSideCarManager_shutDown(JNIEnv *env, jclass cls)
{
    for (int m = 0; m < 3; m++) {
        if (scOnline[m]) {
            scOnline[m] = 0;
            screenlog_open(env);
            screenlog("sidecar: module %d offline", m + 1);
            scPost(2, m, "");
        }
    }
}

JNIEXPORT void JNICALL Java_cip_sidecar_NativeSideCarManager_reset(JNIEnv *env, jclass cls)
{
    screenlog_open(env);
    screenlog("sidecar: reset");
}

JNIEXPORT jboolean JNICALL Java_cip_sidecar_NativeSideCarManager_hilightText(JNIEnv *env, jclass cls, jint line)
{
    screenlog_open(env);
    screenlog("sidecar: highlight line %d", line);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_cip_sidecar_NativeSideCarManager_setText(JNIEnv *env, jclass cls,
    jint line, jbyteArray text, jint flags)
{
    char buf[256] = "";
    if (text != NULL) {
        jsize n = (*env)->GetArrayLength(env, text);
        if (n > (jsize)sizeof buf - 1) n = sizeof buf - 1;
        (*env)->GetByteArrayRegion(env, text, 0, n, (jbyte *)buf);
        buf[n] = '\0';
    }
    screenlog_open(env);
    screenlog("sidecar: text line %d \"%s\" flags %d", line, buf, flags);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_cip_sidecar_NativeSideCarManager_setTextString(JNIEnv *env, jclass cls,
    jint line, jstring text, jint flags)
{
    char buf[256];
    scString(env, text, buf, sizeof buf);
    screenlog_open(env);
    screenlog("sidecar: text line %d \"%s\" flags %d", line, buf, flags);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_cip_sidecar_NativeSideCarManager_setIcon(JNIEnv *env, jclass cls,
    jint line, jint left, jint right, jint blink)
{
    screenlog_open(env);
    screenlog("sidecar: icon line %d left %d right %d blink %d", line, left, right, blink);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_cip_sidecar_NativeSideCarManager_setLamp(JNIEnv *env, jclass cls,
    jint line, jint on, jint rightOn)
{
    screenlog_open(env);
    screenlog("sidecar: lamp line %d %d %d", line, on, rightOn);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_cip_sidecar_NativeSideCarManager_drawLine(JNIEnv *env, jclass cls, jint line, jint flags)
{
    screenlog_open(env);
    screenlog("sidecar: outline line %d flags %d", line, flags);
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL Java_cip_sidecar_NativeSideCarManager_setContrast(JNIEnv *env, jclass cls,
    jint module, jint mode, jint value)
{
    screenlog_open(env);
    screenlog("sidecar: module %d contrast mode %d value %d", module, mode, value);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_sidecar_NativeSideCarManager_getStatistic(JNIEnv *env, jclass cls, jint module, jint item)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_sidecar_NativeSideCarManager_requestLoadName(JNIEnv *env, jclass cls, jint module)
{
    if (module < 1 || module > 2 || !scOnline[module - 1]) return -1;
    scPost(5, module, scLoad[module - 1]);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_sidecar_NativeSideCarManager_setAudioStatus(JNIEnv *env, jclass cls, jint line, jint bits)
{
    screenlog_open(env);
    screenlog("sidecar: audio status line %d bits %d", line, bits);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_sidecar_NativeSideCarManager_setLCDColor(JNIEnv *env, jclass cls,
    jint active, jint inactive, jint text)
{
    screenlog_open(env);
    screenlog("sidecar: colours %08x %08x %08x", active, inactive, text);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_sidecar_NativeSideCarManager_setBrightness(JNIEnv *env, jclass cls,
    jint module, jint mode, jint value)
{
    screenlog_open(env);
    screenlog("sidecar: module %d brightness mode %d value %d", module, mode, value);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_sidecar_NativeSideCarManager_powerSave(JNIEnv *env, jclass cls, jint mode)
{
    screenlog_open(env);
    screenlog("sidecar: power save %d", mode);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_sidecar_NativeSideCarManager_setPage(JNIEnv *env, jclass cls, jint module, jint page)
{
    screenlog_open(env);
    screenlog("sidecar: module %d page %d", module, page);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_sidecar_NativeSideCarManager_initWaitForCallback(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&scLock);
    scCancelled = 0;
    if (scCallbackClass == NULL) {
        jclass c = (*env)->FindClass(env, "cip/sidecar/SidecarCallback");
        if (c != NULL) {
            scCallbackClass = (*env)->NewGlobalRef(env, c);
            scCallbackCtor = (*env)->GetMethodID(env, c, "<init>", "(IILjava/lang/String;)V");
        }
    }
    pthread_mutex_unlock(&scLock);
    return scCallbackClass != NULL ? 0 : -1;
}

JNIEXPORT jobject JNICALL Java_cip_sidecar_NativeSideCarManager_waitForCallback(JNIEnv *env, jclass cls)
{
    ScEvent e;
    pthread_mutex_lock(&scLock);
    while (scCount == 0 && !scCancelled)
        pthread_cond_wait(&scCond, &scLock);
    if (scCancelled || scCallbackClass == NULL) {
        pthread_mutex_unlock(&scLock);
        return NULL;
    }
    e = scQueue[scHead];
    scHead = (scHead + 1) % SC_QSIZE;
    scCount--;
    pthread_mutex_unlock(&scLock);
    return (*env)->NewObject(env, scCallbackClass, scCallbackCtor, e.code, e.id,
        (*env)->NewStringUTF(env, e.msg));
}

JNIEXPORT jint JNICALL Java_cip_sidecar_NativeSideCarManager_cancelWaitForCallback(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&scLock);
    scCancelled = 1;
    pthread_cond_broadcast(&scCond);
    pthread_mutex_unlock(&scLock);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_sidecar_NativeSideCarManager_setGlyphInfo(JNIEnv *env, jclass cls,
    jobjectArray names, jintArray widths, jintArray heights, jobjectArray glyphs)
{
    screenlog_open(env);
    screenlog("sidecar: glyphs %d", names != NULL ? (*env)->GetArrayLength(env, names) : 0);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_sidecar_NativeSideCarManager_requestUDI(JNIEnv *env, jclass cls, jint module)
{
    char serial[32];
    if (module < 1 || module > 2 || !scOnline[module - 1]) return -1;
    const char *model = scModel[module - 1];
    snprintf(serial, sizeof serial, "SC%s%04d", model, module);
    scPost(9, module, "KEM");
    scPost(10, module, "Key Expansion Module");
    scPost(11, module, model);
    scPost(12, module, "V01");
    scPost(13, module, serial);
    return 0;
}
