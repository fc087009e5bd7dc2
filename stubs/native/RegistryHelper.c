/*
 * Stand-in for the device library "RegistryHelper" (Java side: cip.props.Win32Registry), the
 * persistent store of the property manager. The device keeps it in the OS registry; this host
 * version keeps it in files so that a persisted property survives a restart:
 *   <data>/registry/            the root key (open(null))
 *   <data>/registry/<key>/      a sub key (one per persisted property, named by the property)
 *   <data>/registry/<key>/<val> a value: 'N' + decimal number, 'S' + string, or 'B' + bytes
 * <data> is the Java system property cip.data, "data" (in the working directory) when unset.
 */
#include <jni.h>
#include <dirent.h>
#include <errno.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>

#define MAX_HANDLES 256

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static char *handles[MAX_HANDLES];   /* key folder per open handle; slot 0 unused */
static char root[4096];

static void make_dirs(const char *path)
{
    char buf[4096];
    snprintf(buf, sizeof buf, "%s", path);
    for (char *p = buf + 1; *p; p++) {
        if (*p == '/') {
            *p = 0;
            mkdir(buf, 0777);
            *p = '/';
        }
    }
    mkdir(buf, 0777);
}

/* The root folder, from System.getProperty("cip.data", "data"). */
static const char *root_dir(JNIEnv *env)
{
    if (!root[0]) {
        jclass sys = (*env)->FindClass(env, "java/lang/System");
        jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
        jstring dir = (jstring)(*env)->CallStaticObjectMethod(env, sys, get,
            (*env)->NewStringUTF(env, "cip.data"), (*env)->NewStringUTF(env, "data"));
        const char *d = (*env)->GetStringUTFChars(env, dir, NULL);
        snprintf(root, sizeof root, "%s/registry", d);
        (*env)->ReleaseStringUTFChars(env, dir, d);
    }
    return root;
}

static const char *key_dir(jint handle)
{
    return (handle > 0 && handle < MAX_HANDLES) ? handles[handle] : NULL;
}

/* Path of a value or sub key of an open key; 0 if the handle or name is unusable. */
static int child_path(JNIEnv *env, jint handle, jstring name, char *out, size_t size)
{
    const char *dir = key_dir(handle);
    if (!dir || !name)
        return 0;
    const char *n = (*env)->GetStringUTFChars(env, name, NULL);
    int ok = strchr(n, '/') == NULL && strcmp(n, ".") && strcmp(n, "..");
    snprintf(out, size, "%s/%s", dir, n);
    (*env)->ReleaseStringUTFChars(env, name, n);
    return ok;
}

/* Writes one value file: its type tag followed by the data. */
static void write_value(JNIEnv *env, jint handle, jstring name, char tag, const void *data, size_t len)
{
    char path[4096];
    if (!child_path(env, handle, name, path, sizeof path))
        return;
    FILE *f = fopen(path, "wb");
    if (!f)
        return;
    fputc(tag, f);
    fwrite(data, 1, len, f);
    fclose(f);
}

/* Reads one value file; returns malloc'd data after the tag (len set), or NULL if absent or of another type. */
static char *read_value(JNIEnv *env, jint handle, jstring name, char tag, size_t *len)
{
    char path[4096];
    if (!child_path(env, handle, name, path, sizeof path))
        return NULL;
    FILE *f = fopen(path, "rb");
    if (!f)
        return NULL;
    fseek(f, 0, SEEK_END);
    long size = ftell(f);
    fseek(f, 0, SEEK_SET);
    char *buf = malloc(size + 1);
    size_t got = fread(buf, 1, size, f);
    fclose(f);
    if (got < 1 || buf[0] != tag) {
        free(buf);
        return NULL;
    }
    memmove(buf, buf + 1, got - 1);
    buf[got - 1] = 0;
    *len = got - 1;
    return buf;
}

static void remove_tree(const char *path)
{
    DIR *d = opendir(path);
    if (d) {
        struct dirent *e;
        char sub[4096];
        while ((e = readdir(d)) != NULL) {
            if (!strcmp(e->d_name, ".") || !strcmp(e->d_name, ".."))
                continue;
            snprintf(sub, sizeof sub, "%s/%s", path, e->d_name);
            remove_tree(sub);
        }
        closedir(d);
        rmdir(path);
    } else {
        unlink(path);
    }
}

static int is_key(const struct dirent *e)
{
    return e->d_name[0] != '.' && (e->d_type == DT_DIR || e->d_type == DT_UNKNOWN);
}

/* Sub keys of a key in name order; returns the count, list freed by the caller. */
static int list_keys(const char *dir, struct dirent ***list)
{
    int n = scandir(dir, list, is_key, alphasort);
    return n < 0 ? 0 : n;
}

static void free_list(struct dirent **list, int n)
{
    for (int i = 0; i < n; i++)
        free(list[i]);
    free(list);
}

JNIEXPORT jint JNICALL Java_cip_props_Win32Registry_open(JNIEnv *env, jclass cls, jstring keyPath)
{
    char path[4096];
    const char *r = root_dir(env);
    if (keyPath) {
        const char *k = (*env)->GetStringUTFChars(env, keyPath, NULL);
        int ok = strchr(k, '/') == NULL && strcmp(k, ".") && strcmp(k, "..") && k[0];
        snprintf(path, sizeof path, "%s/%s", r, k);
        (*env)->ReleaseStringUTFChars(env, keyPath, k);
        if (!ok)
            return 0;
    } else {
        snprintf(path, sizeof path, "%s", r);
    }
    make_dirs(path);
    pthread_mutex_lock(&lock);
    jint h = 0;
    for (int i = 1; i < MAX_HANDLES; i++) {
        if (!handles[i]) {
            handles[i] = strdup(path);
            h = i;
            break;
        }
    }
    pthread_mutex_unlock(&lock);
    return h;
}

JNIEXPORT void JNICALL Java_cip_props_Win32Registry_close(JNIEnv *env, jclass cls, jint handle)
{
    pthread_mutex_lock(&lock);
    if (handle > 0 && handle < MAX_HANDLES) {
        free(handles[handle]);
        handles[handle] = NULL;
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_cip_props_Win32Registry_writeNumber(JNIEnv *env, jclass cls, jint handle, jstring subKey, jlong value)
{
    char text[32];
    int len = snprintf(text, sizeof text, "%lld", (long long)value);
    write_value(env, handle, subKey, 'N', text, len);
}

JNIEXPORT void JNICALL Java_cip_props_Win32Registry_writeString(JNIEnv *env, jclass cls, jint handle, jstring subKey, jstring value)
{
    if (!value)
        return;
    const char *s = (*env)->GetStringUTFChars(env, value, NULL);
    write_value(env, handle, subKey, 'S', s, strlen(s));
    (*env)->ReleaseStringUTFChars(env, value, s);
}

JNIEXPORT void JNICALL Java_cip_props_Win32Registry_writeBinary(JNIEnv *env, jclass cls, jint handle, jstring subKey, jbyteArray value)
{
    if (!value)
        return;
    jsize len = (*env)->GetArrayLength(env, value);
    jbyte *b = (*env)->GetByteArrayElements(env, value, NULL);
    write_value(env, handle, subKey, 'B', b, len);
    (*env)->ReleaseByteArrayElements(env, value, b, JNI_ABORT);
}

JNIEXPORT jlong JNICALL Java_cip_props_Win32Registry_readNumber(JNIEnv *env, jclass cls, jint handle, jstring subKey)
{
    size_t len;
    char *v = read_value(env, handle, subKey, 'N', &len);
    if (!v)
        return 0;
    jlong n = strtoll(v, NULL, 10);
    free(v);
    return n;
}

JNIEXPORT jstring JNICALL Java_cip_props_Win32Registry_readString(JNIEnv *env, jclass cls, jint handle, jstring subKey)
{
    size_t len;
    char *v = read_value(env, handle, subKey, 'S', &len);
    if (!v)
        return NULL;
    jstring s = (*env)->NewStringUTF(env, v);
    free(v);
    return s;
}

JNIEXPORT jbyteArray JNICALL Java_cip_props_Win32Registry_readBinary(JNIEnv *env, jclass cls, jint handle, jstring subKey)
{
    size_t len;
    char *v = read_value(env, handle, subKey, 'B', &len);
    if (!v)
        return NULL;
    jbyteArray a = (*env)->NewByteArray(env, (jsize)len);
    (*env)->SetByteArrayRegion(env, a, 0, (jsize)len, (const jbyte *)v);
    free(v);
    return a;
}

JNIEXPORT void JNICALL Java_cip_props_Win32Registry_deleteValue(JNIEnv *env, jclass cls, jint handle, jstring subKey)
{
    char path[4096];
    if (child_path(env, handle, subKey, path, sizeof path))
        unlink(path);
}

JNIEXPORT void JNICALL Java_cip_props_Win32Registry_deleteKey(JNIEnv *env, jclass cls, jint handle, jstring key)
{
    char path[4096], gone[4100];
    if (child_path(env, handle, key, path, sizeof path)) {
        /* the key goes at once, as in the device's registry: renamed to .<key>, then its values
           removed, so a process that ends meanwhile leaves no half key (a hidden one is not listed) */
        const char *slash = strrchr(path, '/');
        snprintf(gone, sizeof gone, "%.*s/.%s", (int)(slash - path), path, slash + 1);
        remove_tree(gone);
        rename(path, gone);
        remove_tree(gone);
    }
}

JNIEXPORT jint JNICALL Java_cip_props_Win32Registry_getNumberOfSubKeys(JNIEnv *env, jclass cls, jint handle)
{
    const char *dir = key_dir(handle);
    if (!dir)
        return 0;
    struct dirent **list;
    int n = list_keys(dir, &list);
    if (n)
        free_list(list, n);
    return n;
}

JNIEXPORT jstring JNICALL Java_cip_props_Win32Registry_getSubKeyName(JNIEnv *env, jclass cls, jint handle, jint keyNumber)
{
    const char *dir = key_dir(handle);
    if (!dir)
        return NULL;
    struct dirent **list;
    int n = list_keys(dir, &list);
    jstring name = (keyNumber >= 0 && keyNumber < n) ? (*env)->NewStringUTF(env, list[keyNumber]->d_name) : NULL;
    if (n)
        free_list(list, n);
    return name;
}
