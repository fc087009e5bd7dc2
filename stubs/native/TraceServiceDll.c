/*
 * Stand-in for the device library "TraceServiceDll" (cip.logger.NativeTraceManager): the remote trace
 * control. No remote tool connects here: init(1) starts the service, handleIPCConnections blocks (the
 * IPC server loop) until init(0) shuts the service down, traceMessage prints its text on stdout while
 * logging is enabled, setLoggingEnabled switches that.
 */
#include <jni.h>
#include <stdio.h>
#include <pthread.h>

static pthread_mutex_t ipc_lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t ipc_stopped = PTHREAD_COND_INITIALIZER;
static int ipc_running = 0;
static volatile int logging_enabled = 1;

JNIEXPORT void JNICALL Java_cip_logger_NativeTraceManager_init(JNIEnv *env, jclass cls, jint state)
{
    pthread_mutex_lock(&ipc_lock);
    ipc_running = (state != 0);
    if (!ipc_running) pthread_cond_broadcast(&ipc_stopped);
    pthread_mutex_unlock(&ipc_lock);
}

JNIEXPORT void JNICALL Java_cip_logger_NativeTraceManager_handleIPCConnections(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&ipc_lock);
    while (ipc_running) pthread_cond_wait(&ipc_stopped, &ipc_lock);
    pthread_mutex_unlock(&ipc_lock);
}

JNIEXPORT jint JNICALL Java_cip_logger_NativeTraceManager_traceMessage(JNIEnv *env, jclass cls, jint id, jstring message, jboolean flag)
{
    if (!logging_enabled || message == NULL) return 0;
    const char *s = (*env)->GetStringUTFChars(env, message, NULL);
    if (s == NULL) return -1;
    printf("TraceService[%d]: %s\n", (int)id, s);
    if (flag) fflush(stdout);
    (*env)->ReleaseStringUTFChars(env, message, s);
    return 0;
}

JNIEXPORT void JNICALL Java_cip_logger_NativeTraceManager_setLoggingEnabled(JNIEnv *env, jclass cls, jboolean enabled)
{
    logging_enabled = enabled ? 1 : 0;
}
