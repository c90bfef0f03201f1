/*
 * Stand-in for the device library "whbstLib" (native methods of bst.func), built from source by
 * the build for the machine it runs on. Only the natives the app calls are here:
 * SerialfromJNI gives this machine's serial, a stable value read from /etc/machine-id (or the
 * host name where that file is missing); AuthUID is the licence authorisation and always refuses.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <unistd.h>

JNIEXPORT jstring JNICALL Java_bst_func_SerialfromJNI(JNIEnv *env, jclass cls, jobject context)
{
    char id[128] = "";
    FILE *f = fopen("/etc/machine-id", "r");
    if (f != NULL) {
        if (fgets(id, sizeof id, f) == NULL)
            id[0] = '\0';
        fclose(f);
    }
    id[strcspn(id, "\r\n")] = '\0';
    if (id[0] == '\0' && gethostname(id, sizeof id - 1) != 0)
        strcpy(id, "localhost");
    id[16] = '\0';
    return (*env)->NewStringUTF(env, id);
}

/* The reply is "code,key,detail"; an empty key is a refusal. */
JNIEXPORT jbyteArray JNICALL Java_bst_func_AuthUID(JNIEnv *env, jclass cls, jstring uid, jstring user,
                                                   jstring pwd, jstring kind)
{
    static const char refusal[] = "0,,refused";
    jbyteArray ret = (*env)->NewByteArray(env, sizeof refusal - 1);
    (*env)->SetByteArrayRegion(env, ret, 0, sizeof refusal - 1, (const jbyte *) refusal);
    return ret;
}
