package com.norvabex.ui.swt;

/**
 * Reaches the platform members that SWT has only on Windows.
 */
public class FileDialogUtil {
    /**
     * Calls type's static method name(argType, long) and answers its result.
     */
    public static Object invokeMethod(Class<?> type, String name, Class<?> argType, Object arg, long handle) {
        try {
            return type.getMethod(name, argType, long.class).invoke(null, arg, handle);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
