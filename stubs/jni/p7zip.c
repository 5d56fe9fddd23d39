/* Stand-in for the native p7zip library behind com.hu.p7zip.ZipUtils: hands the command line to Debian's 7z. */
#include <jni.h>
#include <stdlib.h>
#include <sys/wait.h>

JNIEXPORT jint JNICALL Java_com_hu_p7zip_ZipUtils_executeCommand(JNIEnv *env, jclass cls, jstring command)
{
    const char *cmd = (*env)->GetStringUTFChars(env, command, NULL);
    int status = system(cmd);
    (*env)->ReleaseStringUTFChars(env, command, cmd);
    return WIFEXITED(status) ? WEXITSTATUS(status) : -1;
}
