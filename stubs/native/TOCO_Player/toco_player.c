/*
 * Stand-in for the TS camera player library libTOCO_Player (not available): the natives of
 * com.ixretro.playlibrary.TOCOPlayer, playing a simulated TS camera inside this process.
 * Each DID names one simulated camera whose state (configs, SD card records, users, firmware)
 * lives as long as the process; a player connects to it, logs in with its admin password
 * ("admin"), streams test frames (gotIFrameCallback after play starts), plays SD records in real
 * time (recPlayOverCallback at the end), writes local recordings into files and returns RGB565
 * snapshots. The provisioning addresses it reports keep all traffic on this machine: the
 * multicast group is all-hosts (224.0.0.1, which no join announces) and the config sockets are
 * on 127.0.0.1. The device side of that provisioning lives in stubs/com/ixretro/playlibrary/
 * SimulatedTSCamera.java.
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

#define OK 0
#define ERR_INVALID_PARAMETER (-5)
#define ERR_INVALID_SESSION_HANDLE (-11)
#define ERR_USER_CONNECT_BREAK (-19)
#define ERR_DEVICE_DO_COMMAND_FAIL (-24)
#define ERR_NOT_ADMIN (-110)
#define ERR_ADMIN_LOGIN_FAIL (-111)
#define ERR_WRONG_STATE (-112)
#define ERR_OPERATE_FAIL (-113)
#define ERR_WRONG_DATAS (-114)
#define ERR_MAX_SHARE_USER (-105)
#define ERR_OPERATION_IS_FORBIDDEN (-119)
#define ERR_UPGRADE_LOW_POWER (-120)
#define ERR_PLAYREC_OPEN_FAILED (-200)

#define VIDEO_WIDTH 640
#define VIDEO_HEIGHT 360
#define FRAME_MS 100
#define MAX_USERS 8
#define MAX_RECS 64
#define MULTICAST_IP "224.0.0.1"
#define MULTICAST_PORT 18600
#define CONFIG_IP "127.0.0.1"
#define NEW_CONFIG_PORT 18601
#define OLD_CONFIG_PORT 18602

/* DEVICETYPE ordinals of TOCOPlayer */
enum { T_SW_VER, T_MCU_VER, T_MAC, T_UPG_VER, T_TZ, T_LOW_BATTERY, T_LOW_POWER_MODE, T_SD_TOTAL,
       T_SD_USED, T_REC_ON, T_LED_ON, T_PIR_ON, T_LIGHT_SENSITIVITY, T_RING_VOLUME,
       T_INTERCOM_VOLUME, T_SCENE, T_LOG_SAVE, T_CLIENT, T_REC_STATE, T_SD_STATE, T_UTN_OPEN,
       T_ANTI_FREQ, T_WIFI_STRENTH, T_FUNC_FLAG, T_DEVICE_MODE, T_SUB_CHAN, T_LOG_LEVEL,
       T_PHOTO_FLIP, T_MAX, T_SD_FORMAT };

typedef struct { char uuid[64]; char name[64]; } user_t;
typedef struct { char date[9]; char file[7]; int type; int last; } rec_t;

typedef struct device {
    char did[64], admin_pwd[32], sw_ver[16], upg_ver[16], mac[18], tz[32];
    int mcu_ver, low_power_mode, led_on, rec_on, pir_on, light_sensitivity, ring_volume,
        intercom_volume, scene, rec_state, sd_stat, anti_freq, function_flag, device_mode,
        flip_angle, battery_percent, battery_state;
    long long sd_total;
    user_t users[MAX_USERS];
    int nusers;
    rec_t recs[MAX_RECS];
    int nrecs;
    struct device *next;
} device_t;

typedef struct {
    jobject owner;
    jmethodID iframe_cb, rec_over_cb;
    device_t *dev;
    char user[64];
    int connected, logged_in, breaking, exit_flag, muted, talking, playing, got_iframe;
    long long talk_bytes, frame_no;
    int rec_playing, rec_elapsed_ms, rec_last_s;
    FILE *rec_file;
    int quit;
    pthread_t worker;
} player_t;

static JavaVM *g_vm;
static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static device_t *g_devices;

static const char *record_times[] = { "000500", "081530", "124005", "191009" };
static const int record_types[] = { 1, 1, 2, 2 };
static const int record_lengths[] = { 20, 12, 5, 8 };

static long long sd_used(device_t *d) {
    long long sec = 0;
    for (int i = 0; i < d->nrecs; i++) sec += d->recs[i].last;
    return sec * 256; /* KB, about 0.25 MB a second */
}

/* A new camera: factory settings, and an SD card holding what it recorded in the last three days. */
static device_t *find_device(const char *did) {
    device_t *d;
    for (d = g_devices; d; d = d->next)
        if (strcmp(d->did, did) == 0) return d;
    d = calloc(1, sizeof(*d));
    snprintf(d->did, sizeof(d->did), "%s", did);
    strcpy(d->admin_pwd, "admin");
    strcpy(d->sw_ver, "1.0.3");
    strcpy(d->upg_ver, "1.0.5");
    strcpy(d->tz, "UTC");
    unsigned h = 5381;
    for (const char *p = did; *p; p++) h = h * 33 + (unsigned char) *p;
    snprintf(d->mac, sizeof(d->mac), "02:54:53:%02x:%02x:%02x", (h >> 16) & 255, (h >> 8) & 255, h & 255);
    d->mcu_ver = 12;
    d->led_on = 1;
    d->rec_on = 1;
    d->pir_on = 2;
    d->light_sensitivity = 2;
    d->ring_volume = 6;
    d->intercom_volume = 6;
    d->sd_stat = 1;
    d->anti_freq = 50;
    d->battery_percent = 86;
    d->battery_state = 1; /* DEV_BATTERY_NORMAL */
    d->sd_total = 30436LL * 1024; /* KB */
    time_t now = time(NULL);
    struct tm tm;
    char hms[7];
    localtime_r(&now, &tm);
    strftime(hms, sizeof(hms), "%H%M%S", &tm);
    for (int day = 2; day >= 0; day--) {
        time_t t = now - day * 86400L;
        localtime_r(&t, &tm);
        for (int i = 0; i < 4; i++) {
            if (day == 0 && strcmp(record_times[i], hms) > 0) break;
            rec_t *r = &d->recs[d->nrecs++];
            strftime(r->date, sizeof(r->date), "%Y%m%d", &tm);
            strcpy(r->file, record_times[i]);
            r->type = record_types[i];
            r->last = record_lengths[i];
        }
    }
    d->next = g_devices;
    g_devices = d;
    return d;
}

static void call_back(JNIEnv *env, player_t *p, jmethodID m) {
    if (!m) return;
    (*env)->CallVoidMethod(env, p->owner, m);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
}

/* One thread a player: the camera's stream (frames, local recording) and SD playback clock. */
static void *worker(void *arg) {
    player_t *p = arg;
    JNIEnv *env;
    (*g_vm)->AttachCurrentThreadAsDaemon(g_vm, (void **) &env, NULL);
    unsigned char chunk[1024];
    for (;;) {
        int iframe = 0, rec_over = 0;
        pthread_mutex_lock(&g_lock);
        if (p->quit) {
            pthread_mutex_unlock(&g_lock);
            break;
        }
        if (p->playing) {
            p->frame_no++;
            if (!p->got_iframe) iframe = p->got_iframe = 1;
            if (p->rec_file) {
                memset(chunk, (int) (p->frame_no & 255), sizeof(chunk));
                memcpy(chunk, "TSFRAME", 7);
                fwrite(chunk, 1, sizeof(chunk), p->rec_file);
            }
        }
        if (p->rec_playing) {
            p->rec_elapsed_ms += FRAME_MS;
            if (p->rec_elapsed_ms >= p->rec_last_s * 1000) {
                p->rec_playing = 0;
                rec_over = 1;
            }
        }
        pthread_mutex_unlock(&g_lock);
        if (iframe) call_back(env, p, p->iframe_cb);
        if (rec_over) call_back(env, p, p->rec_over_cb);
        usleep(FRAME_MS * 1000);
    }
    (*g_vm)->DetachCurrentThread(g_vm);
    return NULL;
}

static player_t *P(jlong h) { return (player_t *) (intptr_t) h; }

/* Locks and checks the session; returns OK with the lock held, else an error without it. */
static int lock_connected(player_t *p) {
    if (!p) return ERR_INVALID_SESSION_HANDLE;
    pthread_mutex_lock(&g_lock);
    if (!p->connected) {
        pthread_mutex_unlock(&g_lock);
        return ERR_WRONG_STATE;
    }
    return OK;
}

static int put_bytes(JNIEnv *env, jbyteArray out, const char *s) {
    if (!out) return ERR_INVALID_PARAMETER;
    jsize cap = (*env)->GetArrayLength(env, out);
    jsize n = (jsize) strlen(s);
    if (n > cap) return ERR_WRONG_DATAS;
    (*env)->SetByteArrayRegion(env, out, 0, n, (const jbyte *) s);
    if (n < cap) {
        jbyte zero = 0;
        (*env)->SetByteArrayRegion(env, out, n, 1, &zero);
    }
    return OK;
}

static char *utf(JNIEnv *env, jstring s, char *buf, size_t len) {
    buf[0] = 0;
    if (s) {
        const char *c = (*env)->GetStringUTFChars(env, s, NULL);
        snprintf(buf, len, "%s", c);
        (*env)->ReleaseStringUTFChars(env, s, c);
    }
    return buf;
}

static jstring getSDKVersion(JNIEnv *env, jclass c) { return (*env)->NewStringUTF(env, "TOCO_Player stand-in 1.0"); }

static jstring decodeDid(JNIEnv *env, jclass c, jstring did) { return did; }

static jlong createPlayer(JNIEnv *env, jclass c, jobject owner) {
    player_t *p = calloc(1, sizeof(*p));
    p->muted = 1;
    if (owner) {
        p->owner = (*env)->NewGlobalRef(env, owner);
        jclass cls = (*env)->GetObjectClass(env, owner);
        p->iframe_cb = (*env)->GetMethodID(env, cls, "gotIFrameCallback", "()V");
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
        p->rec_over_cb = (*env)->GetMethodID(env, cls, "recPlayOverCallback", "()V");
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    }
    pthread_create(&p->worker, NULL, worker, p);
    return (jlong) (intptr_t) p;
}

static void stop_streams(player_t *p) {
    p->playing = p->got_iframe = p->talking = p->rec_playing = 0;
    if (p->rec_file) fclose(p->rec_file);
    p->rec_file = NULL;
}

static jint destroyPlayer(JNIEnv *env, jclass c, jlong h) {
    player_t *p = P(h);
    if (!p) return ERR_INVALID_SESSION_HANDLE;
    pthread_mutex_lock(&g_lock);
    stop_streams(p);
    p->connected = 0;
    p->quit = 1;
    pthread_mutex_unlock(&g_lock);
    pthread_join(p->worker, NULL);
    if (p->owner) (*env)->DeleteGlobalRef(env, p->owner);
    free(p);
    return OK;
}

static jstring getDevMulticastIP(JNIEnv *env, jclass c) { return (*env)->NewStringUTF(env, MULTICAST_IP); }
static jint getDevMulticastPort(JNIEnv *env, jclass c) { return MULTICAST_PORT; }
static jstring getDevNewConfigIP(JNIEnv *env, jclass c) { return (*env)->NewStringUTF(env, CONFIG_IP); }
static jint getDevNewConfigPort(JNIEnv *env, jclass c) { return NEW_CONFIG_PORT; }
static jstring getDevOldConfigIP(JNIEnv *env, jclass c) { return (*env)->NewStringUTF(env, CONFIG_IP); }
static jint getDevOldConfigPort(JNIEnv *env, jclass c) { return OLD_CONFIG_PORT; }

/* The session's user (the app's account uuid) becomes the camera's admin if it has none yet. */
static jint connect7(JNIEnv *env, jclass c, jlong h, jstring did, jstring port, jstring user,
                     jstring pwd, jstring mac, jstring ver) {
    player_t *p = P(h);
    char sdid[64], suser[64];
    if (!p) return ERR_INVALID_SESSION_HANDLE;
    utf(env, did, sdid, sizeof(sdid));
    utf(env, user, suser, sizeof(suser));
    if (!sdid[0]) return ERR_INVALID_PARAMETER;
    pthread_mutex_lock(&g_lock);
    if (p->breaking) {
        p->breaking = 0;
        pthread_mutex_unlock(&g_lock);
        return ERR_USER_CONNECT_BREAK;
    }
    device_t *d = find_device(sdid);
    if (d->nusers == 0 && suser[0]) {
        snprintf(d->users[0].uuid, sizeof(d->users[0].uuid), "%s", suser);
        strcpy(d->users[0].name, "admin");
        d->nusers = 1;
    }
    p->dev = d;
    snprintf(p->user, sizeof(p->user), "%s", suser);
    p->connected = 1;
    pthread_mutex_unlock(&g_lock);
    return OK;
}

static jint connect5(JNIEnv *env, jclass c, jlong h, jstring did, jstring port, jstring user, jstring pwd) {
    return connect7(env, c, h, did, port, user, pwd, NULL, NULL);
}

static jint connectBreak(JNIEnv *env, jclass c, jlong h) {
    player_t *p = P(h);
    if (!p) return ERR_INVALID_SESSION_HANDLE;
    pthread_mutex_lock(&g_lock);
    if (!p->connected) p->breaking = 1;
    pthread_mutex_unlock(&g_lock);
    return OK;
}

static jint disConnect(JNIEnv *env, jclass c, jlong h) {
    int r = lock_connected(P(h));
    if (r) return r;
    stop_streams(P(h));
    P(h)->connected = P(h)->logged_in = 0;
    pthread_mutex_unlock(&g_lock);
    return OK;
}

static jint adminLogin(JNIEnv *env, jclass c, jlong h, jstring pwd) {
    char s[32];
    utf(env, pwd, s, sizeof(s));
    int r = lock_connected(P(h));
    if (r) return r;
    P(h)->logged_in = strcmp(s, P(h)->dev->admin_pwd) == 0;
    r = P(h)->logged_in ? OK : ERR_ADMIN_LOGIN_FAIL;
    pthread_mutex_unlock(&g_lock);
    return r;
}

static jint startPlay(JNIEnv *env, jclass c, jlong h) {
    int r = lock_connected(P(h));
    if (r) return r;
    P(h)->rec_playing = 0;
    if (!P(h)->playing) P(h)->got_iframe = 0;
    P(h)->playing = 1;
    pthread_mutex_unlock(&g_lock);
    return OK;
}

static jint stopPlay(JNIEnv *env, jclass c, jlong h) {
    int r = lock_connected(P(h));
    if (r) return r;
    P(h)->playing = P(h)->got_iframe = 0;
    if (P(h)->rec_file) fclose(P(h)->rec_file);
    P(h)->rec_file = NULL;
    pthread_mutex_unlock(&g_lock);
    return OK;
}

static jint upgrade(JNIEnv *env, jclass c, jlong h) {
    int r = lock_connected(P(h));
    if (r) return r;
    device_t *d = P(h)->dev;
    if (d->battery_percent < 20 && d->battery_state != 3 /* charging */) r = ERR_UPGRADE_LOW_POWER;
    else if (strcmp(d->sw_ver, d->upg_ver) == 0) r = ERR_OPERATE_FAIL;
    else strcpy(d->sw_ver, d->upg_ver);
    pthread_mutex_unlock(&g_lock);
    return r;
}

static jint move(JNIEnv *env, jclass c, jlong h, jint pan, jint tilt, jint start) {
    int r = lock_connected(P(h));
    if (r) return r;
    pthread_mutex_unlock(&g_lock);
    return OK;
}

static jint scale(JNIEnv *env, jclass c, jlong h, jint s, jint x, jint y, jint enlarge, jint start) {
    return move(env, c, h, 0, 0, start);
}

static jint setSurface(JNIEnv *env, jclass c, jlong h, jobject surface) {
    return P(h) ? OK : ERR_INVALID_SESSION_HANDLE;
}

/* The flag mutes the camera's sound: 1 silent, 0 audible. */
static jint mute(JNIEnv *env, jclass c, jlong h, jint flag) {
    int r = lock_connected(P(h));
    if (r) return r;
    P(h)->muted = flag != 0;
    pthread_mutex_unlock(&g_lock);
    return OK;
}

static jint startIntercome(JNIEnv *env, jclass c, jlong h) {
    int r = lock_connected(P(h));
    if (r) return r;
    if (!P(h)->playing) r = ERR_WRONG_STATE;
    else P(h)->talking = 1;
    pthread_mutex_unlock(&g_lock);
    return r;
}

static jint stopIntercome(JNIEnv *env, jclass c, jlong h) {
    int r = lock_connected(P(h));
    if (r) return r;
    P(h)->talking = 0;
    pthread_mutex_unlock(&g_lock);
    return OK;
}

static jint putIntercomeData(JNIEnv *env, jclass c, jlong h, jbyteArray data, jint len) {
    int r = lock_connected(P(h));
    if (r) return r;
    if (!P(h)->talking) r = ERR_WRONG_STATE;
    else if (len > 0) P(h)->talk_bytes += len;
    pthread_mutex_unlock(&g_lock);
    return r;
}

static jint getUserList(JNIEnv *env, jclass c, jlong h, jbyteArray out) {
    char json[MAX_USERS * 160 + 4];
    int r = lock_connected(P(h));
    if (r) return r;
    device_t *d = P(h)->dev;
    int n = sprintf(json, "[");
    for (int i = 0; i < d->nusers; i++)
        n += sprintf(json + n, "%s{\"uuid\":\"%s\",\"name\":\"%s\"}", i ? "," : "", d->users[i].uuid, d->users[i].name);
    strcpy(json + n, "]");
    pthread_mutex_unlock(&g_lock);
    return put_bytes(env, out, json);
}

static int is_admin(player_t *p) { return p->dev->nusers > 0 && strcmp(p->user, p->dev->users[0].uuid) == 0; }

/* Removes every user whose uuid is quoted in the JSON text; the admin cannot be removed. */
static jint removeUsers(JNIEnv *env, jclass c, jlong h, jstring json) {
    char buf[2048];
    utf(env, json, buf, sizeof(buf));
    int r = lock_connected(P(h));
    if (r) return r;
    device_t *d = P(h)->dev;
    if (!is_admin(P(h))) r = ERR_NOT_ADMIN;
    for (char *q = strchr(buf, '"'); !r && q; q = strchr(q + 1, '"')) {
        char *e = strchr(q + 1, '"');
        if (!e) break;
        *e = 0;
        for (int i = 0; i < d->nusers; i++) {
            if (strcmp(d->users[i].uuid, q + 1) != 0) continue;
            if (i == 0) {
                r = ERR_OPERATION_IS_FORBIDDEN;
                break;
            }
            memmove(&d->users[i], &d->users[i + 1], (d->nusers - i - 1) * sizeof(user_t));
            d->nusers--;
            break;
        }
        q = e;
    }
    pthread_mutex_unlock(&g_lock);
    return r;
}

/* Adds the user to the camera and gives the string that user's phone binds with. */
static jint getShareString(JNIEnv *env, jclass c, jlong h, jstring bindUuid, jstring bindName,
                           jint valid, jint begin, jbyteArray out) {
    char uuid[64], name[64], share[256];
    utf(env, bindUuid, uuid, sizeof(uuid));
    utf(env, bindName, name, sizeof(name));
    if (!uuid[0] || valid <= 0) return ERR_INVALID_PARAMETER;
    int r = lock_connected(P(h));
    if (r) return r;
    device_t *d = P(h)->dev;
    int i = 0;
    while (i < d->nusers && strcmp(d->users[i].uuid, uuid) != 0) i++;
    if (!is_admin(P(h))) r = ERR_NOT_ADMIN;
    else if (i == MAX_USERS) r = ERR_MAX_SHARE_USER;
    else {
        if (i == d->nusers) d->nusers++;
        strcpy(d->users[i].uuid, uuid);
        strcpy(d->users[i].name, name);
        snprintf(share, sizeof(share), "did=%s&u=%s&n=%s&v=%d&b=%d", d->did, uuid, name, valid, begin);
    }
    pthread_mutex_unlock(&g_lock);
    return r ? r : put_bytes(env, out, share);
}

static jint getRecDateList(JNIEnv *env, jclass c, jlong h, jbyteArray out) {
    char json[MAX_RECS * 12 + 4];
    int r = lock_connected(P(h));
    if (r) return r;
    device_t *d = P(h)->dev;
    int n = sprintf(json, "[");
    for (int i = 0; i < d->nrecs; i++)
        if (i == 0 || strcmp(d->recs[i].date, d->recs[i - 1].date) != 0)
            n += sprintf(json + n, "%s\"%s\"", n > 1 ? "," : "", d->recs[i].date);
    strcpy(json + n, "]");
    pthread_mutex_unlock(&g_lock);
    return put_bytes(env, out, json);
}

static jint getRecDayList(JNIEnv *env, jclass c, jlong h, jstring date, jbyteArray out) {
    char day[16], json[MAX_RECS * 48 + 4];
    utf(env, date, day, sizeof(day));
    int r = lock_connected(P(h));
    if (r) return r;
    device_t *d = P(h)->dev;
    int n = sprintf(json, "[");
    for (int i = 0; i < d->nrecs; i++)
        if (strcmp(d->recs[i].date, day) == 0)
            n += sprintf(json + n, "%s{\"file\":\"%s\",\"type\":%d,\"last\":%d}", n > 1 ? "," : "",
                         d->recs[i].file, d->recs[i].type, d->recs[i].last);
    strcpy(json + n, "]");
    pthread_mutex_unlock(&g_lock);
    return put_bytes(env, out, json);
}

/* name is the record's day (yyyymmdd), time its start (HHmmss). */
static jint startPlayRec(JNIEnv *env, jclass c, jlong h, jstring name, jstring time) {
    char day[16], file[16];
    utf(env, name, day, sizeof(day));
    utf(env, time, file, sizeof(file));
    int r = lock_connected(P(h));
    if (r) return r;
    device_t *d = P(h)->dev;
    r = ERR_PLAYREC_OPEN_FAILED;
    for (int i = 0; i < d->nrecs; i++) {
        if (strcmp(d->recs[i].date, day) == 0 && strcmp(d->recs[i].file, file) == 0) {
            P(h)->playing = 0;
            P(h)->rec_playing = 1;
            P(h)->rec_elapsed_ms = 0;
            P(h)->rec_last_s = d->recs[i].last;
            r = OK;
            break;
        }
    }
    pthread_mutex_unlock(&g_lock);
    return r;
}

static jint stopPlayRec(JNIEnv *env, jclass c, jlong h) {
    int r = lock_connected(P(h));
    if (r) return r;
    P(h)->rec_playing = 0;
    pthread_mutex_unlock(&g_lock);
    return OK;
}

static jint startLocalRecoder(JNIEnv *env, jclass c, jlong h, jstring path) {
    char file[1024];
    utf(env, path, file, sizeof(file));
    int r = lock_connected(P(h));
    if (r) return r;
    if (!P(h)->playing || P(h)->rec_file) r = ERR_WRONG_STATE;
    else if (!(P(h)->rec_file = fopen(file, "wb"))) r = ERR_INVALID_PARAMETER;
    pthread_mutex_unlock(&g_lock);
    return r;
}

static jint stopLocalRecoder(JNIEnv *env, jclass c, jlong h) {
    int r = lock_connected(P(h));
    if (r) return r;
    if (!P(h)->rec_file) r = ERR_WRONG_STATE;
    else fclose(P(h)->rec_file);
    P(h)->rec_file = NULL;
    pthread_mutex_unlock(&g_lock);
    return r;
}

/* The last decoded frame as RGB565: eight colour bars that move one column a frame. */
static jbyteArray snap(JNIEnv *env, jclass c, jlong h) {
    static const unsigned short bars[8] = { 0xFFFF, 0xFFE0, 0x07FF, 0x07E0, 0xF81F, 0xF800, 0x001F, 0x0000 };
    if (lock_connected(P(h))) return NULL;
    int playing = P(h)->playing && P(h)->got_iframe;
    long long frame = P(h)->frame_no;
    pthread_mutex_unlock(&g_lock);
    if (!playing) return NULL;
    jsize len = VIDEO_WIDTH * VIDEO_HEIGHT * 2;
    unsigned char *px = malloc(len);
    for (int y = 0; y < VIDEO_HEIGHT; y++)
        for (int x = 0; x < VIDEO_WIDTH; x++) {
            unsigned short v = bars[((x + frame) % VIDEO_WIDTH) * 8 / VIDEO_WIDTH];
            px[(y * VIDEO_WIDTH + x) * 2] = v & 255;
            px[(y * VIDEO_WIDTH + x) * 2 + 1] = v >> 8;
        }
    jbyteArray a = (*env)->NewByteArray(env, len);
    (*env)->SetByteArrayRegion(env, a, 0, len, (const jbyte *) px);
    free(px);
    return a;
}

static jint setExitFlag(JNIEnv *env, jclass c, jlong h, jint flag) {
    if (!P(h)) return ERR_INVALID_SESSION_HANDLE;
    P(h)->exit_flag = flag;
    return OK;
}

static jint getVideoWidth(JNIEnv *env, jclass c, jlong h) { return VIDEO_WIDTH; }
static jint getVideoHeight(JNIEnv *env, jclass c, jlong h) { return VIDEO_HEIGHT; }

static jint getAllConfigs(JNIEnv *env, jclass c, jlong h, jbyteArray out) {
    char json[1024];
    int r = lock_connected(P(h));
    if (r) return r;
    device_t *d = P(h)->dev;
    snprintf(json, sizeof(json),
             "{\"sw_ver\":\"%s\",\"mcu_ver\":%d,\"mac\":\"%s\",\"upg_ver\":\"%s\",\"tz\":\"%s\","
             "\"low_power_mode\":%s,\"sd_total\":%lld,\"sd_used\":%lld,\"rec_on\":%d,\"led_on\":%s,"
             "\"pir_on\":%d,\"light_sensitivity\":%d,\"ring_volume\":%d,\"intercom_volume\":%d,"
             "\"scene\":%d,\"rec_state\":%d,\"sd_stat\":%d,\"anti_freq\":%d,\"function_flag\":%d,"
             "\"device_mode\":%d,\"flip_angle\":%d}",
             d->sw_ver, d->mcu_ver, d->mac, d->upg_ver, d->tz, d->low_power_mode ? "true" : "false",
             d->sd_stat ? d->sd_total : 0, sd_used(d), d->rec_on, d->led_on ? "true" : "false",
             d->pir_on, d->light_sensitivity, d->ring_volume, d->intercom_volume, d->scene,
             d->rec_on && d->sd_stat, d->sd_stat, d->anti_freq, d->function_flag, d->device_mode,
             d->flip_angle);
    pthread_mutex_unlock(&g_lock);
    return put_bytes(env, out, json);
}

/* The int field a DEVICETYPE reads or writes, with its JSON key and the values it takes. */
static int *int_field(device_t *d, int type, const char **key, int *min, int *max) {
    *min = 0;
    *max = 1;
    switch (type) {
    case T_LOW_POWER_MODE: *key = "low_power_mode"; return &d->low_power_mode;
    case T_REC_ON: *key = "rec_on"; return &d->rec_on;
    case T_LED_ON: *key = "led_on"; return &d->led_on;
    case T_PIR_ON: *key = "pir_on"; *max = 3; return &d->pir_on;
    case T_LIGHT_SENSITIVITY: *key = "light_sensitivity"; *max = 3; return &d->light_sensitivity;
    case T_RING_VOLUME: *key = "ring_volume"; *max = 10; return &d->ring_volume;
    case T_INTERCOM_VOLUME: *key = "intercom_volume"; *max = 10; return &d->intercom_volume;
    case T_SCENE: *key = "scene"; *max = 7; return &d->scene;
    case T_SD_STATE: *key = "sd_stat"; *max = -1; return &d->sd_stat;
    case T_ANTI_FREQ: *key = "anti_freq"; *min = 50; *max = 60; return &d->anti_freq;
    case T_FUNC_FLAG: *key = "function_flag"; *max = -1; return &d->function_flag;
    case T_DEVICE_MODE: *key = "device_mode"; *max = 3; return &d->device_mode;
    case T_PHOTO_FLIP: *key = "flip_angle"; *max = 3; return &d->flip_angle;
    case T_MCU_VER: *key = "mcu_ver"; *max = -1; return &d->mcu_ver;
    default: return NULL;
    }
}

static jint getConfig(JNIEnv *env, jclass c, jlong h, jint type, jbyteArray out) {
    char json[128];
    const char *key;
    int min, max;
    int r = lock_connected(P(h));
    if (r) return r;
    device_t *d = P(h)->dev;
    int *f = int_field(d, type, &key, &min, &max);
    if (type == T_LOW_BATTERY) /* state in the high half, percent in the low half */
        snprintf(json, sizeof(json), "{\"low_battery\":%d}", (d->battery_state << 16) | d->battery_percent);
    else if (type == T_SW_VER) snprintf(json, sizeof(json), "{\"sw_ver\":\"%s\"}", d->sw_ver);
    else if (type == T_UPG_VER) snprintf(json, sizeof(json), "{\"upg_ver\":\"%s\"}", d->upg_ver);
    else if (type == T_MAC) snprintf(json, sizeof(json), "{\"mac\":\"%s\"}", d->mac);
    else if (type == T_TZ) snprintf(json, sizeof(json), "{\"tz\":\"%s\"}", d->tz);
    else if (type == T_SD_TOTAL) snprintf(json, sizeof(json), "{\"sd_total\":%lld}", d->sd_stat ? d->sd_total : 0);
    else if (type == T_SD_USED) snprintf(json, sizeof(json), "{\"sd_used\":%lld}", sd_used(d));
    else if (f) snprintf(json, sizeof(json), "{\"%s\":%d}", key, *f);
    else r = ERR_INVALID_PARAMETER;
    pthread_mutex_unlock(&g_lock);
    return r ? r : put_bytes(env, out, json);
}

/* Callers pass the new value as text and the DEVICETYPE ordinal as the number. */
static jint setConfig(JNIEnv *env, jclass c, jlong h, jstring text, jint type) {
    char s[32], *end;
    const char *key;
    int min, max;
    utf(env, text, s, sizeof(s));
    long v = strtol(s, &end, 10);
    if (!s[0] || *end) return ERR_INVALID_PARAMETER;
    int r = lock_connected(P(h));
    if (r) return r;
    device_t *d = P(h)->dev;
    int *f = int_field(d, type, &key, &min, &max);
    if (type == T_SD_FORMAT) {
        if (!d->sd_stat) r = ERR_DEVICE_DO_COMMAND_FAIL;
        else d->nrecs = 0;
    } else if (!f || max < 0 || v < min || v > max || (type == T_ANTI_FREQ && v != 50 && v != 60)) {
        r = ERR_INVALID_PARAMETER;
    } else {
        *f = (int) v;
    }
    pthread_mutex_unlock(&g_lock);
    return r;
}

#define M(name, sig) { #name, sig, (void *) name }
static const JNINativeMethod methods[] = {
    M(getSDKVersion, "()Ljava/lang/String;"),
    M(decodeDid, "(Ljava/lang/String;)Ljava/lang/String;"),
    M(createPlayer, "(Ljava/lang/Object;)J"),
    M(destroyPlayer, "(J)I"),
    M(getDevMulticastIP, "()Ljava/lang/String;"),
    M(getDevMulticastPort, "()I"),
    M(getDevNewConfigIP, "()Ljava/lang/String;"),
    M(getDevNewConfigPort, "()I"),
    M(getDevOldConfigIP, "()Ljava/lang/String;"),
    M(getDevOldConfigPort, "()I"),
    { "connect", "(JLjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)I", (void *) connect5 },
    { "connect", "(JLjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)I", (void *) connect7 },
    M(connectBreak, "(J)I"),
    M(disConnect, "(J)I"),
    M(adminLogin, "(JLjava/lang/String;)I"),
    M(startPlay, "(J)I"),
    M(stopPlay, "(J)I"),
    M(upgrade, "(J)I"),
    M(move, "(JIII)I"),
    M(scale, "(JIIIII)I"),
    M(setSurface, "(JLjava/lang/Object;)I"),
    M(mute, "(JI)I"),
    M(startIntercome, "(J)I"),
    M(stopIntercome, "(J)I"),
    M(putIntercomeData, "(J[BI)I"),
    M(getUserList, "(J[B)I"),
    M(removeUsers, "(JLjava/lang/String;)I"),
    M(getShareString, "(JLjava/lang/String;Ljava/lang/String;II[B)I"),
    M(getRecDateList, "(J[B)I"),
    M(getRecDayList, "(JLjava/lang/String;[B)I"),
    M(startPlayRec, "(JLjava/lang/String;Ljava/lang/String;)I"),
    M(stopPlayRec, "(J)I"),
    M(startLocalRecoder, "(JLjava/lang/String;)I"),
    M(stopLocalRecoder, "(J)I"),
    M(snap, "(J)[B"),
    M(setExitFlag, "(JI)I"),
    M(getVideoWidth, "(J)I"),
    M(getVideoHeight, "(J)I"),
    M(getAllConfigs, "(J[B)I"),
    M(getConfig, "(JI[B)I"),
    M(setConfig, "(JLjava/lang/String;I)I"),
};

JNIEXPORT jint JNI_OnLoad(JavaVM *vm, void *reserved) {
    JNIEnv *env;
    g_vm = vm;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) return JNI_ERR;
    jclass cls = (*env)->FindClass(env, "com/ixretro/playlibrary/TOCOPlayer");
    if (!cls || (*env)->RegisterNatives(env, cls, methods, sizeof(methods) / sizeof(methods[0])) != 0)
        return JNI_ERR;
    return JNI_VERSION_1_6;
}
