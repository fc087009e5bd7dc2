/*
 * Stand-in for the device library "TraceServer" (cip.trace.JavaTracer): the device's flat file trace.
 * Every FileTrace call appends its text, one line per call, to <cip.data>/trace.log (system property
 * cip.data, default "data" in the working directory; the folder is made when missing). The level mask
 * is not used to filter: every call is written.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <errno.h>
#include <sys/stat.h>
#include <pthread.h>

static FILE *trace_file = NULL;
static pthread_mutex_t trace_lock = PTHREAD_MUTEX_INITIALIZER;

/* System.getProperty("cip.data"), or "data" when it is not set. */
static void data_folder(JNIEnv *env, char *buf, size_t len)
{
    snprintf(buf, len, "%s", "data");
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    if (sys == NULL) { (*env)->ExceptionClear(env); return; }
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    if (get == NULL) { (*env)->ExceptionClear(env); return; }
    jstring key = (*env)->NewStringUTF(env, "cip.data");
    jstring val = (jstring)(*env)->CallStaticObjectMethod(env, sys, get, key);
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); return; }
    if (val != NULL) {
        const char *s = (*env)->GetStringUTFChars(env, val, NULL);
        if (s != NULL && s[0] != '\0') snprintf(buf, len, "%s", s);
        if (s != NULL) (*env)->ReleaseStringUTFChars(env, val, s);
    }
}

/* mkdir -p */
static void make_dirs(char *path)
{
    for (char *p = path + 1; *p; p++) {
        if (*p == '/') { *p = '\0'; mkdir(path, 0755); *p = '/'; }
    }
    mkdir(path, 0755);
}

/* Opens the trace file on first use; the lock is held. */
static FILE *open_trace(JNIEnv *env)
{
    if (trace_file == NULL) {
        char dir[4096], path[4200];
        data_folder(env, dir, sizeof dir);
        make_dirs(dir);
        snprintf(path, sizeof path, "%s/trace.log", dir);
        trace_file = fopen(path, "a");
        if (trace_file == NULL) fprintf(stderr, "TraceServer: cannot open %s: %s\n", path, strerror(errno));
    }
    return trace_file;
}

JNIEXPORT jint JNICALL Java_cip_trace_JavaTracer_FileTrace(JNIEnv *env, jclass cls, jint level, jstring msg, jboolean flush)
{
    if (msg == NULL) return -1;
    const char *s = (*env)->GetStringUTFChars(env, msg, NULL);
    if (s == NULL) return -1;
    int rc = -1;
    pthread_mutex_lock(&trace_lock);
    FILE *f = open_trace(env);
    if (f != NULL) {
        size_t n = strlen(s);
        fputs(s, f);
        if (n == 0 || s[n - 1] != '\n') fputc('\n', f);
        if (flush) fflush(f);
        rc = 0;
    }
    pthread_mutex_unlock(&trace_lock);
    (*env)->ReleaseStringUTFChars(env, msg, s);
    return rc;
}

JNIEXPORT jint JNICALL Java_cip_trace_JavaTracer_FlushFileTrace(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&trace_lock);
    if (trace_file != NULL) fflush(trace_file);
    pthread_mutex_unlock(&trace_lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_trace_JavaTracer_UninitializeFileTrace(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&trace_lock);
    if (trace_file != NULL) {
        fclose(trace_file);
        trace_file = NULL;
    }
    pthread_mutex_unlock(&trace_lock);
    return 0;
}
