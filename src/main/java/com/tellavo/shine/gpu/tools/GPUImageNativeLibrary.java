/*
 * Loads the gpuimage-library native code when the class is first used and exposes two static
 * native pixel-conversion entry points that write into an int array.
 */
package com.tellavo.shine.gpu.tools;

public class GPUImageNativeLibrary {
    static {
        System.loadLibrary("gpuimage-library");
    }

    public native static void YUVtoARBG(byte[] src, int width, int height, int[] output);

    public native static void YUVtoRBGA(byte[] yuvs, int width, int height, int[] rgbs);
}
