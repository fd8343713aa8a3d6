package com.tellavo.shine.gpu;

import android.content.Context;
import android.opengl.GLES20;

import com.tellavo.shine.gpu.tools.GPUImageEmbossFilter;
import com.tellavo.shine.gpu.tools.GPUImageFilter;

/**
 * The picture filters offered under the crop screen, in the order of their names there (the
 * strings after filter_txt): 1977, Amaro, Brannan, Earlybird, Hefe, Hudson, Kelvin, Lo-Fi, Rise,
 * Sierra, Sutro, Toaster, Valencia, Walden. Each is a colour tone.
 */
public class GPUImageFilterTools {

	/**
	 * Per filter: contrast, saturation, red, green and blue gain, then red, green and blue
	 * lift (0 to 255), applied in that order.
	 */
	private static final float[][] TONES = {
			{ 0.9f, 0.9f, 1.1f, 0.95f, 0.95f, 25, 10, 15 },
			{ 1.1f, 1.2f, 1.05f, 1.0f, 0.95f, 15, 10, 0 },
			{ 1.3f, 0.7f, 1.05f, 1.0f, 0.85f, 10, 5, 0 },
			{ 0.9f, 0.7f, 1.1f, 0.95f, 0.8f, 20, 10, 0 },
			{ 1.25f, 1.25f, 1.1f, 1.0f, 0.9f, 0, 0, 0 },
			{ 1.15f, 0.9f, 0.9f, 1.0f, 1.15f, 0, 5, 20 },
			{ 1.1f, 1.1f, 1.3f, 1.05f, 0.75f, 10, 0, 0 },
			{ 1.4f, 1.4f, 1.0f, 1.0f, 1.0f, 0, 0, 0 },
			{ 0.9f, 0.95f, 1.08f, 1.02f, 0.95f, 20, 15, 5 },
			{ 0.8f, 0.8f, 1.05f, 1.0f, 0.95f, 25, 20, 15 },
			{ 1.1f, 0.6f, 0.95f, 0.85f, 0.9f, -10, -15, -5 },
			{ 1.2f, 1.0f, 1.25f, 0.95f, 0.8f, 15, 0, -10 },
			{ 0.9f, 0.9f, 1.08f, 1.0f, 0.92f, 20, 12, 5 },
			{ 0.9f, 0.85f, 1.05f, 1.05f, 0.9f, 20, 20, 5 } };

	/** Builds filter number index of the list and hands it to the listener. */
	public static void showFilter(Context context, OnGpuImageFilterChosenListener listener, int index) {
		listener.onGpuImageFilterChosenListener(new ToneFilter(TONES[index]));
	}

	public interface OnGpuImageFilterChosenListener {
		void onGpuImageFilterChosenListener(GPUImageFilter filter);
	}

	/** The adjuster ClipPictureActivity keeps for the chosen filter. */
	public static class FilterAdjuster {
		private final GPUImageFilter filter;

		public FilterAdjuster(GPUImageFilter filter) {
			this.filter = filter;
		}
	}

	private static class ToneFilter extends GPUImageFilter {

		/** colour * colorMatrix: column j of the matrix weighs the input for output channel j. */
		static final String TONE_FRAGMENT_SHADER = ""
				+ "varying highp vec2 textureCoordinate;\n"
				+ "uniform sampler2D inputImageTexture;\n"
				+ "uniform mediump mat4 colorMatrix;\n"
				+ "uniform mediump vec4 colorOffset;\n"
				+ "uniform lowp float intensity;\n"
				+ "void main()\n"
				+ "{\n"
				+ "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
				+ "    lowp vec4 toned = clamp(color * colorMatrix + colorOffset, 0.0, 1.0);\n"
				+ "    gl_FragColor = mix(color, toned, intensity);\n"
				+ "}";

		private final float[] mColorMatrix = new float[16];
		private final float[] mColorOffset = new float[4];
		private float mIntensity = 1.0f;
		private int mColorMatrixLocation;
		private int mColorOffsetLocation;
		private int mIntensityLocation;

		ToneFilter(float[] tone) {
			super(NO_FILTER_VERTEX_SHADER, TONE_FRAGMENT_SHADER);
			float contrast = tone[0];
			float saturation = tone[1];
			float[] luma = { 0.299f, 0.587f, 0.114f };
			for (int out = 0; out < 3; out++) {
				float gain = tone[2 + out];
				for (int in = 0; in < 3; in++) {
					float saturated = (1 - saturation) * luma[in] + (out == in ? saturation : 0);
					mColorMatrix[out * 4 + in] = gain * contrast * saturated;
				}
				mColorOffset[out] = gain * 0.5f * (1 - contrast) + tone[5 + out] / 255f;
			}
			mColorMatrix[15] = 1.0f;
		}

		@Override
		public void onInit() {
			super.onInit();
			mColorMatrixLocation = GLES20.glGetUniformLocation(getProgram(), "colorMatrix");
			mColorOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "colorOffset");
			mIntensityLocation = GLES20.glGetUniformLocation(getProgram(), "intensity");
		}

		@Override
		public void onInitialized() {
			super.onInitialized();
			setUniformMatrix4f(mColorMatrixLocation, mColorMatrix);
			setFloatVec4(mColorOffsetLocation, mColorOffset);
			setIntensity(mIntensity);
		}

		void setIntensity(float intensity) {
			mIntensity = intensity;
			if (isInitialized()) {
				setFloat(mIntensityLocation, intensity);
			}
		}
	}
}
