/*
 * Passes a command string to the native p7zip library and returns its int result.
 */
package com.hu.p7zip;

public class ZipUtils {

    static {
        System.loadLibrary("p7zip"); // 缺少这个可能会导致错误 java.lang.UnsatisfiedLinkError: executeCommand
    }

    /**
     * Class initialization loads the library before any call reaches this method.
     */
    public native static int executeCommand(String command);
}
