/*
 * Stand-in for libsqss_speed.so, the speed tool's native library that SpeedTool loads.
 * The real library can't be had, so this plain one is built here with the machine's gcc
 * (see pom.xml) to let SpeedTool's code run. It keeps the speed read from the applied
 * config, keeps the speed set by changeSpeed, reports each in the log (tag "sqss_speed")
 * and reports its version.
 */
#include <jni.h>

#define STAND_IN_VERSION 1

static float speed = 1.0f;

/* Logs what + speed through android.util.Log.i, the way a native library reports to logcat. */
static void report(JNIEnv *env, const char *what) {
    jclass floatClass = (*env)->FindClass(env, "java/lang/Float");
    jmethodID toString = (*env)->GetStaticMethodID(env, floatClass, "toString", "(F)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, floatClass, toString, speed);
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    jmethodID concat = (*env)->GetMethodID(env, stringClass, "concat", "(Ljava/lang/String;)Ljava/lang/String;");
    jobject message = (*env)->CallObjectMethod(env, (*env)->NewStringUTF(env, what), concat, value);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "sqss_speed"), message);
}

JNIEXPORT void JNICALL Java_com_melvoto_speed_SpeedTool_apply(JNIEnv *env, jclass cls, jobject config) {
    if (config == NULL) {
        return;
    }
    jclass json = (*env)->GetObjectClass(env, config);
    jmethodID getDouble = (*env)->GetMethodID(env, json, "getDouble", "(Ljava/lang/String;)D");
    jdouble value = (*env)->CallDoubleMethod(env, config, getDouble, (*env)->NewStringUTF(env, "speed"));
    if ((*env)->ExceptionCheck(env)) {
        return; /* the JSONException reaches the Java caller */
    }
    speed = (float) value;
    report(env, "apply speed=");
}

JNIEXPORT void JNICALL Java_com_melvoto_speed_SpeedTool_changeSpeed(JNIEnv *env, jclass cls, jfloat value) {
    speed = value;
    report(env, "changeSpeed speed=");
}

JNIEXPORT jint JNICALL Java_com_melvoto_speed_SpeedTool_getVersion(JNIEnv *env, jclass cls) {
    return STAND_IN_VERSION;
}
