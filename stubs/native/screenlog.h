/*
 * Stand-in helper shared by the R2D (renderer) and NativeIO (keys and lamps) stand-ins: the screen log.
 * Each line goes to <cip.data>/screen.log (system property cip.data, default "data" in the working
 * directory) and also to stdout when the system property cip.screen.console is "true".
 */
#ifndef SCREENLOG_H
#define SCREENLOG_H

#include <jni.h>
#include <stdio.h>
#include <stdarg.h>
#include <string.h>
#include <fcntl.h>
#include <unistd.h>
#include <sys/stat.h>
#include <pthread.h>

static int screenlog_fd = -2;
static int screenlog_console = 0;
static pthread_mutex_t screenlog_lock = PTHREAD_MUTEX_INITIALIZER;

/* System.getProperty(name, def) into buf. */
static void screenlog_property(JNIEnv *env, const char *name, const char *def, char *buf, size_t len)
{
    snprintf(buf, len, "%s", def);
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    if (sys == NULL) { (*env)->ExceptionClear(env); return; }
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring key = (*env)->NewStringUTF(env, name);
    jstring val = (jstring)(*env)->CallStaticObjectMethod(env, sys, get, key);
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); val = NULL; }
    if (val != NULL) {
        const char *s = (*env)->GetStringUTFChars(env, val, NULL);
        snprintf(buf, len, "%s", s);
        (*env)->ReleaseStringUTFChars(env, val, s);
    }
}

/* Opens the log once; later calls do nothing. */
static void screenlog_open(JNIEnv *env)
{
    pthread_mutex_lock(&screenlog_lock);
    if (screenlog_fd == -2) {
        char dir[1024], console[16], path[1100];
        screenlog_property(env, "cip.data", "data", dir, sizeof dir);
        screenlog_property(env, "cip.screen.console", "false", console, sizeof console);
        screenlog_console = strcmp(console, "true") == 0;
        mkdir(dir, 0755);
        snprintf(path, sizeof path, "%s/screen.log", dir);
        screenlog_fd = open(path, O_WRONLY | O_CREAT | O_APPEND, 0644);
    }
    pthread_mutex_unlock(&screenlog_lock);
}

static void screenlog(const char *fmt, ...)
{
    char line[2048];
    va_list ap;
    va_start(ap, fmt);
    int n = vsnprintf(line, sizeof line - 1, fmt, ap);
    va_end(ap);
    if (n < 0) return;
    if (n > (int)sizeof line - 2) n = sizeof line - 2;
    line[n++] = '\n';
    pthread_mutex_lock(&screenlog_lock);
    if (screenlog_fd >= 0 && write(screenlog_fd, line, n) < 0) { /* nothing to do */ }
    if (screenlog_console) { fwrite(line, 1, n, stdout); fflush(stdout); }
    pthread_mutex_unlock(&screenlog_lock);
}

#endif
