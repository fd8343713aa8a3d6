/*
 * Builds an emboss effect on the 3x3 convolution filter: a single intensity value scales a fixed
 * kernel, and onInit reapplies the stored intensity once the base filter has finished its own
 * setup.
 */
package com.tellavo.shine.gpu.tools;

public class GPUImageEmbossFilter extends GPUImage3x3ConvolutionFilter {
    private float mIntensity;

    public GPUImageEmbossFilter() {
        this(1.0f);
    }

    public GPUImageEmbossFilter(float intensity) {
        mIntensity = intensity;
    }

    @Override
    public void onInit() {
        super.onInit();
        setIntensity(mIntensity);
    }

    public void setIntensity(float intensity) {
        mIntensity = intensity;
        // The weights are mirrored around the centre weight 1.0 and always sum to 1 (for intensity
        // 1: -2-1+0-1+1+1+0+1+2 = 1), so flat areas keep their brightness and only edges are
        // raised or sunk.
        setConvolutionKernel(new float[] {
                -2.0f * intensity, -intensity, 0.0f,
                -intensity, 1.0f, intensity,
                0.0f, intensity, 2.0f * intensity
        });
    }

    public float getIntensity() {
        return mIntensity;
    }
}
