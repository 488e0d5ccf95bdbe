/*
 * Stand-in for libsubstrate.so and libspeed.so, the libraries NativeLoader copies out of its
 * resources (so2d/ or so3d/) and loads. The real libraries can't be had, so this plain one is
 * built here with the machine's gcc (see pom.xml), once per name and set; SET_3D marks the
 * 3d set so that the two sets differ.
 */
#include <jni.h>

#ifdef SET_3D
const char stand_in_set[] = "3d";
#else
const char stand_in_set[] = "2d";
#endif

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
