/*
 * Stand-in for the device launcher library "NativeHelper" (cip.sys.NativeRestartHelper).
 * Each call is reported on the console (stderr, which the program does not redirect at that point).
 * What the launcher does for each call is done with the process exit code, so a launcher script
 * can act on it:
 *   onStartupComplete   reported only; the program runs on
 *   onStartupError      exit code 1 (do not start again)
 *   onShutdownComplete  exit code 0
 *   onRestart           exit code 3 (the launcher starts the program again)
 * The exit goes through java.lang.System.exit, so the JVM shuts down in order.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

#define EXIT_RESTART 3

static void report(const char *call)
{
    fprintf(stderr, "NativeHelper: %s\n", call);
    fflush(stderr);
}

static void leave(JNIEnv *env, int code)
{
    fflush(stdout);
    fflush(stderr);
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    if (sys != NULL) {
        jmethodID ex = (*env)->GetStaticMethodID(env, sys, "exit", "(I)V");
        if (ex != NULL) {
            (*env)->CallStaticVoidMethod(env, sys, ex, (jint)code);
        }
    }
    exit(code);
}

JNIEXPORT void JNICALL Java_cip_sys_NativeRestartHelper_onStartupComplete(JNIEnv *env, jclass cls)
{
    report("onStartupComplete: system loaded (state 3)");
}

JNIEXPORT void JNICALL Java_cip_sys_NativeRestartHelper_onStartupError(JNIEnv *env, jclass cls)
{
    report("onStartupError: startup failed, exit 1");
    leave(env, 1);
}

JNIEXPORT void JNICALL Java_cip_sys_NativeRestartHelper_onShutdownComplete(JNIEnv *env, jclass cls)
{
    report("onShutdownComplete: exit 0");
    leave(env, 0);
}

JNIEXPORT void JNICALL Java_cip_sys_NativeRestartHelper_onRestart(JNIEnv *env, jclass cls)
{
    report("onRestart: exit 3 (restart)");
    leave(env, EXIT_RESTART);
}
