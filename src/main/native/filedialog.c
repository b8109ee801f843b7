/* Windows side of FileDialog.nGetFileName: the common file dialog, whose hook hosts the SWT extension. */
#include <jni.h>
#include <windows.h>

static JNIEnv *env;
static jobject dialog;
static jclass type;
static jmethodID pump;

static jmethodID method(const char *name, const char *signature) {
    return (*env)->GetMethodID(env, type, name, signature);
}

static void CALLBACK dispatch(HWND hwnd, UINT msg, UINT_PTR id, DWORD time) {
    (*env)->CallVoidMethod(env, dialog, pump);
}

static jint field(jobject point, const char *name) {
    return (*env)->GetIntField(env, point, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, point), name, "I"));
}

/* The hook runs the child dialog of an Explorer-style dialog; its parent is the dialog. */
static UINT_PTR CALLBACK hook(HWND child, UINT msg, WPARAM wParam, LPARAM lParam) {
    const HWND parent = GetParent(child);
    RECT client, frame;
    if (msg == WM_INITDIALOG) {
        (*env)->CallVoidMethod(env, dialog, method("createExtension", "(JJLjava/lang/Object;)V"), (jlong)child,
            (jlong)SendMessageW(parent, WM_GETFONT, 0, 0), NULL);
        pump = method("readAndDispatch", "()V");
        SetTimer(child, 1, 10, dispatch); // ends with the window
    } else if (msg == WM_NOTIFY && ((OFNOTIFYW *)lParam)->hdr.code == CDN_INITDONE) {
        GetClientRect(parent, &client);
        const jobject size = (*env)->CallObjectMethod(env, dialog,
            method("computeShellSize", "(II)Ljava/lang/Object;"), client.right, -1);
        const jint height = field(size, "y");
        if (field(size, "x") != -1 || height != -1) {
            GetWindowRect(parent, &frame);
            SetWindowPos(parent, NULL, 0, 0, frame.right - frame.left, frame.bottom - frame.top + height,
                SWP_NOMOVE | SWP_NOZORDER);
            (*env)->CallVoidMethod(env, dialog, method("setShellBounds", "(IIII)V"), 0, client.bottom, client.right,
                height);
        }
    }
    return 0;
}

/* s, ended by zeros (a filter list needs two), with room for a path. */
static WCHAR *copy(jstring s) {
    const jsize n = s ? (*env)->GetStringLength(env, s) : 0;
    WCHAR *w = calloc(n + MAX_PATH, sizeof(WCHAR));
    if (s)
        (*env)->GetStringRegion(env, s, 0, n, (jchar *)w);
    return w;
}

JNIEXPORT jstring JNICALL Java_com_norvabex_ui_internal_win32_x86_164_FileDialog_nGetFileName(JNIEnv *e,
        jobject self, jboolean open, jlong parentHandle, jstring title, jstring filePath, jstring filterPath,
        jstring filter) {
    env = e;
    dialog = self;
    type = (*e)->GetObjectClass(e, self); // a local reference, valid until this call returns
    WCHAR *s[] = {copy(title), copy(filePath), copy(filterPath), copy(filter)};
    OPENFILENAMEW ofn = {.lStructSize = sizeof ofn, .hwndOwner = (HWND)parentHandle, .lpfnHook = hook,
        .lpstrTitle = title ? s[0] : NULL, .lpstrFile = s[1], .nMaxFile = lstrlenW(s[1]) + MAX_PATH,
        .lpstrInitialDir = filterPath ? s[2] : NULL, .lpstrFilter = *s[3] ? s[3] : NULL,
        .Flags = OFN_EXPLORER | OFN_ENABLEHOOK | (open ? OFN_FILEMUSTEXIST : OFN_OVERWRITEPROMPT)};
    const BOOL ok = open ? GetOpenFileNameW(&ofn) : GetSaveFileNameW(&ofn);
    const jstring result = ok ? (*e)->NewString(e, (jchar *)s[1], lstrlenW(s[1])) : NULL;
    for (int i = 0; i < 4; i++)
        free(s[i]);
    return result;
}
