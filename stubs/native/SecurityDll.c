/*
 * Stand-in for the device security library "SecurityDll" (cip.sec.NativeSecurity, 23 calls).
 * It keeps the certificate trust list (CTL) in memory for the life of the process: entries added with
 * addEntityToCtl (1 = SRST, 2 = TFTP server), removed per kind or all with eraseCTL, and the CAPF
 * server the configuration names (setCapf, emptied by clearCapf). No certificate is checked and
 * nothing is signed; a device certificate install through CAPF never starts.
 *   initNativeSecurityApp   4 (the Java side takes 4 as success)
 *   lookupCTL               1 for an empty name; 3 for a listed entry that holds a certificate,
 *                           else 2 (usable, plain port)
 *   getCTLInfo              a cip.sec.CtlInfoObject filled with the kept entries
 *   getAuthInfo             cip.sec.DeviceAuthStateObject("", 1, mode, secret length); mode and
 *                           secret follow setAuthMode / setAuthSecret (a factory reset sets "")
 *   getCapf                 a cip.sec.CapfInfoObject for the CAPF server kept (index 0, valid),
 *                           else null; getCapfStatus 0; getCertHash ""
 *   getCertInfo             1 (not installed) for both slots (0 manufacturing, 1 locally
 *                           significant): this device holds no certificate (startCapf installs none)
 *   everything else         0 (success)
 * Calls that change the state are written to the screen log (<cip.data>/screen.log).
 */
#include <jni.h>
#include <stdlib.h>
#include "screenlog.h"

#define MAX_ENTRIES 32

struct ctl_entry {
    int kind;            /* 1 SRST, 2 TFTP */
    char name[256];
    char ip[64];
    char dns[256];
    int has_cert;
};

static struct ctl_entry entries[MAX_ENTRIES];
static int entry_count = 0;
static int secure_mode = 0;
static int auth_mode = 1;
static int secret_length = 0;
static char capf_ip[256] = "";
static int capf_port = 0;
static pthread_mutex_t ctl_lock = PTHREAD_MUTEX_INITIALIZER;

static void copy_string(JNIEnv *env, jstring s, char *buf, size_t len)
{
    buf[0] = '\0';
    if (s == NULL) return;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(buf, len, "%s", c);
    (*env)->ReleaseStringUTFChars(env, s, c);
}

static void remove_kind(int kind)
{
    int j = 0;
    for (int i = 0; i < entry_count; i++)
        if (kind != 0 && entries[i].kind != kind) entries[j++] = entries[i];
    entry_count = j;
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_initNativeSecurityApp(JNIEnv *env, jclass cls)
{
    screenlog_open(env);
    screenlog("security: init");
    return 4;
}

JNIEXPORT void JNICALL Java_cip_sec_NativeSecurity_disposeNativeSecurityApp(JNIEnv *env, jclass cls)
{
    screenlog("security: dispose");
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_getLastCTLError(JNIEnv *env, jclass cls)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_updateCTL(JNIEnv *env, jclass cls)
{
    screenlog("security: trust list update (%d entries)", entry_count);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_eraseCTL(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&ctl_lock);
    remove_kind(0);
    pthread_mutex_unlock(&ctl_lock);
    screenlog("security: trust list erased");
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_lookupCTL(JNIEnv *env, jclass cls, jstring name, jint type)
{
    char key[256];
    copy_string(env, name, key, sizeof key);
    if (key[0] == '\0') return 1;
    int result = 2;
    pthread_mutex_lock(&ctl_lock);
    for (int i = 0; i < entry_count; i++)
        if ((strcmp(entries[i].name, key) == 0 || strcmp(entries[i].ip, key) == 0
             || strcmp(entries[i].dns, key) == 0) && entries[i].has_cert)
            result = 3;
    pthread_mutex_unlock(&ctl_lock);
    return result;
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_setSecureMode(JNIEnv *env, jclass cls, jint mode)
{
    secure_mode = mode;
    screenlog_open(env);
    screenlog("security: mode %d", (int)mode);
    return 0;
}

JNIEXPORT jobject JNICALL Java_cip_sec_NativeSecurity_getCTLInfo(JNIEnv *env, jclass cls)
{
    jclass c = (*env)->FindClass(env, "cip/sec/CtlInfoObject");
    if (c == NULL) return NULL;
    jmethodID ctor = (*env)->GetMethodID(env, c, "<init>", "()V");
    jmethodID add = (*env)->GetMethodID(env, c, "setCtlItem", "(IIIILjava/lang/String;Ljava/lang/String;)V");
    if (ctor == NULL || add == NULL) return NULL;
    jobject info = (*env)->NewObject(env, c, ctor);
    pthread_mutex_lock(&ctl_lock);
    for (int i = 0; i < entry_count && info != NULL; i++) {
        /* roles as CtlRole shows them: 3 = SRST, 4 = TFTP */
        int role = entries[i].kind == 1 ? 3 : 4;
        jstring ip = (*env)->NewStringUTF(env, entries[i].ip[0] ? entries[i].ip : entries[i].name);
        jstring subject = (*env)->NewStringUTF(env, entries[i].dns[0] ? entries[i].dns : entries[i].name);
        (*env)->CallVoidMethod(env, info, add, (jint)0, (jint)entries[i].kind, (jint)role,
                               (jint)entries[i].has_cert, ip, subject);
        (*env)->DeleteLocalRef(env, ip);
        (*env)->DeleteLocalRef(env, subject);
    }
    pthread_mutex_unlock(&ctl_lock);
    return info;
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_addEntityToCtl(JNIEnv *env, jclass cls, jint kind,
    jstring name, jstring ip, jstring dnsName, jbyteArray cert, jint verify)
{
    char n[256];
    copy_string(env, name, n, sizeof n);
    pthread_mutex_lock(&ctl_lock);
    int i;
    for (i = 0; i < entry_count; i++)
        if (entries[i].kind == kind && strcmp(entries[i].name, n) == 0) break;
    if (i == entry_count && entry_count < MAX_ENTRIES) entry_count++;
    if (i < entry_count) {
        entries[i].kind = kind;
        snprintf(entries[i].name, sizeof entries[i].name, "%s", n);
        copy_string(env, ip, entries[i].ip, sizeof entries[i].ip);
        copy_string(env, dnsName, entries[i].dns, sizeof entries[i].dns);
        entries[i].has_cert = cert != NULL && (*env)->GetArrayLength(env, cert) > 0;
    }
    pthread_mutex_unlock(&ctl_lock);
    screenlog_open(env);
    screenlog("security: trust list add %s %s", kind == 1 ? "srst" : "tftp", n);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_removeSrstEntities(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&ctl_lock);
    remove_kind(1);
    pthread_mutex_unlock(&ctl_lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_removeTftpEntities(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&ctl_lock);
    remove_kind(2);
    pthread_mutex_unlock(&ctl_lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_clearCapf(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&ctl_lock);
    capf_ip[0] = '\0';
    capf_port = 0;
    pthread_mutex_unlock(&ctl_lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_setCapf(JNIEnv *env, jclass cls, jstring ip, jint port)
{
    pthread_mutex_lock(&ctl_lock);
    copy_string(env, ip, capf_ip, sizeof capf_ip);
    capf_port = port;
    pthread_mutex_unlock(&ctl_lock);
    screenlog_open(env);
    screenlog("security: capf %s:%d", capf_ip, (int)port);
    return 0;
}

JNIEXPORT jobject JNICALL Java_cip_sec_NativeSecurity_getCapf(JNIEnv *env, jclass cls, jint index)
{
    char ip[256];
    pthread_mutex_lock(&ctl_lock);
    snprintf(ip, sizeof ip, "%s", capf_ip);
    int port = capf_port;
    pthread_mutex_unlock(&ctl_lock);
    if (index != 0 || ip[0] == '\0') return NULL;
    jclass c = (*env)->FindClass(env, "cip/sec/CapfInfoObject");
    if (c == NULL) return NULL;
    jmethodID ctor = (*env)->GetMethodID(env, c, "<init>", "()V");
    jmethodID set = (*env)->GetMethodID(env, c, "setValue", "(Ljava/lang/String;Ljava/lang/String;III)V");
    if (ctor == NULL || set == NULL) return NULL;
    jobject info = (*env)->NewObject(env, c, ctor);
    jstring s = (*env)->NewStringUTF(env, ip);
    if (info != NULL) (*env)->CallVoidMethod(env, info, set, s, s, (jint)port, (jint)0, (jint)1);
    (*env)->DeleteLocalRef(env, s);
    return info;
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_startCapf(JNIEnv *env, jclass cls, jint mode,
    jstring serial, jint operation)
{
    char code[64];
    copy_string(env, serial, code, sizeof code);
    screenlog_open(env);
    screenlog("security: capf start mode %d code %s operation %d", (int)mode, code, (int)operation);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_cancelCapf(JNIEnv *env, jclass cls)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_getCapfStatus(JNIEnv *env, jclass cls)
{
    return 0;
}

JNIEXPORT jstring JNICALL Java_cip_sec_NativeSecurity_getCertHash(JNIEnv *env, jclass cls, jint which)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_getCertInfo(JNIEnv *env, jclass cls, jint mfr)
{
    return 1;
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_secureFileOp(JNIEnv *env, jclass cls, jint op,
    jstring name, jstring local)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_setAuthMode(JNIEnv *env, jclass cls, jint mode)
{
    auth_mode = mode;
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_setAuthSecret(JNIEnv *env, jclass cls, jstring secret)
{
    secret_length = secret == NULL ? 0 : (*env)->GetStringUTFLength(env, secret);
    screenlog_open(env);
    screenlog("security: secret set (%d)", secret_length);
    return 0;
}

JNIEXPORT jobject JNICALL Java_cip_sec_NativeSecurity_getAuthInfo(JNIEnv *env, jclass cls)
{
    jclass c = (*env)->FindClass(env, "cip/sec/DeviceAuthStateObject");
    if (c == NULL) return NULL;
    jmethodID ctor = (*env)->GetMethodID(env, c, "<init>", "(Ljava/lang/String;III)V");
    if (ctor == NULL) return NULL;
    jstring id = (*env)->NewStringUTF(env, "");
    return (*env)->NewObject(env, c, ctor, id, (jint)1, (jint)auth_mode, (jint)secret_length);
}
