/*
 * Stand-in for the TOCO_Push native library (not served) behind com.ixretro.tocopush.TOCOPush:
 * the push SDK's settings. Every server list and address points at the push-server replacement on
 * this machine (com.dps.server.PushServer, UDP 127.0.0.1:32321), and the subscribe keys are the
 * ones that replacement uses. The See and USA regions share one server.
 */
#include <jni.h>

#define SERVER_IP "127.0.0.1"
#define SERVER_PORT 32321
#define INIT_STRING SERVER_IP ":32321"
#define SUBSCRIBE_KEY "LoopbackPushKey1"
#define NDT_KEY "LoopbackNdtKey01"
#define DPS_KEY "LoopbackDpsKey01"

static const char *query_servers[] = {"PPQRY-000001-LOCAL", "PPQRY-000002-LOCAL"};

static jstring str(JNIEnv *env, const char *s) { return (*env)->NewStringUTF(env, s); }

static jobjectArray servers(JNIEnv *env) {
  int n = sizeof(query_servers) / sizeof(query_servers[0]);
  jclass cls = (*env)->FindClass(env, "java/lang/String");
  jobjectArray array = (*env)->NewObjectArray(env, n, cls, NULL);
  for (int i = 0; i < n; i++)
    (*env)->SetObjectArrayElement(env, array, i, str(env, query_servers[i]));
  return array;
}

#define STRING(name, value) \
  JNIEXPORT jstring JNICALL Java_com_ixretro_tocopush_TOCOPush_##name(JNIEnv *env, jclass cls) { \
    return str(env, value); \
  }

STRING(getADN, "smarthome")
STRING(getIEES, INIT_STRING)
STRING(getISAS, INIT_STRING)
STRING(getAEE128K, NDT_KEY)
STRING(getASA128K, NDT_KEY)
STRING(getGEEEDK, SUBSCRIBE_KEY)
STRING(getGSAEDK, SUBSCRIBE_KEY)
STRING(getDEES, SERVER_IP)
STRING(getDEEK, DPS_KEY)

JNIEXPORT jobjectArray JNICALL Java_com_ixretro_tocopush_TOCOPush_getQEED(JNIEnv *env, jclass cls) {
  return servers(env);
}

JNIEXPORT jobjectArray JNICALL Java_com_ixretro_tocopush_TOCOPush_getQSAD(JNIEnv *env, jclass cls) {
  return servers(env);
}

JNIEXPORT jint JNICALL Java_com_ixretro_tocopush_TOCOPush_getMD(JNIEnv *env, jclass cls) { return 0; }

JNIEXPORT jint JNICALL Java_com_ixretro_tocopush_TOCOPush_getDP(JNIEnv *env, jclass cls) { return SERVER_PORT; }
