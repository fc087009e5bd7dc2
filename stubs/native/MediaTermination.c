/*
 * Stand-in for the device media library "MediaTermination" (cip.mmgr.MediaTermination, 60 calls): the DSP
 * that plays tones, DTMF and the ringer, sets volume and audio paths, and sends and receives RTP.
 * No sound is made and no packet is sent: each tone, DTMF digit, ringer start/stop/done, volume change,
 * mute, audio path and RTP stream open/close is written to the screen log (<cip.data>/screen.log, see
 * screenlog.h) as a line starting with "media: ".
 *   start                  0 (success)
 *   capabilities           G.711 mu-law, G.711 A-law, G.729 (call-control payload codes 4, 2, 11)
 *   volume                 8 steps on every path, default 4
 *   startRinger            ringerNum is the ring (0, 1 built-in, 2 the custom file); a ring completes
 *                          after its duration in ms (DEFAULT_RING_MS when it is under MIN_RING_MS: callers
 *                          put small ring-pattern codes such as 0 or 2 there):
 *                          waitForCompletedRing blocks until then and returns a cip.mmgr.RingerDone
 *                          (event 1); stopRinger ends the ring without an event;
 *                          cancelWaitForCompletedRing releases the waiter with null
 *   RTP streams            get ids; ingress opens answer { 0, local port }; getPegs(n) tells the n-th
 *                          open stream's addresses, codec and start time (cip.mmgr.NativePegs ids);
 *                          no packets move, so every counter is 0
 *   everything else        0
 */
#include <jni.h>
#include <stdlib.h>
#include <time.h>
#include "screenlog.h"

#define MAX_STREAMS 8
#define VOLUME_STEPS 8
#define DEFAULT_RING_MS 4000
#define MIN_RING_MS 100
#define LOCAL_PORT_BASE 20480
/* cip.mmgr.NativePegs ids */
#define PEG_TX_CODEC 27
#define PEG_RX_CODEC 28
#define PEG_REMOTE_IP 29
#define PEG_REMOTE_PORT 30
#define PEG_LOCAL_PORT 32
#define PEG_START_TIME 35
#define PEG_START_TIME_MS 36
#define PEG_CHANNEL_STATE 43
#define PEG_COUNT 74

/* { call-control payload code, largest frames per packet } */
static const int codecs[][2] = { { 4, 40 }, { 2, 40 }, { 11, 6 } };

static int stream_counter = 0;
static int last_egress = -1;
static int streams_open = 0;

static pthread_mutex_t ring_lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t ring_cond = PTHREAD_COND_INITIALIZER;
static int ring_active = 0;
static int ring_cancelled = 0;
static int ring_number = 0;
static long long ring_deadline = 0;

static long long now_ms(void)
{
    struct timespec ts;
    clock_gettime(CLOCK_REALTIME, &ts);
    return (long long)ts.tv_sec * 1000 + ts.tv_nsec / 1000000;
}

/* Open streams by slot, as getPegs reports them: a receive (egress) or transmit (ingress) stream. */
typedef struct { int open, transmit, remote_ip, remote_port, local_port, codec; long long start_ms; } Stream;
static Stream streams[MAX_STREAMS];

static void stream_opened(int transmit, int remote_ip, int remote_port, int local_port, int codec)
{
    for (int i = 0; i < MAX_STREAMS; i++)
        if (!streams[i].open) {
            Stream s = { 1, transmit, remote_ip, remote_port, local_port, codec, now_ms() };
            streams[i] = s;
            return;
        }
}

static void stream_closed(int transmit, int remote_ip, int remote_port)
{
    for (int i = 0; i < MAX_STREAMS; i++)
        if (streams[i].open && streams[i].transmit == transmit && streams[i].remote_ip == remote_ip
            && streams[i].remote_port == remote_port) {
            streams[i].open = 0;
            return;
        }
}

static int next_stream_id(void)
{
    return stream_counter++ % 1000;
}

static const char *format_address(int a)
{
    static __thread char buf[20];
    unsigned u = (unsigned)a;
    snprintf(buf, sizeof buf, "%u.%u.%u.%u", u >> 24, (u >> 16) & 255, (u >> 8) & 255, u & 255);
    return buf;
}

static jint first_address(JNIEnv *env, jintArray a, char *buf, size_t len)
{
    jint v = 0;
    if (a != NULL && (*env)->GetArrayLength(env, a) > 0) (*env)->GetIntArrayRegion(env, a, 0, 1, &v);
    snprintf(buf, len, "%s", format_address(v));
    return v;
}

static const char *path_name(int path)
{
    switch (path) {
    case 0: return "handset";
    case 1: return "headset";
    case 2: return "speaker";
    case 3: return "ringer";
    default: return "other";
    }
}

/* names of the tone ids of cip.mmgr.ToneType */
static const char *tone_name(int id)
{
    switch (id) {
    case 0: return "stop";
    case 33: return "inside dial tone";
    case 34: return "outside dial tone";
    case 35: return "busy";
    case 36: return "alerting (ringback)";
    case 37: return "reorder";
    case 38: return "recording";
    case 39: return "message waiting";
    case 42: return "stutter";
    case 44: return "busy verification";
    case 45: return "call waiting";
    case 46: return "confirmation";
    case 47: return "permanent";
    case 48: return "reminder";
    case 49: return "zip zip";
    case 50: return "zip";
    case 51: return "beep bonk";
    case 53: return "hold";
    case 54: return "milliwatt";
    case 56: return "monitoring";
    case 57: case 58: case 59: return "call waiting";
    case 65: return "precedence call waiting";
    case 71: return "precedence ringback";
    case 72: return "preemption";
    default: return "tone";
    }
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_start(JNIEnv *env, jclass cls)
{
    screenlog_open(env);
    screenlog("media: start");
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_stop(JNIEnv *env, jclass cls)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_getVersion(JNIEnv *env, jclass cls)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_setLocalIPAddr(JNIEnv *env, jclass cls, jint ipAddress)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_getLastError(JNIEnv *env, jclass cls)
{
    return 0;
}

JNIEXPORT jstring JNICALL Java_cip_mmgr_MediaTermination_getDSPVersion(JNIEnv *env, jclass cls, jint type)
{
    return (*env)->NewStringUTF(env, "stand-in");
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_getNumberOfEgressChannels(JNIEnv *env, jclass cls, jint dspId)
{
    return MAX_STREAMS;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_openEgressChannel(JNIEnv *env, jclass cls, jintArray remoteIpAddr, jshort remotePort, jintArray localIpAddr, jint localPort, jint channelType, jshort samplePeriod, jshort payloadSize, jbyteArray config, jbyteArray flags)
{
    int id = next_stream_id();
    char ip[20];
    jint remote = first_address(env, remoteIpAddr, ip, sizeof ip);
    stream_opened(0, remote, (unsigned short)remotePort, localPort, channelType);
    last_egress = id;
    streams_open++;
    screenlog_open(env);
    screenlog("media: rtp egress open id=%d %s:%d codec=%d packet=%d", id, ip, (int)(unsigned short)remotePort,
              (int)channelType, (int)samplePeriod);
    return id;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_getLastOpenEgressChannel(JNIEnv *env, jclass cls)
{
    return last_egress;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_closeEgressChannel(JNIEnv *env, jclass cls, jint dspId, jint ipAddr, jint port)
{
    if (streams_open > 0) streams_open--;
    stream_closed(0, ipAddr, (unsigned short)port);
    screenlog_open(env);
    screenlog("media: rtp egress close %s:%d", format_address(ipAddr), (int)(unsigned short)port);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_getNumberOfIngressChannels(JNIEnv *env, jclass cls, jint dspId)
{
    return MAX_STREAMS;
}

JNIEXPORT jintArray JNICALL Java_cip_mmgr_MediaTermination_openIngressChannel(JNIEnv *env, jclass cls, jintArray remoteIpAddr, jshort remotePort, jboolean ssrc, jint channelType, jshort samplePeriod, jshort payloadSize, jbyteArray options, jbyteArray flags)
{
    int id = next_stream_id();
    char ip[20];
    jint remote = first_address(env, remoteIpAddr, ip, sizeof ip);
    stream_opened(1, remote, (unsigned short)remotePort, LOCAL_PORT_BASE + 2 * id, channelType);
    streams_open++;
    screenlog_open(env);
    screenlog("media: rtp ingress open id=%d %s:%d codec=%d packet=%d", id, ip, (int)(unsigned short)remotePort,
              (int)channelType, (int)samplePeriod);
    jintArray result = (*env)->NewIntArray(env, 2);
    if (result != NULL) {
        /* result 0 (ok) and the local port the stream is sent from */
        jint values[2] = { 0, (jint)(LOCAL_PORT_BASE + 2 * id) };
        (*env)->SetIntArrayRegion(env, result, 0, 2, values);
    }
    return result;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_closeIngressChannel(JNIEnv *env, jclass cls, jint dspId, jint ipAddr, jint port)
{
    if (streams_open > 0) streams_open--;
    stream_closed(1, ipAddr, (unsigned short)port);
    screenlog_open(env);
    screenlog("media: rtp ingress close %s:%d", format_address(ipAddr), (int)(unsigned short)port);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_openHootNHollerEgressChannel(JNIEnv *env, jclass cls, jint dspId, jint localPort, jint remotePort, jint channelType, jint payloadType, jshort samplePeriod, jint flags)
{
    screenlog_open(env);
    screenlog("media: multicast egress open port=%d", (int)localPort);
    return next_stream_id();
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_closeHootNHollerEgressChannel(JNIEnv *env, jclass cls, jint dspId, jint flags)
{
    screenlog_open(env);
    screenlog("media: multicast egress close");
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_openHootNHollerIngressChannel(JNIEnv *env, jclass cls, jint dspId, jint port, jint ipAddr, jint channelType, jint payloadType, jshort samplePeriod, jboolean flags)
{
    screenlog_open(env);
    screenlog("media: multicast ingress open %s:%d", format_address(ipAddr), (int)port);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_closeHootNHollerIngressChannel(JNIEnv *env, jclass cls, jint dspId, jint ipAddr)
{
    screenlog_open(env);
    screenlog("media: multicast ingress close %s", format_address(ipAddr));
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_getNumMediaCapabilities(JNIEnv *env, jclass cls)
{
    return (jint)(sizeof codecs / sizeof codecs[0]);
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_getMediaCapabilitiesPayloadType(JNIEnv *env, jclass cls, jint entry)
{
    return entry >= 0 && entry < (jint)(sizeof codecs / sizeof codecs[0]) ? codecs[entry][0] : -1;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_getMediaCapabilitiesMaxFramesPerPacket(JNIEnv *env, jclass cls, jint entry)
{
    return entry >= 0 && entry < (jint)(sizeof codecs / sizeof codecs[0]) ? codecs[entry][1] : -1;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_useLowBandwidthCodecOnly(JNIEnv *env, jclass cls, jboolean enable)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_getAudioCapabilities(JNIEnv *env, jclass cls)
{
    /* G.711 and G.729a (IMediaManager.MEDIA_RESOURCE_*) */
    return 1 | 2;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_getVideoCapabilities(JNIEnv *env, jclass cls)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_getNumVideoCapabilities(JNIEnv *env, jclass cls)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_getCodecList(JNIEnv *env, jclass cls, jint codec)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_getPegs(JNIEnv *env, jclass cls, jint chan, jintArray entry)
{
    /* no packets move: every counter stays 0; an open stream tells its addresses, codec and start */
    if (entry == NULL) return 0;
    jsize n = (*env)->GetArrayLength(env, entry);
    jint pegs[PEG_COUNT] = { 0 };
    if (chan >= 0 && chan < MAX_STREAMS && streams[chan].open) {
        const Stream *s = &streams[chan];
        pegs[PEG_REMOTE_IP] = s->remote_ip;
        pegs[PEG_REMOTE_PORT] = s->remote_port;
        pegs[PEG_LOCAL_PORT] = s->local_port;
        pegs[s->transmit ? PEG_TX_CODEC : PEG_RX_CODEC] = s->codec;
        pegs[PEG_START_TIME] = (jint)(s->start_ms / 1000);
        pegs[PEG_START_TIME_MS] = (jint)(s->start_ms % 1000);
        pegs[PEG_CHANNEL_STATE] = 1;    /* active; 0 (the default) is not ready */
    }
    (*env)->SetIntArrayRegion(env, entry, 0, n < PEG_COUNT ? n : PEG_COUNT, pegs);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_startRinger(JNIEnv *env, jclass cls, jint ringerNum, jboolean uponAnswer, jint ringCount, jstring customRing, jint ringDuration)
{
    char file[256] = "";
    if (customRing != NULL) {
        const char *c = (*env)->GetStringUTFChars(env, customRing, NULL);
        snprintf(file, sizeof file, "%s", c);
        (*env)->ReleaseStringUTFChars(env, customRing, c);
    }
    int ms = ringDuration >= MIN_RING_MS ? ringDuration : DEFAULT_RING_MS;
    pthread_mutex_lock(&ring_lock);
    ring_active = 1;
    ring_number = ringerNum;
    ring_deadline = now_ms() + ms;
    pthread_cond_broadcast(&ring_cond);
    pthread_mutex_unlock(&ring_lock);
    screenlog_open(env);
    screenlog("media: ringer start ring=%d count=%d duration=%d%s%s", (int)ringerNum, (int)ringCount, ms,
              file[0] ? " file=" : "", file);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_stopRinger(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&ring_lock);
    int was = ring_active;
    ring_active = 0;
    pthread_cond_broadcast(&ring_cond);
    pthread_mutex_unlock(&ring_lock);
    if (was) {
        screenlog_open(env);
        screenlog("media: ringer stop");
    }
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_initWaitForCompletedRing(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&ring_lock);
    ring_cancelled = 0;
    pthread_mutex_unlock(&ring_lock);
    return 0;
}

JNIEXPORT jobject JNICALL Java_cip_mmgr_MediaTermination_waitForCompletedRing(JNIEnv *env, jclass cls)
{
    int number = -1;
    pthread_mutex_lock(&ring_lock);
    while (!ring_cancelled) {
        if (ring_active) {
            long long left = ring_deadline - now_ms();
            if (left <= 0) {
                ring_active = 0;
                number = ring_number;
                break;
            }
            struct timespec ts;
            clock_gettime(CLOCK_REALTIME, &ts);
            ts.tv_sec += left / 1000;
            ts.tv_nsec += (left % 1000) * 1000000L;
            if (ts.tv_nsec >= 1000000000L) { ts.tv_sec++; ts.tv_nsec -= 1000000000L; }
            pthread_cond_timedwait(&ring_cond, &ring_lock, &ts);
        } else {
            pthread_cond_wait(&ring_cond, &ring_lock);
        }
    }
    /* a cancel releases one waiter */
    ring_cancelled = 0;
    pthread_mutex_unlock(&ring_lock);
    if (number < 0) return NULL;
    screenlog_open(env);
    screenlog("media: ringer done ring=%d", number);
    jclass c = (*env)->FindClass(env, "cip/mmgr/RingerDone");
    if (c == NULL) return NULL;
    jmethodID ctor = (*env)->GetMethodID(env, c, "<init>", "()V");
    if (ctor == NULL) return NULL;
    jobject done = (*env)->NewObject(env, c, ctor);
    if (done == NULL) return NULL;
    (*env)->SetIntField(env, done, (*env)->GetFieldID(env, c, "eventNumber", "I"), 1);
    (*env)->SetIntField(env, done, (*env)->GetFieldID(env, c, "ringerNumber", "I"), number);
    return done;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_cancelWaitForCompletedRing(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&ring_lock);
    ring_cancelled = 1;
    pthread_cond_broadcast(&ring_cond);
    pthread_mutex_unlock(&ring_lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_startTone(JNIEnv *env, jclass cls, jint toneId, jint dspId, jint frequency, jint gain)
{
    screenlog_open(env);
    screenlog("media: tone start %s (%d) direction=%d", tone_name(toneId), (int)toneId, (int)dspId);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_startCustomTone(JNIEnv *env, jclass cls, jshort toneConfigRef, jshortArray freqList, jshort freqCount, jshortArray dutyCycleList, jshortArray gainList, jint toneDuration)
{
    screenlog_open(env);
    screenlog("media: tone start custom (%d)", (int)toneConfigRef);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_stopTone(JNIEnv *env, jclass cls, jint toneId, jint dspId)
{
    screenlog_open(env);
    screenlog("media: tone stop %s (%d)", tone_name(toneId), (int)toneId);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_updateToneTable(JNIEnv *env, jclass cls, jint entry, jshort entryCount, jshortArray entryList, jint beepId, jshortArray beepDutyCycle, jshortArray beepGain, jshortArray beepFrequency)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_beepToneConfiguration(JNIEnv *env, jclass cls, jint disconnectTone, jshort tone, jshortArray durations, jint cycles1, jshortArray cycleDurations, jshortArray gains, jint frequency1, jint cycles2, jint frequency2)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_setConfiguration(JNIEnv *env, jclass cls, jint codecType, jboolean flags)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_dtmfOn(JNIEnv *env, jclass cls, jint value, jint duration)
{
    screenlog_open(env);
    screenlog("media: dtmf on %c", (char)value);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_dtmfOff(JNIEnv *env, jclass cls)
{
    screenlog_open(env);
    screenlog("media: dtmf off");
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_dtmfBurst(JNIEnv *env, jclass cls, jint value, jint duration, jint gap)
{
    screenlog_open(env);
    screenlog("media: dtmf burst %c %d ms", (char)value, (int)duration);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_getVolumeSteps(JNIEnv *env, jclass cls, jint minimumVolume)
{
    return VOLUME_STEPS;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_setVolume(JNIEnv *env, jclass cls, jint volume, jint target)
{
    /* called as setVolume(path, level) */
    screenlog_open(env);
    screenlog("media: volume %s %d", path_name(volume), (int)target);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_getVolumeDefault(JNIEnv *env, jclass cls, jint value)
{
    return VOLUME_STEPS / 2;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_setVolumeDefault(JNIEnv *env, jclass cls, jint value)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_mute(JNIEnv *env, jclass cls, jboolean value)
{
    screenlog_open(env);
    screenlog("media: mute %s", value ? "on" : "off");
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_setSideTone(JNIEnv *env, jclass cls, jboolean enable)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_setAudioPath(JNIEnv *env, jclass cls, jint audioPathRef, jint audioPathTypeRef, jboolean audioPathId)
{
    screenlog_open(env);
    screenlog("media: audio path %s", audioPathRef == 7 ? "none" : path_name(audioPathRef));
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_setRingPath(JNIEnv *env, jclass cls, jint ringPath)
{
    screenlog_open(env);
    screenlog("media: ring path %d", (int)ringPath);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_channelMixOn(JNIEnv *env, jclass cls, jint dspId, jint sourceIpAddr, jint destinationIpAddr)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_channelMixOff(JNIEnv *env, jclass cls, jint dspId, jint sourceIpAddr, jint destinationIpAddr)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_vieoStart(JNIEnv *env, jclass cls)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_vieoStop(JNIEnv *env, jclass cls)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_vieoOutgoingMessage(JNIEnv *env, jclass cls, jint flags, jbyteArray data)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_reserveChannel(JNIEnv *env, jclass cls, jint localIpAddr, jint localPort, jint remoteIpAddr, jshort remotePort)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_releaseChannel(JNIEnv *env, jclass cls, jint localIpAddr, jint localPort, jint flags)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_setDtmfConfig(JNIEnv *env, jclass cls, jint config)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_setLocalIPPorts(JNIEnv *env, jclass cls, jint firstPort, jint secondPort)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_setDeviceBandwidth(JNIEnv *env, jclass cls, jint rxBandwidth, jint txBandwidth)
{
    return 0;
}

JNIEXPORT jboolean JNICALL Java_cip_mmgr_MediaTermination_isMfgBitWidebandHandsetEnabled(JNIEnv *env, jclass cls)
{
    return JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_setG722Codec(JNIEnv *env, jclass cls, jboolean enabled)
{
    return 0;
}
