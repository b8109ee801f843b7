/* Linux stand-in for the Windows file dialog: a user who presses OK at once. It calls no hook method. */
#include <jni.h>
#include <dirent.h>
#include <fnmatch.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>

static const char *chars(JNIEnv *env, jstring s) {
    return s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
}

/* True when path is a file whose name matches a pattern of the ';'-separated list ("*.*": any file). */
static int matches(const char *path, const char *name, const char *patterns) {
    struct stat st;
    char buf[4096], *save, *p;
    snprintf(buf, sizeof buf, "%s", patterns);
    buf[strcspn(buf, "\xC0")] = 0; // JNI's modified UTF-8 writes the '\0' that ends the list as C0 80
    for (p = strtok_r(buf, ";", &save); p; p = strtok_r(NULL, ";", &save))
        if (!strcmp(p, "*.*") || !fnmatch(p, name, 0))
            return stat(path, &st) == 0 && !S_ISDIR(st.st_mode);
    return 0;
}

JNIEXPORT jstring JNICALL Java_com_norvabex_ui_internal_win32_x86_164_FileDialog_nGetFileName(JNIEnv *env,
        jobject self, jboolean open, jlong parentHandle, jstring title, jstring filePath, jstring filterPath,
        jstring filter) {
    const char *name = chars(env, filePath), *dir = chars(env, filterPath), *f = chars(env, filter);
    const char *folder = dir ? dir : ".", *first = strstr(f, "\xC0\x80");
    char path[4096];
    struct dirent **list;
    int found = 0;
    if (name && *name) {
        snprintf(path, sizeof path, *name == '/' ? "%.0s%s" : "%s/%s", folder, name);
        found = !open || matches(path, name, "*.*");
    } else if (open) {
        const int n = scandir(folder, &list, NULL, alphasort);
        for (int i = 0; i < n; free(list[i++]))
            if (!found) {
                snprintf(path, sizeof path, "%s/%s", folder, list[i]->d_name);
                found = matches(path, list[i]->d_name, first ? first + 2 : "*.*");
            }
        if (n >= 0)
            free(list);
    }
    if (name)
        (*env)->ReleaseStringUTFChars(env, filePath, name);
    if (dir)
        (*env)->ReleaseStringUTFChars(env, filterPath, dir);
    (*env)->ReleaseStringUTFChars(env, filter, f);
    return found ? (*env)->NewStringUTF(env, path) : NULL;
}
