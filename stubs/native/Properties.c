/*
 * Stand-in for the device library "Properties" (Java side: cip.props.NativePropertyManager and
 * cip.props.NativeFirmwareUpgrade). The device keeps its own values (network identity, versions)
 * in a native property cache that the property manager loads first; this host version serves this
 * machine's values: host name, the MAC of its first network interface, the loopback address
 * 127.0.0.1 as the phone's address and DHCP server, the stand-in's versions, and the device
 * settings the code reads but never creates (UDI version, further gateways and DNS servers, VLANs,
 * port configuration and state, the network configuration's erase flag, kernel messages, vendor
 * switches, audio path, the device clock and its time zone, which are not applied to this machine).
 * Writes are kept in memory for the run.
 * Statistics (Ethernet and port counters, console log and core files) are built as the Java
 * classes and filled through their initItem callbacks. A firmware upgrade request is reported on
 * the console.
 */
#include <jni.h>
#include <dirent.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/utsname.h>
#include <unistd.h>

/* data type codes NativePropertyFactory knows */
#define T_INT 0
#define T_SHORT 1
#define T_STRING 4
#define T_LONG 5
#define T_BYTES 6
#define T_BOOL 7

typedef struct {
    const char *name;
    int type;
    const char *cls;
    long long num;
    char *str;
    unsigned char bytes[6];
    int nbytes;
} NativeProp;

/* The order is the native index; index 18 is the address NativePropertyAccess.getIPAddress reads. */
static NativeProp props[] = {
    {"device.settings.network.hostname", T_STRING, "cip.props.StringProperty"},
    {"device.settings.network.macaddress", T_BYTES, "cip.props.ByteArrayProperty"},
    {"device.settings.network.ipvalid2", T_INT, "cip.setg.IpValidProperty", 2},   /* DHCP DISABLED: static address, bound */
    {"device.settings.network.dhcpenabled", T_BOOL, "cip.props.BooleanProperty", 0},
    {"device.settings.network.subnetmask", T_STRING, "cip.props.StringProperty"},
    {"device.settings.network.defaultgateway1", T_STRING, "cip.props.StringProperty"},
    {"device.settings.network.domainname", T_STRING, "cip.props.StringProperty"},
    {"device.settings.network.tftpaddress1", T_STRING, "cip.props.StringProperty"},
    {"device.settings.network.tftpaddress2", T_STRING, "cip.props.StringProperty"},
    {"device.settings.appload", T_STRING, "cip.props.StringProperty"},
    {"device.settings.bootload", T_STRING, "cip.props.StringProperty"},
    {"device.settings.versionid", T_STRING, "cip.props.StringProperty"},
    {"device.settings.hardwarerevision", T_STRING, "cip.props.StringProperty"},
    {"device.settings.serialnumber", T_STRING, "cip.props.StringProperty"},
    {"device.settings.modelnumber", T_STRING, "cip.props.StringProperty"},
    {"device.settings.config.localization.userlocale.charset", T_STRING, "cip.props.StringProperty"},
    {"device.settings.network.dnsserver1", T_STRING, "cip.props.StringProperty"},
    {"device.settings.network.alternatetftp", T_BOOL, "cip.props.BooleanProperty", 0},
    {"device.settings.network.hostipaddress", T_STRING, "cip.props.StringProperty"},
    {"device.settings.network.dhcpaddressreleased", T_BOOL, "cip.props.BooleanProperty", 0},
    {"device.settings.network.swportstatus", T_INT, "cip.setg.PortConfigProperty", 0},   /* auto-negotiated */
    {"device.kernel.messages", T_STRING, "cip.props.StringProperty"},
    {"device.settings.config.vendorconfig.voicevlanaccess2", T_BOOL, "cip.props.BooleanProperty", 0},
    {"device.settings.config.vendorconfig.garpenable2", T_BOOL, "cip.props.BooleanProperty", 0},
    {"device.settings.config.pcportdisabled2", T_BOOL, "cip.props.BooleanProperty", 0},
    {"device.settings.config.vendorconfig.spantopcport", T_BOOL, "cip.props.BooleanProperty", 0},
    {"device.settings.config.vendorconfig.loggingdisplay", T_INT, "cip.props.IntegerProperty", 1},
    {"device.setting.config.vendorconfig.peerfirmwaresharing", T_BOOL, "cip.props.BooleanProperty", 0},
    {"device.setting.config.vendorconfig.logserver", T_STRING, "cip.props.StringProperty"},
    {"device.settings.config.timezone", T_STRING, "cip.props.StringProperty"},   /* POSIX TZ of the device clock */
    {"device.settings.config.time", T_STRING, "cip.props.StringProperty"},       /* device clock, seconds (not applied to this machine) */
    {"device.settings.mediamanager.mutestate", T_BOOL, "cip.props.BooleanProperty", 0},
    {"device.settings.mediamanager.activeaudiopath", T_INT, "cip.props.IntegerProperty", 0},   /* handset */
    {"device.settings.security.ctlinstalled", T_BOOL, "cip.props.BooleanProperty", 0},   /* no trust list installed */
    {"device.settings.security.ctlhash", T_STRING, "cip.props.StringProperty"},
    {"device.settings.fullpowermode", T_BOOL, "cip.props.BooleanProperty", 1},   /* powered for full brightness */
    {"device.settings.udiversionidentifier", T_INT, "cip.props.IntegerProperty", 1},   /* UDI version V01 */
    {"device.settings.network.dhcpserver", T_STRING, "cip.props.StringProperty"},
    {"device.settings.network.defaultgateway2", T_STRING, "cip.props.StringProperty"},
    {"device.settings.network.defaultgateway3", T_STRING, "cip.props.StringProperty"},
    {"device.settings.network.defaultgateway4", T_STRING, "cip.props.StringProperty"},
    {"device.settings.network.defaultgateway5", T_STRING, "cip.props.StringProperty"},
    {"device.settings.network.dnsserver2", T_STRING, "cip.props.StringProperty"},
    {"device.settings.network.dnsserver3", T_STRING, "cip.props.StringProperty"},
    {"device.settings.network.dnsserver4", T_STRING, "cip.props.StringProperty"},
    {"device.settings.network.dnsserver5", T_STRING, "cip.props.StringProperty"},
    {"device.settings.network.bootp", T_BOOL, "cip.props.BooleanProperty", 0},
    {"device.settings.network.opvlan", T_INT, "cip.props.IntegerProperty", 4095},   /* no VLAN */
    {"device.settings.network.adminvlan", T_INT, "cip.props.IntegerProperty", 4095},
    {"device.settings.network.pcvlan", T_INT, "cip.props.IntegerProperty", 4095},
    {"device.settings.network.swportconfig", T_INT, "cip.setg.PortConfigProperty", 0},   /* auto-negotiated */
    {"device.settings.network.pcportconfig", T_INT, "cip.setg.PortConfigProperty", 0},
    {"device.settings.network.eraseconfiguration", T_BOOL, "cip.props.BooleanProperty", 0},   /* set by the Network section's erase */
};
#define NPROPS ((int)(sizeof props / sizeof props[0]))

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int ready;
static int upgradeExitCode;
static char iface[256] = "lo";   /* interface whose MAC and counters are served */

static void set_str(const char *name, const char *value)
{
    for (int i = 0; i < NPROPS; i++) {
        if (!strcmp(props[i].name, name)) {
            free(props[i].str);
            props[i].str = strdup(value);
        }
    }
}

/* First interface other than the loopback (in name order), with its MAC. */
static void read_mac(unsigned char mac[6])
{
    struct dirent **list;
    int n = scandir("/sys/class/net", &list, NULL, alphasort);
    memset(mac, 0, 6);
    for (int i = 0; i < n; i++) {
        char path[512], text[64];
        unsigned int b[6];
        snprintf(path, sizeof path, "/sys/class/net/%s/address", list[i]->d_name);
        FILE *f = fopen(path, "r");
        if (f && strcmp(list[i]->d_name, "lo") && list[i]->d_name[0] != '.' && !strcmp(iface, "lo")
            && fgets(text, sizeof text, f)
            && sscanf(text, "%x:%x:%x:%x:%x:%x", &b[0], &b[1], &b[2], &b[3], &b[4], &b[5]) == 6
            && (b[0] | b[1] | b[2] | b[3] | b[4] | b[5])) {
            for (int k = 0; k < 6; k++)
                mac[k] = (unsigned char)b[k];
            snprintf(iface, sizeof iface, "%s", list[i]->d_name);
        }
        if (f)
            fclose(f);
        free(list[i]);
    }
    if (n > 0)
        free(list);
}

static void read_nameserver(char *out, size_t size)
{
    char line[256];
    FILE *f = fopen("/etc/resolv.conf", "r");
    out[0] = 0;
    while (f && fgets(line, sizeof line, f)) {
        char addr[128];
        if (sscanf(line, "nameserver %127s", addr) == 1) {
            snprintf(out, size, "%s", addr);
            break;
        }
    }
    if (f)
        fclose(f);
}

static void init_values(void)
{
    char host[256] = "", domain[256] = "", dns[128], serial[16];
    struct utsname u;
    unsigned char mac[6];

    gethostname(host, sizeof host - 1);
    if (getdomainname(domain, sizeof domain - 1) != 0 || !strcmp(domain, "(none)"))
        domain[0] = 0;
    read_mac(mac);
    snprintf(serial, sizeof serial, "%02X%02X%02X%02X%02X%02X", mac[0], mac[1], mac[2], mac[3], mac[4], mac[5]);
    read_nameserver(dns, sizeof dns);
    if (uname(&u) != 0)
        strcpy(u.machine, "");

    set_str("device.settings.network.hostname", host);
    props[1].nbytes = 6;
    memcpy(props[1].bytes, mac, 6);
    set_str("device.settings.network.subnetmask", "255.0.0.0");
    set_str("device.settings.network.defaultgateway1", "");
    set_str("device.settings.network.dhcpserver", "127.0.0.1");
    set_str("device.settings.network.domainname", domain);
    set_str("device.settings.network.tftpaddress1", "127.0.0.1");
    set_str("device.settings.network.tftpaddress2", "");
    set_str("device.settings.appload", "HOST-STANDIN-1.0");
    set_str("device.settings.bootload", "HOST-STANDIN-1.0");
    set_str("device.settings.versionid", "1.0");
    set_str("device.settings.hardwarerevision", u.machine);
    set_str("device.settings.serialnumber", serial);
    set_str("device.settings.modelnumber", "HOST");
    set_str("device.settings.config.localization.userlocale.charset", "ISO-8859-1");
    set_str("device.settings.network.dnsserver1", dns);
    set_str("device.settings.network.hostipaddress", "127.0.0.1");
    set_str("device.kernel.messages", "");
    set_str("device.setting.config.vendorconfig.logserver", "");
    set_str("device.settings.config.timezone", "GMT0");
    /* the hash of the trust list the SecurityDll stand-in starts with (SHA-1 of an empty file) */
    set_str("device.settings.security.ctlhash", "da39a3ee5e6b4b0d3255bfef95601890afd80709");
}

static NativeProp *prop(jint i)
{
    return (i >= 0 && i < NPROPS) ? &props[i] : NULL;
}

JNIEXPORT void JNICALL Java_cip_props_NativePropertyManager_init(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&lock);
    if (!ready) {
        init_values();
        ready = 1;
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_cip_props_NativePropertyManager_shutdown(JNIEnv *env, jclass cls)
{
}

JNIEXPORT jint JNICALL Java_cip_props_NativePropertyManager_getNumberOfProperties(JNIEnv *env, jclass cls)
{
    Java_cip_props_NativePropertyManager_init(env, cls);
    return NPROPS;
}

JNIEXPORT jstring JNICALL Java_cip_props_NativePropertyManager_getPropertyName(JNIEnv *env, jclass cls, jint i)
{
    NativeProp *p = prop(i);
    return p ? (*env)->NewStringUTF(env, p->name) : NULL;
}

JNIEXPORT jint JNICALL Java_cip_props_NativePropertyManager_getPropertyDataType(JNIEnv *env, jclass cls, jint i)
{
    NativeProp *p = prop(i);
    return p ? p->type : -1;
}

JNIEXPORT jstring JNICALL Java_cip_props_NativePropertyManager_getPropertyClass(JNIEnv *env, jclass cls, jint i)
{
    NativeProp *p = prop(i);
    return p ? (*env)->NewStringUTF(env, p->cls) : NULL;
}

JNIEXPORT jstring JNICALL Java_cip_props_NativePropertyManager_readStringValue(JNIEnv *env, jclass cls, jint i)
{
    NativeProp *p = prop(i);
    jstring s = NULL;
    pthread_mutex_lock(&lock);
    if (p && p->type == T_STRING)
        s = (*env)->NewStringUTF(env, p->str ? p->str : "");
    pthread_mutex_unlock(&lock);
    return s;
}

static long long read_num(jint i)
{
    NativeProp *p = prop(i);
    if (!p)
        return 0;
    /* a byte array is read as its length first (ByteArrayProperty.readAttributes) */
    return p->type == T_BYTES ? p->nbytes : p->num;
}

JNIEXPORT jbyte JNICALL Java_cip_props_NativePropertyManager_readByteValue(JNIEnv *env, jclass cls, jint i)
{
    return (jbyte)read_num(i);
}

JNIEXPORT jshort JNICALL Java_cip_props_NativePropertyManager_readShortValue(JNIEnv *env, jclass cls, jint i)
{
    return (jshort)read_num(i);
}

JNIEXPORT jlong JNICALL Java_cip_props_NativePropertyManager_readLongValue(JNIEnv *env, jclass cls, jint i)
{
    return (jlong)read_num(i);
}

JNIEXPORT jint JNICALL Java_cip_props_NativePropertyManager_readIntValue(JNIEnv *env, jclass cls, jint i)
{
    return (jint)read_num(i);
}

JNIEXPORT jchar JNICALL Java_cip_props_NativePropertyManager_readCharValue(JNIEnv *env, jclass cls, jint i)
{
    return (jchar)read_num(i);
}

JNIEXPORT jboolean JNICALL Java_cip_props_NativePropertyManager_readBooleanValue(JNIEnv *env, jclass cls, jint i)
{
    return read_num(i) != 0;
}

JNIEXPORT jbyteArray JNICALL Java_cip_props_NativePropertyManager_readByteArrayValue(JNIEnv *env, jclass cls, jint i)
{
    NativeProp *p = prop(i);
    if (!p || p->type != T_BYTES)
        return NULL;
    jbyteArray a = (*env)->NewByteArray(env, p->nbytes);
    (*env)->SetByteArrayRegion(env, a, 0, p->nbytes, (const jbyte *)p->bytes);
    return a;
}

JNIEXPORT jint JNICALL Java_cip_props_NativePropertyManager_readByteArrayValueSize(JNIEnv *env, jclass cls, jint i)
{
    NativeProp *p = prop(i);
    return (p && p->type == T_BYTES) ? p->nbytes : 0;
}

JNIEXPORT jboolean JNICALL Java_cip_props_NativePropertyManager_writeStringValue(JNIEnv *env, jclass cls, jint i, jstring value)
{
    NativeProp *p = prop(i);
    if (!p || p->type != T_STRING || !value)
        return JNI_FALSE;
    const char *s = (*env)->GetStringUTFChars(env, value, NULL);
    pthread_mutex_lock(&lock);
    free(p->str);
    p->str = strdup(s);
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, value, s);
    return JNI_TRUE;
}

/* Numbers go into number-typed entries only. */
static jboolean write_num(jint i, long long v)
{
    NativeProp *p = prop(i);
    if (!p || p->type == T_STRING || p->type == T_BYTES)
        return JNI_FALSE;
    p->num = (p->type == T_BOOL) ? (v != 0) : v;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_cip_props_NativePropertyManager_writeByteValue(JNIEnv *env, jclass cls, jint i, jbyte v)
{
    return write_num(i, v);
}

JNIEXPORT jboolean JNICALL Java_cip_props_NativePropertyManager_writeIntValue(JNIEnv *env, jclass cls, jint i, jint v)
{
    return write_num(i, v);
}

JNIEXPORT jboolean JNICALL Java_cip_props_NativePropertyManager_writeShortValue(JNIEnv *env, jclass cls, jint i, jshort v)
{
    return write_num(i, v);
}

JNIEXPORT jboolean JNICALL Java_cip_props_NativePropertyManager_writeLongValue(JNIEnv *env, jclass cls, jint i, jlong v)
{
    return write_num(i, v);
}

JNIEXPORT jboolean JNICALL Java_cip_props_NativePropertyManager_writeCharValue(JNIEnv *env, jclass cls, jint i, jchar v)
{
    return write_num(i, v);
}

JNIEXPORT jboolean JNICALL Java_cip_props_NativePropertyManager_writeBooleanValue(JNIEnv *env, jclass cls, jint i, jboolean v)
{
    return write_num(i, v);
}

/* ---- statistics: 0 Ethernet, 4 access port, 5 network port, 6 console logs, 7 core dumps ---- */

enum { RX_PKT, RX_ERR, RX_DROP, RX_MCAST, TX_PKT, TX_COLLS, NCOUNT };
static long long baseline[8][NCOUNT];   /* counter values at the last clear, per statistic */

static void read_counters(long long c[NCOUNT])
{
    char line[512];
    FILE *f = fopen("/proc/net/dev", "r");
    memset(c, 0, sizeof(long long) * NCOUNT);
    while (f && fgets(line, sizeof line, f)) {
        char *colon = strchr(line, ':');
        char name[64];
        if (!colon || sscanf(line, " %63[^:]", name) != 1 || strcmp(name, iface))
            continue;
        long long v[16] = {0};
        sscanf(colon + 1, "%lld %lld %lld %lld %lld %lld %lld %lld %lld %lld %lld %lld %lld %lld",
               &v[0], &v[1], &v[2], &v[3], &v[4], &v[5], &v[6], &v[7], &v[8], &v[9], &v[10], &v[11], &v[12], &v[13]);
        c[RX_PKT] = v[1];
        c[RX_ERR] = v[2];
        c[RX_DROP] = v[3];
        c[RX_MCAST] = v[7];
        c[TX_PKT] = v[9];
        c[TX_COLLS] = v[13];
    }
    if (f)
        fclose(f);
}

static void counters_since_clear(int stat, long long c[NCOUNT])
{
    read_counters(c);
    for (int k = 0; k < NCOUNT; k++)
        c[k] -= baseline[stat][k];
}

static void init_item(JNIEnv *env, jobject obj, jmethodID m, int row, const char *text)
{
    (*env)->CallVoidMethod(env, obj, m, (jint)row, (*env)->NewStringUTF(env, text));
}

static void init_item_num(JNIEnv *env, jobject obj, jmethodID m, int row, long long v)
{
    char text[32];
    snprintf(text, sizeof text, "%lld", v);
    init_item(env, obj, m, row, text);
}

static jobject new_stat(JNIEnv *env, const char *cls, const char *sig, jint arg, jmethodID *initItem)
{
    jclass c = (*env)->FindClass(env, cls);
    if (!c)
        return NULL;
    jmethodID ctor = (*env)->GetMethodID(env, c, "<init>", sig);
    *initItem = (*env)->GetMethodID(env, c, "initItem", "(ILjava/lang/String;)V");
    if (!ctor || !*initItem)
        return NULL;
    return strcmp(sig, "()V") ? (*env)->NewObject(env, c, ctor, arg) : (*env)->NewObject(env, c, ctor);
}

/* File names in <cip.data>/<sub>, each passed to initItem. */
static void list_files(JNIEnv *env, jobject obj, jmethodID m, const char *sub)
{
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty",
        "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring dir = (jstring)(*env)->CallStaticObjectMethod(env, sys, get,
        (*env)->NewStringUTF(env, "cip.data"), (*env)->NewStringUTF(env, "data"));
    const char *d = (*env)->GetStringUTFChars(env, dir, NULL);
    char path[4096];
    snprintf(path, sizeof path, "%s/%s", d, sub);
    (*env)->ReleaseStringUTFChars(env, dir, d);
    struct dirent **list;
    int n = scandir(path, &list, NULL, alphasort);
    for (int i = 0, row = 0; i < n; i++) {
        if (list[i]->d_name[0] != '.')
            init_item(env, obj, m, row++, list[i]->d_name);
        free(list[i]);
    }
    if (n > 0)
        free(list);
}

JNIEXPORT jobject JNICALL Java_cip_props_NativePropertyManager_getNativeStatProperty(JNIEnv *env, jclass cls, jint i)
{
    jmethodID m;
    jobject obj = NULL;
    long long c[NCOUNT];

    if (i == 0) {
        if (!(obj = new_stat(env, "cip/props/NativeEthernetInfoProperty", "()V", 0, &m)))
            return NULL;
        counters_since_clear(0, c);
        long long v[9] = {c[TX_PKT], 0, 0, c[TX_PKT], c[RX_PKT], c[RX_MCAST], 0, c[RX_PKT] - c[RX_MCAST], c[RX_DROP]};
        for (int row = 0; row < 9; row++)
            init_item_num(env, obj, m, row, v[row]);
    } else if (i == 4 || i == 5) {
        if (!(obj = new_stat(env, "cip/props/NativePortInfoProperty", "(I)V", i, &m)))
            return NULL;
        counters_since_clear(i, c);
        for (int row = 0; row < 38; row++) {
            long long v = 0;
            switch (row) {
                case 0: v = c[RX_PKT]; break;                   /* RxtotalPkt */
                case 1: v = c[RX_ERR]; break;                   /* RxcrcErr */
                case 3: v = c[RX_MCAST]; break;                 /* Rxmulticast */
                case 5: v = c[RX_PKT] - c[RX_MCAST]; break;     /* Rxunicast */
                case 19: v = c[TX_PKT]; break;                  /* TxtotalGoodPkt */
                case 20: v = c[TX_COLLS]; break;                /* Txcollisions */
            }
            if (row >= 31)                                      /* neighbours and port speed: none known */
                init_item(env, obj, m, row, "");
            else
                init_item_num(env, obj, m, row, v);
        }
    } else if (i == 6 || i == 7) {
        if (!(obj = new_stat(env, i == 6 ? "cip/props/NativeConsoleLogProperty" : "cip/props/NativeCoreDumpProperty",
                             "()V", 0, &m)))
            return NULL;
        list_files(env, obj, m, i == 6 ? "log" : "core");
    }
    return obj;
}

JNIEXPORT jint JNICALL Java_cip_props_NativePropertyManager_clearNativeStatProperty(JNIEnv *env, jclass cls, jint i)
{
    if (i < 0 || i >= 8)
        return -1;
    read_counters(baseline[i]);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_props_NativeFirmwareUpgrade_upgradeFirmware(JNIEnv *env, jclass cls, jstring script, jstring path)
{
    const char *s = script ? (*env)->GetStringUTFChars(env, script, NULL) : NULL;
    const char *p = path ? (*env)->GetStringUTFChars(env, path, NULL) : NULL;
    printf("[Properties] firmware upgrade requested: script=%s image=%s\n", s ? s : "(none)", p ? p : "(none)");
    fflush(stdout);
    if (s)
        (*env)->ReleaseStringUTFChars(env, script, s);
    if (p)
        (*env)->ReleaseStringUTFChars(env, path, p);
    upgradeExitCode = 0;
    return upgradeExitCode;
}

JNIEXPORT jint JNICALL Java_cip_props_NativeFirmwareUpgrade_getUpgradeExitCode(JNIEnv *env, jclass cls)
{
    return upgradeExitCode;
}
