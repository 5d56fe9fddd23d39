/* Stand-in for the native bsdiff library behind PatchUtils: runs Debian's bsdiff / bspatch. */
#include <jni.h>
#include <unistd.h>
#include <sys/wait.h>

static jint run(JNIEnv *env, const char *tool, jstring a, jstring b, jstring c)
{
    const char *s1 = (*env)->GetStringUTFChars(env, a, NULL);
    const char *s2 = (*env)->GetStringUTFChars(env, b, NULL);
    const char *s3 = (*env)->GetStringUTFChars(env, c, NULL);
    int status = -1;
    pid_t pid = fork();
    if (pid == 0) {
        execlp(tool, tool, s1, s2, s3, (char *) NULL);
        _exit(127);
    }
    if (pid > 0)
        waitpid(pid, &status, 0);
    (*env)->ReleaseStringUTFChars(env, a, s1);
    (*env)->ReleaseStringUTFChars(env, b, s2);
    (*env)->ReleaseStringUTFChars(env, c, s3);
    return pid > 0 && WIFEXITED(status) ? WEXITSTATUS(status) : -1;
}

JNIEXPORT jint JNICALL Java_com_velralio_android_hybird_patch_PatchUtils_diff(JNIEnv *env, jclass cls,
        jstring oldPath, jstring newPath, jstring patchPath)
{
    return run(env, "bsdiff", oldPath, newPath, patchPath);
}

JNIEXPORT jint JNICALL Java_com_velralio_android_hybird_patch_PatchUtils_patch(JNIEnv *env, jclass cls,
        jstring oldPath, jstring newPath, jstring patchPath)
{
    return run(env, "bspatch", oldPath, newPath, patchPath);
}
