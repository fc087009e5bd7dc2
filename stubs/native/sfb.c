/*
 * Stand-in for the host notification library "sfb" (call.notify.NativePopupNotification and
 * call.notify.NativeTranslationKeyNotification). There is no host to show a popup: each incoming
 * call, each end of call and each keypad letter table is written as one line to the screen log
 * (see screenlog.h: <cip.data>/screen.log, and stdout when cip.screen.console is "true").
 */
#include <jni.h>
#include "screenlog.h"

/* Copies a Java string into buf ("" for null). */
static void sfb_string(JNIEnv *env, jstring s, char *buf, size_t len)
{
    buf[0] = '\0';
    if (s == NULL) return;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    if (c == NULL) return;
    snprintf(buf, len, "%s", c);
    (*env)->ReleaseStringUTFChars(env, s, c);
}

JNIEXPORT void JNICALL Java_call_notify_NativePopupNotification_notifyIncomingCall
  (JNIEnv *env, jclass cls, jint callId, jstring name, jstring number)
{
    char n[256], num[256];
    screenlog_open(env);
    sfb_string(env, name, n, sizeof n);
    sfb_string(env, number, num, sizeof num);
    screenlog("[sfb] incoming call %d from \"%s\" <%s>", (int)callId, n, num);
}

JNIEXPORT void JNICALL Java_call_notify_NativePopupNotification_notifyEndCall
  (JNIEnv *env, jclass cls, jint callId)
{
    screenlog_open(env);
    screenlog("[sfb] end of call %d", (int)callId);
}

JNIEXPORT void JNICALL Java_call_notify_NativeTranslationKeyNotification_sendTranslationKeys
  (JNIEnv *env, jclass cls, jobjectArray keys, jobjectArray values)
{
    char k[256], v[256];
    jsize nk = keys == NULL ? 0 : (*env)->GetArrayLength(env, keys);
    jsize nv = values == NULL ? 0 : (*env)->GetArrayLength(env, values);
    screenlog_open(env);
    screenlog("[sfb] keypad letter table, %d keys", (int)nk);
    for (jsize i = 0; i < nk; i++) {
        jstring ks = (jstring)(*env)->GetObjectArrayElement(env, keys, i);
        jstring vs = i < nv ? (jstring)(*env)->GetObjectArrayElement(env, values, i) : NULL;
        sfb_string(env, ks, k, sizeof k);
        sfb_string(env, vs, v, sizeof v);
        screenlog("[sfb]   %s = %s", k, v);
        if (ks != NULL) (*env)->DeleteLocalRef(env, ks);
        if (vs != NULL) (*env)->DeleteLocalRef(env, vs);
    }
}
