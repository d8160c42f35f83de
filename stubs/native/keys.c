/*
 * Stand-in for the app's native key store (libkeys). It holds no key: by the project's rule the
 * app's hidden key strings are not decoded nor replaced, so every array it returns is made of
 * empty strings. Built with plain gcc by the Maven build (target/native/libkeys.so).
 */
#include <jni.h>

static jobjectArray empty_strings(JNIEnv *env, jsize count) {
    jclass string_class = (*env)->FindClass(env, "java/lang/String");
    jobjectArray result = (*env)->NewObjectArray(env, count, string_class, NULL);
    for (jsize i = 0; i < count; i++) {
        (*env)->SetObjectArrayElement(env, result, i, (*env)->NewStringUTF(env, ""));
    }
    return result;
}

JNIEXPORT jobjectArray JNICALL
Java_com_ralviza_karaokeplayerremote_MainApp_getKeyParams(JNIEnv *env, jobject thiz) {
    return empty_strings(env, 1);
}

JNIEXPORT jobjectArray JNICALL
Java_com_ralviza_karaokeplayerremote_MainApp_getAuthChain(JNIEnv *env, jobject thiz, jstring api_host) {
    return empty_strings(env, 2);
}
