/*
 * Stand-in for the device renderer library "R2D" (cip.g3.display.NativeR2d). No pixels are drawn:
 * it keeps windows, surfaces, fonts and images as numbered handles with their sizes, and writes each
 * text it is asked to draw, with its position, to the screen log (see screenlog.h), together with
 * window show/hide, each screen update (batch end, updateScreen) and the display hardware calls.
 * Fonts are fixed-width: a character is 3/5 of the font size wide, a line is the font size high.
 * Image sizes are read from the PNG header of the file given.
 */
#include <jni.h>
#include <stdlib.h>
#include "screenlog.h"

#define MAXOBJ 4096
#define SCREEN_W 320
#define SCREEN_H 234

enum { FREE = 0, WINDOW, SURFACE, FONT, RESOURCE, REGION };

typedef struct {
    int kind;
    int w, h;          /* size (window extent, surface/resource size); font: size in w */
    int x, y;          /* window origin relative to its parent */
    int parent, layer, shown, surface;
    jobject sink;      /* window: global ref of the WindowNode */
    char name[64];
} Obj;

static Obj objs[MAXOBJ];
static int root = 0;
static int batchDepth = 0;
static int updates = 0;
static int maxBrightness = 15;

static int newObj(int kind, int w, int h)
{
    for (int i = 1; i < MAXOBJ; i++) {
        if (objs[i].kind == FREE) {
            memset(&objs[i], 0, sizeof objs[i]);
            objs[i].kind = kind;
            objs[i].w = w;
            objs[i].h = h;
            return i;
        }
    }
    return 0;
}

static Obj *get(int h, int kind)
{
    return (h > 0 && h < MAXOBJ && objs[h].kind == kind) ? &objs[h] : NULL;
}

static void freeObj(JNIEnv *env, int h)
{
    if (h > 0 && h < MAXOBJ) {
        if (objs[h].sink != NULL) (*env)->DeleteGlobalRef(env, objs[h].sink);
        memset(&objs[h], 0, sizeof objs[h]);
    }
}

static jobject newPair(JNIEnv *env, const char *cls, int a, int b)
{
    jclass c = (*env)->FindClass(env, cls);
    if (c == NULL) return NULL;
    jmethodID ctor = (*env)->GetMethodID(env, c, "<init>", "(II)V");
    return ctor == NULL ? NULL : (*env)->NewObject(env, c, ctor, a, b);
}

/* Absolute origin of a window: its origin plus those of its parents. */
static void absOrigin(int win, int *ax, int *ay)
{
    *ax = 0; *ay = 0;
    for (int n = 0; win != 0 && n < 64; n++) {
        Obj *o = get(win, WINDOW);
        if (o == NULL) break;
        *ax += o->x; *ay += o->y;
        win = o->parent;
    }
}

static int visible(int win)
{
    for (int n = 0; win != 0 && n < 64; n++) {
        Obj *o = get(win, WINDOW);
        if (o == NULL || !o->shown) return 0;
        win = o->parent;
    }
    return 1;
}

static int windowOfSurface(int surface)
{
    for (int i = 1; i < MAXOBJ; i++)
        if (objs[i].kind == WINDOW && objs[i].surface == surface) return i;
    return 0;
}

static int charWidth(int font)
{
    Obj *f = get(font, FONT);
    int size = f != NULL ? f->w : 12;
    int cw = size * 3 / 5;
    return cw > 0 ? cw : 1;
}

static int fontSize(int font)
{
    Obj *f = get(font, FONT);
    return f != NULL && f->w > 0 ? f->w : 12;
}

static int createWindow(JNIEnv *env, jstring name, jobject sink, int parent, int x, int y, int w, int h, int layer)
{
    int win = newObj(WINDOW, w, h);
    if (win == 0) return 0;
    Obj *o = &objs[win];
    o->parent = parent; o->x = x; o->y = y; o->layer = layer;
    o->surface = newObj(SURFACE, w, h);
    if (sink != NULL) o->sink = (*env)->NewGlobalRef(env, sink);
    if (name != NULL) {
        const char *s = (*env)->GetStringUTFChars(env, name, NULL);
        snprintf(o->name, sizeof o->name, "%s", s);
        (*env)->ReleaseStringUTFChars(env, name, s);
    }
    return win;
}

/* ---------------- lifecycle ---------------- */

JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_init(JNIEnv *env, jclass c)
{
    screenlog_open(env);
    screenlog("R2D init %dx%d", SCREEN_W, SCREEN_H);
}

JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_destroy(JNIEnv *env, jclass c)
{
    screenlog("R2D destroy");
}

JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_setColorKey(JNIEnv *env, jclass c, jint color) {}
JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_synch(JNIEnv *env, jclass c) {}

JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_batchBegin(JNIEnv *env, jclass c, jint mode)
{
    batchDepth++;
}

JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_batchEnd(JNIEnv *env, jclass c, jint mode)
{
    if (batchDepth > 0) batchDepth--;
    if (batchDepth == 0) screenlog("=== screen update %d", ++updates);
}

JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_updateScreen(JNIEnv *env, jclass c)
{
    screenlog("=== screen update %d", ++updates);
}

JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_setDebug(JNIEnv *env, jclass c, jint debug) {}

/* ---------------- windows ---------------- */

/* The Java caller (WindowNode) passes the parent handle first, then x, y, width, height, layer. */
JNIEXPORT jint JNICALL Java_cip_g3_display_NativeR2d_windowCreate(JNIEnv *env, jclass c, jstring name, jobject sink,
        jint parent, jint x, jint y, jint w, jint h, jint layer)
{
    return createWindow(env, name, sink, parent, x, y, w, h, layer);
}

JNIEXPORT jint JNICALL Java_cip_g3_display_NativeR2d_windowCreateFromSurface(JNIEnv *env, jclass c, jstring name,
        jobject sink, jint x, jint y, jint w, jint h, jint depth)
{
    return createWindow(env, name, sink, root, x, y, w, h, 0);
}

JNIEXPORT jint JNICALL Java_cip_g3_display_NativeR2d_windowGetRoot(JNIEnv *env, jclass c, jobject node)
{
    screenlog_open(env);
    if (get(root, WINDOW) == NULL) {
        root = createWindow(env, NULL, node, 0, 0, 0, SCREEN_W, SCREEN_H, 0);
        snprintf(objs[root].name, sizeof objs[root].name, "root");
    } else if (node != NULL) {
        if (objs[root].sink != NULL) (*env)->DeleteGlobalRef(env, objs[root].sink);
        objs[root].sink = (*env)->NewGlobalRef(env, node);
    }
    return root;
}

JNIEXPORT jint JNICALL Java_cip_g3_display_NativeR2d_windowGetSurface(JNIEnv *env, jclass c, jint win)
{
    Obj *o = get(win, WINDOW);
    return o != NULL ? o->surface : 0;
}

JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_windowShow(JNIEnv *env, jclass c, jint win, jboolean show)
{
    Obj *o = get(win, WINDOW);
    if (o == NULL || o->shown == (show ? 1 : 0)) return;
    o->shown = show ? 1 : 0;
    int ax, ay;
    absOrigin(win, &ax, &ay);
    screenlog("window %d '%s' %s at %d,%d size %dx%d", win, o->name, show ? "shown" : "hidden", ax, ay, o->w, o->h);
}

JNIEXPORT jobject JNICALL Java_cip_g3_display_NativeR2d_windowGetOrigin(JNIEnv *env, jclass c, jint win)
{
    Obj *o = get(win, WINDOW);
    return newPair(env, "cip/g3/display/Point", o ? o->x : 0, o ? o->y : 0);
}

JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_windowSetOrigin(JNIEnv *env, jclass c, jint win, jint x, jint y)
{
    Obj *o = get(win, WINDOW);
    if (o != NULL) { o->x = x; o->y = y; }
}

JNIEXPORT jobject JNICALL Java_cip_g3_display_NativeR2d_windowGetExtent(JNIEnv *env, jclass c, jint win)
{
    Obj *o = get(win, WINDOW);
    return newPair(env, "cip/g3/display/Size", o ? o->w : 0, o ? o->h : 0);
}

JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_windowSetExtent(JNIEnv *env, jclass c, jint win, jint w, jint h)
{
    Obj *o = get(win, WINDOW);
    if (o == NULL) return;
    o->w = w; o->h = h;
    Obj *s = get(o->surface, SURFACE);
    if (s != NULL) { s->w = w; s->h = h; }
}

JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_windowDestroy(JNIEnv *env, jclass c, jint win)
{
    Obj *o = get(win, WINDOW);
    if (o == NULL) return;
    freeObj(env, o->surface);
    freeObj(env, win);
    if (win == root) root = 0;
}

JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_windowInvalidate(JNIEnv *env, jclass c, jint win,
        jint x1, jint y1, jint x2, jint y2) {}
JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_windowWholeInvalidate(JNIEnv *env, jclass c, jint win) {}
JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_windowAllInvalidate(JNIEnv *env, jclass c) {}

JNIEXPORT jstring JNICALL Java_cip_g3_display_NativeR2d_windowGetName(JNIEnv *env, jclass c, jint win)
{
    Obj *o = get(win, WINDOW);
    return (*env)->NewStringUTF(env, o != NULL ? o->name : "");
}

JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_windowSetZWrt(JNIEnv *env, jclass c, jint win, jint pos, jboolean top)
{
    Obj *o = get(win, WINDOW);
    if (o != NULL) o->layer = pos;
}

/* The window under (x,y): the shown window with the highest layer, the latest created on a tie. */
static int topWindowAt(int x, int y, int any)
{
    int best = 0, bestLayer = -0x7fffffff;
    for (int i = 1; i < MAXOBJ; i++) {
        if (objs[i].kind != WINDOW || i == root || !visible(i)) continue;
        int ax, ay;
        absOrigin(i, &ax, &ay);
        if (!any && (x < ax || y < ay || x >= ax + objs[i].w || y >= ay + objs[i].h)) continue;
        if (objs[i].layer >= bestLayer) { best = i; bestLayer = objs[i].layer; }
    }
    return best;
}

JNIEXPORT jint JNICALL Java_cip_g3_display_NativeR2d_windowGetTopMost(JNIEnv *env, jclass c)
{
    int w = topWindowAt(0, 0, 1);
    return w != 0 ? w : root;
}

JNIEXPORT jint JNICALL Java_cip_g3_display_NativeR2d_windowFindByCoords(JNIEnv *env, jclass c, jint x, jint y)
{
    return topWindowAt(x, y, 0);
}

JNIEXPORT jint JNICALL Java_cip_g3_display_NativeR2d_windowExchangeClipRegion(JNIEnv *env, jclass c, jint win, jint h) { return 0; }
JNIEXPORT jint JNICALL Java_cip_g3_display_NativeR2d_windowGetClipRegion(JNIEnv *env, jclass c, jint win) { return 0; }

JNIEXPORT jint JNICALL Java_cip_g3_display_NativeR2d_windowExchangeSurface(JNIEnv *env, jclass c, jint win, jint surface)
{
    Obj *o = get(win, WINDOW);
    if (o == NULL) return 0;
    int old = o->surface;
    o->surface = surface;
    return old;
}

JNIEXPORT jint JNICALL Java_cip_g3_display_NativeR2d_windowGetParent(JNIEnv *env, jclass c, jint win)
{
    Obj *o = get(win, WINDOW);
    return o != NULL ? o->parent : 0;
}

JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_windowSetAlpha(JNIEnv *env, jclass c, jint win, jint alpha, jint affect) {}

/* ---------------- regions (kept as handles only) ---------------- */

JNIEXPORT jint JNICALL Java_cip_g3_display_NativeR2d_regionCreate(JNIEnv *env, jclass c, jint x, jint y, jint w, jint h)
{
    return newObj(REGION, w, h);
}
JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_regionDestroy(JNIEnv *env, jclass c, jint h)
{
    if (get(h, REGION) != NULL) freeObj(env, h);
}
JNIEXPORT jint JNICALL Java_cip_g3_display_NativeR2d_regionClone(JNIEnv *env, jclass c, jint src)
{
    Obj *o = get(src, REGION);
    return newObj(REGION, o ? o->w : 0, o ? o->h : 0);
}
JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_regionIntersect(JNIEnv *env, jclass c, jint src, jint mask) {}
JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_regionIntersectWithRect(JNIEnv *env, jclass c, jint src, jint x, jint y, jint w, jint h) {}
JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_regionUnion(JNIEnv *env, jclass c, jint src, jint mask) {}
JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_regionUnionWithRect(JNIEnv *env, jclass c, jint src, jint x, jint y, jint w, jint h) {}
JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_regionXor(JNIEnv *env, jclass c, jint src, jint mask) {}
JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_regionXorWithRect(JNIEnv *env, jclass c, jint src, jint x, jint y, jint w, jint h) {}
JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_regionTranslate(JNIEnv *env, jclass c, jint src, jint x, jint y) {}
JNIEXPORT jboolean JNICALL Java_cip_g3_display_NativeR2d_regionContainsPoint(JNIEnv *env, jclass c, jint src, jint x, jint y) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_cip_g3_display_NativeR2d_regionIntersectTest(JNIEnv *env, jclass c, jint src, jint mask) { return JNI_FALSE; }
JNIEXPORT jint JNICALL Java_cip_g3_display_NativeR2d_regionCreateFromSurface(JNIEnv *env, jclass c, jint src, jint x, jint y, jint color, jboolean exclude)
{
    return newObj(REGION, 0, 0);
}

/* ---------------- fonts and text ---------------- */

JNIEXPORT jint JNICALL Java_cip_g3_display_NativeR2d_fontVerify(JNIEnv *env, jclass c, jstring name, jint size)
{
    if (name == NULL) return 1;
    const char *s = (*env)->GetStringUTFChars(env, name, NULL);
    int ok = access(s, R_OK) == 0;
    (*env)->ReleaseStringUTFChars(env, name, s);
    return ok ? 0 : 1;
}

JNIEXPORT jint JNICALL Java_cip_g3_display_NativeR2d_fontCreate(JNIEnv *env, jclass c, jstring name, jint size,
        jint bold, jint italic, jint kerning)
{
    return newObj(FONT, size, size);
}

JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_fontDestroy(JNIEnv *env, jclass c, jint h)
{
    if (get(h, FONT) != NULL) freeObj(env, h);
}

/* The Java caller (Surface.drawTextClipped through R2d.drawText) passes the font handle first, then
 * the surface, the two colours, the text and the x and y position; the declared parameter order
 * (surface, x, y, ..., font) is taken when the first handle is not a font. */
JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_fontTextOut(JNIEnv *env, jclass c, jint surface, jint x, jint y,
        jint colorKey, jstring text, jint font, jint color, jint alpha, jint kern, jint clip)
{
    if (text == NULL) return;
    if (get(surface, FONT) != NULL && get(x, SURFACE) != NULL) {
        int f = surface;
        surface = x; x = font; y = color; font = f;
    }
    const char *s = (*env)->GetStringUTFChars(env, text, NULL);
    int win = windowOfSurface(surface);
    if (win != 0) {
        int ax, ay;
        absOrigin(win, &ax, &ay);
        screenlog("text %d,%d [%s %d,%d] \"%s\"", ax + x, ay + y, objs[win].name, x, y, s);
    } else {
        screenlog("text %d,%d [surface %d] \"%s\"", x, y, surface, s);
    }
    (*env)->ReleaseStringUTFChars(env, text, s);
}

JNIEXPORT jobject JNICALL Java_cip_g3_display_NativeR2d_fontTextGetExtent(JNIEnv *env, jclass c, jint font,
        jstring text, jint caret, jint kern)
{
    int len = text != NULL ? (*env)->GetStringLength(env, text) : 0;
    return newPair(env, "cip/g3/display/Size", len * charWidth(font), fontSize(font));
}

JNIEXPORT jbyteArray JNICALL Java_cip_g3_display_NativeR2d_fontTextGetExtentEx(JNIEnv *env, jclass c, jint font,
        jstring text, jint direction, jint kerning)
{
    int len = text != NULL ? (*env)->GetStringLength(env, text) : 0;
    jbyteArray a = (*env)->NewByteArray(env, len);
    jbyte cw = (jbyte)(charWidth(font) > 127 ? 127 : charWidth(font));
    for (int i = 0; i < len; i++) (*env)->SetByteArrayRegion(env, a, i, 1, &cw);
    return a;
}

JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_fontSetTabDistance(JNIEnv *env, jclass c, jint font, jint inc, jint dec) {}

/* 0 ascent, 1 descent (negative), 2 leading, all 16.16 fixed point; 3 the height in pixels. */
JNIEXPORT jint JNICALL Java_cip_g3_display_NativeR2d_fontGetMetrics(JNIEnv *env, jclass c, jint font, jint type)
{
    int size = fontSize(font), descent = size / 5;
    switch (type) {
    case 0: return (size - descent) << 16;
    case 1: return -(descent << 16);
    case 2: return 0;
    case 3: return size;
    default: return 0;
    }
}

JNIEXPORT jstring JNICALL Java_cip_g3_display_NativeR2d_getDisplayString(JNIEnv *env, jclass c, jstring in)
{
    return in;
}

/* Splits at line feeds, then wraps each line at the last space that keeps it within width pixels. */
JNIEXPORT jobjectArray JNICALL Java_cip_g3_display_NativeR2d_fontStringLineFeedParse(JNIEnv *env, jclass c, jint font,
        jstring text, jint width, jint rtl)
{
    jclass strCls = (*env)->FindClass(env, "java/lang/String");
    int len = text != NULL ? (*env)->GetStringLength(env, text) : 0;
    const jchar *s = text != NULL ? (*env)->GetStringChars(env, text, NULL) : NULL;
    int perLine = width > 0 ? width / charWidth(font) : len;
    if (perLine < 1) perLine = 1;
    int *starts = malloc(sizeof(int) * (len + 2)), *ends = malloc(sizeof(int) * (len + 2)), n = 0;
    int pos = 0;
    while (pos < len || (pos == len && n == 0)) {
        int end = pos;
        while (end < len && s[end] != '\n') end++;
        if (end - pos > perLine) {
            int cut = pos + perLine;
            while (cut > pos && s[cut] != ' ') cut--;
            if (cut == pos) cut = pos + perLine;
            starts[n] = pos; ends[n] = cut; n++;
            pos = (cut < len && s[cut] == ' ') ? cut + 1 : cut;
            continue;
        }
        starts[n] = pos; ends[n] = end; n++;
        pos = end + 1;
        if (end >= len) break;
    }
    jobjectArray out = (*env)->NewObjectArray(env, n, strCls, NULL);
    for (int i = 0; i < n; i++) {
        jstring line = (*env)->NewString(env, s != NULL ? s + starts[i] : NULL, ends[i] - starts[i]);
        (*env)->SetObjectArrayElement(env, out, i, line);
        (*env)->DeleteLocalRef(env, line);
    }
    if (s != NULL) (*env)->ReleaseStringChars(env, text, s);
    free(starts); free(ends);
    return out;
}

/* ---------------- primitives ---------------- */

JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_primLine(JNIEnv *env, jclass c, jint s, jint x1, jint y1, jint x2, jint y2, jint color, jint alpha, jint rop) {}
JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_primRect(JNIEnv *env, jclass c, jint s, jint x1, jint y1, jint x2, jint y2, jint color, jint alpha, jint rop) {}
JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_primRoundRect(JNIEnv *env, jclass c, jint s, jint x1, jint y1, jint x2, jint y2, jint cx, jint cy, jint color, jint alpha, jint rop) {}

/* ---------------- surfaces ---------------- */

JNIEXPORT jint JNICALL Java_cip_g3_display_NativeR2d_surfaceCreate(JNIEnv *env, jclass c, jint w, jint h, jint depth)
{
    return newObj(SURFACE, w, h);
}

JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_surfaceDestroy(JNIEnv *env, jclass c, jint h)
{
    if (get(h, SURFACE) != NULL) freeObj(env, h);
}

JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_surfaceFillX(JNIEnv *env, jclass c, jint s, jint x1, jint y1, jint x2, jint y2, jint color, jint alpha) {}
JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_surfaceLineX(JNIEnv *env, jclass c, jint s, jint x1, jint y1, jint x2, jint y2, jint color, jint alpha, jint rop) {}
JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_surfaceBlt(JNIEnv *env, jclass c, jint d, jint x, jint y, jint w, jint h, jint s, jint sx, jint sy, jint sw, jint sh) {}
JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_surfaceBltEx(JNIEnv *env, jclass c, jint d, jint x, jint y, jint w, jint h, jint s, jint sx, jint sy, jint sw, jint sh, jint sdepth, jint alpha) {}

/* Width and height from a PNG file header; 0 when the file is missing or not a PNG. */
static int pngSize(JNIEnv *env, jstring path, int *w, int *h)
{
    static const unsigned char sig[8] = { 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' };
    unsigned char head[24];
    int ok = 0;
    if (path == NULL) return 0;
    const char *s = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(s, "rb");
    if (f != NULL) {
        if (fread(head, 1, 24, f) == 24 && memcmp(head, sig, 8) == 0) {
            *w = (head[16] << 24) | (head[17] << 16) | (head[18] << 8) | head[19];
            *h = (head[20] << 24) | (head[21] << 16) | (head[22] << 8) | head[23];
            ok = 1;
        }
        fclose(f);
    }
    (*env)->ReleaseStringUTFChars(env, path, s);
    return ok;
}

JNIEXPORT jint JNICALL Java_cip_g3_display_NativeR2d_surfaceCreateFromFile(JNIEnv *env, jclass c, jstring uri, jint noAlpha)
{
    int w, h;
    return pngSize(env, uri, &w, &h) ? newObj(SURFACE, w, h) : 0;
}

JNIEXPORT jint JNICALL Java_cip_g3_display_NativeR2d_surfaceCreateFromIPPhoneImage(JNIEnv *env, jclass c, jint w, jint h,
        jintArray px, jbyteArray alpha, jboolean useMin)
{
    return newObj(SURFACE, w, h);
}

JNIEXPORT jint JNICALL Java_cip_g3_display_NativeR2d_surfaceClone(JNIEnv *env, jclass c, jint s)
{
    Obj *o = get(s, SURFACE);
    return o != NULL ? newObj(SURFACE, o->w, o->h) : 0;
}

JNIEXPORT jint JNICALL Java_cip_g3_display_NativeR2d_surfaceGetWidth(JNIEnv *env, jclass c, jint s)
{
    Obj *o = get(s, SURFACE);
    return o != NULL ? o->w : 0;
}

JNIEXPORT jint JNICALL Java_cip_g3_display_NativeR2d_surfaceGetHeight(JNIEnv *env, jclass c, jint s)
{
    Obj *o = get(s, SURFACE);
    return o != NULL ? o->h : 0;
}

JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_surfaceSetAlpha(JNIEnv *env, jclass c, jint s, jint alpha, jint rop) {}
JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_surfaceSetColor(JNIEnv *env, jclass c, jint s, jint color) {}

/* Blank pixels: w*h zeros. */
static jintArray blankPixels(JNIEnv *env, int w, int h)
{
    int n = (w > 0 && h > 0) ? w * h : 0;
    return (*env)->NewIntArray(env, n);
}

JNIEXPORT jintArray JNICALL Java_cip_g3_display_NativeR2d_surfaceGetPixels(JNIEnv *env, jclass c, jint s, jint x, jint y, jint w, jint h)
{
    return blankPixels(env, w, h);
}

/* ---------------- video codec and camera (not on this device) ---------------- */

JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_vcodecInit(JNIEnv *env, jclass c) {}
JNIEXPORT jobject JNICALL Java_cip_g3_display_NativeR2d_vcodecCamInit(JNIEnv *env, jclass c, jstring uri) { return NULL; }
JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_vcodecCamActivate(JNIEnv *env, jclass c, jint cam, jboolean a) {}
JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_vcodecCamSetPosition(JNIEnv *env, jclass c, jint cam, jint x, jint y, jint w, jint h) {}
JNIEXPORT jobject JNICALL Java_cip_g3_display_NativeR2d_vcodecCamGetPosition(JNIEnv *env, jclass c, jint cam) { return NULL; }
JNIEXPORT jint JNICALL Java_cip_g3_display_NativeR2d_vcodecCamGetWindow(JNIEnv *env, jclass c, jint cam) { return 0; }
JNIEXPORT jint JNICALL Java_cip_g3_display_NativeR2d_vcodecDecCreate(JNIEnv *env, jclass c, jobject o, jint i, jint inF, jint outF, jint max) { return 0; }
JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_vcodecDecDestroy(JNIEnv *env, jclass c, jint d) {}
JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_vcodecDecActivate(JNIEnv *env, jclass c, jint d, jboolean a) {}
JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_vcodecDecPostProcessMode(JNIEnv *env, jclass c, jint d, jint m) {}
JNIEXPORT jint JNICALL Java_cip_g3_display_NativeR2d_vcodecDecGetWindow(JNIEnv *env, jclass c, jint d) { return 0; }
JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_vcodecDecSetOptions(JNIEnv *env, jclass c, jint d, jbyteArray o) {}
JNIEXPORT jint JNICALL Java_cip_g3_display_NativeR2d_vcodecEncCreate(JNIEnv *env, jclass c, jobject o, jint i, jint inF, jint outF, jint max) { return 0; }
JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_vcodecEncSetInput(JNIEnv *env, jclass c, jint e, jint cam) {}
JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_vcodecEncSetBitRate(JNIEnv *env, jclass c, jint e, jint r) {}
JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_vcodecEncSetFrameRate(JNIEnv *env, jclass c, jint e, jint r) {}
JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_vcodecEncDestroy(JNIEnv *env, jclass c, jint e) {}
JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_vcodecEncSetOptions(JNIEnv *env, jclass c, jint e, jbyteArray o) {}
JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_vcodecEncActivate(JNIEnv *env, jclass c, jint e, jboolean a) {}
JNIEXPORT jint JNICALL Java_cip_g3_display_NativeR2d_vcodecEncGetWindow(JNIEnv *env, jclass c, jint e) { return 0; }

/* ---------------- resources (images) ---------------- */

JNIEXPORT jint JNICALL Java_cip_g3_display_NativeR2d_resourceCreateFromIPPhoneImage(JNIEnv *env, jclass c, jint w, jint h,
        jintArray argb, jbyteArray alpha, jboolean fast)
{
    return newObj(RESOURCE, w, h);
}

JNIEXPORT jint JNICALL Java_cip_g3_display_NativeR2d_resourceCreateFromFile(JNIEnv *env, jclass c, jstring path)
{
    int w, h;
    return pngSize(env, path, &w, &h) ? newObj(RESOURCE, w, h) : 0;
}

JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_resourceSetFlags(JNIEnv *env, jclass c, jint h, jint flags) {}

JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_resourceDestroy(JNIEnv *env, jclass c, jint h)
{
    if (get(h, RESOURCE) != NULL) freeObj(env, h);
}

JNIEXPORT jobject JNICALL Java_cip_g3_display_NativeR2d_resourceGetSize(JNIEnv *env, jclass c, jint h)
{
    Obj *o = get(h, RESOURCE);
    return newPair(env, "cip/g3/display/Size", o ? o->w : 0, o ? o->h : 0);
}

JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_resourceDraw(JNIEnv *env, jclass c, jint s, jint sw, jint sh,
        jint dest, jint xform, jint x, jint y, jint screenW, jint colorKey, jint alpha) {}

JNIEXPORT jintArray JNICALL Java_cip_g3_display_NativeR2d_resourceGetPixels(JNIEnv *env, jclass c, jint s, jint x, jint y, jint w, jint h)
{
    return blankPixels(env, w, h);
}

JNIEXPORT jint JNICALL Java_cip_g3_display_NativeR2d_resourceGetOnePixel(JNIEnv *env, jclass c, jint s, jint x, jint y) { return 0; }

JNIEXPORT jint JNICALL Java_cip_g3_display_NativeR2d_resourceCreateFromPixels(JNIEnv *env, jclass c, jintArray px, jint w, jint h)
{
    return newObj(RESOURCE, w, h);
}

JNIEXPORT jint JNICALL Java_cip_g3_display_NativeR2d_resourceCreateFromResource(JNIEnv *env, jclass c, jint s, jint x, jint y,
        jint w, jint h, jint mode)
{
    return newObj(RESOURCE, w, h);
}

JNIEXPORT jint JNICALL Java_cip_g3_display_NativeR2d_resourceCreateFromSurface(JNIEnv *env, jclass c, jint r, jint x, jint y,
        jint i, jint j, jint k)
{
    Obj *o = get(r, SURFACE);
    return newObj(RESOURCE, o ? o->w : 0, o ? o->h : 0);
}

JNIEXPORT jobject JNICALL Java_cip_g3_display_NativeR2d_mapCoordinateToWindow(JNIEnv *env, jclass c, jint s, jint x, jint y)
{
    return newPair(env, "cip/g3/display/Point", x, y);
}

/* ---------------- display hardware ---------------- */

JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_setBrightness(JNIEnv *env, jclass c, jint level)
{
    screenlog("display brightness %d of %d", level, maxBrightness);
}

JNIEXPORT jint JNICALL Java_cip_g3_display_NativeR2d_getMaxBrightness(JNIEnv *env, jclass c, jboolean saved)
{
    return maxBrightness;
}

/* adjustLCD(0, level) sets the contrast (viewing angle) level; adjustLCD(1, 1) turns the LCD on and
 * adjustLCD(1, 0) off. */
JNIEXPORT void JNICALL Java_cip_g3_display_NativeR2d_adjustLCD(JNIEnv *env, jclass c, jint control, jint value)
{
    if (control == 0)
        screenlog("display contrast %d", value);
    else if (control == 1)
        screenlog("display %s", value ? "on" : "off");
    else
        screenlog("display control %d value %d", control, value);
}
