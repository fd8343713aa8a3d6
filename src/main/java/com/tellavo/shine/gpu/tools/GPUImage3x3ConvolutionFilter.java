/*
 * Runs a 3x3 convolution over the picture. The vertex shader works out the texture coordinates of
 * each pixel's eight neighbours from the texel size. The fragment shader multiplies the nine
 * samples' RGB by the kernel weights, adds them up, clamps the sum to 0..1 and keeps the centre
 * pixel's alpha. The kernel is queued as a uniform in onInitialized and again on each
 * setConvolutionKernel call, and the texel size on each output size change. All of these go
 * through the base class's draw queue, so they reach GL at the start of the next onDraw.
 */
package com.tellavo.shine.gpu.tools;

import android.opengl.GLES20;

/**
 * Weighs each pixel and its eight neighbours by a 3x3 kernel given row by row, top row first.
 * The default kernel keeps the picture as it is.
 */
public class GPUImage3x3ConvolutionFilter extends GPUImageFilter {

	/** Hands the fragment shader the texture coordinates of the pixel and its neighbours. */
	public static final String THREE_X_THREE_VERTEX_SHADER = ""
			+ "attribute vec4 position;\n"
			+ "attribute vec4 inputTextureCoordinate;\n"
			+ "uniform highp float texelWidth;\n"
			+ "uniform highp float texelHeight;\n"
			+ "varying vec2 textureCoordinate;\n"
			+ "varying vec2 leftTextureCoordinate;\n"
			+ "varying vec2 rightTextureCoordinate;\n"
			+ "varying vec2 topTextureCoordinate;\n"
			+ "varying vec2 topLeftTextureCoordinate;\n"
			+ "varying vec2 topRightTextureCoordinate;\n"
			+ "varying vec2 bottomTextureCoordinate;\n"
			+ "varying vec2 bottomLeftTextureCoordinate;\n"
			+ "varying vec2 bottomRightTextureCoordinate;\n"
			+ "void main()\n"
			+ "{\n"
			+ "    gl_Position = position;\n"
			+ "    vec2 dx = vec2(texelWidth, 0.0);\n"
			+ "    vec2 dy = vec2(0.0, texelHeight);\n"
			+ "    textureCoordinate = inputTextureCoordinate.xy;\n"
			+ "    leftTextureCoordinate = textureCoordinate - dx;\n"
			+ "    rightTextureCoordinate = textureCoordinate + dx;\n"
			+ "    topTextureCoordinate = textureCoordinate - dy;\n"
			+ "    topLeftTextureCoordinate = textureCoordinate - dy - dx;\n"
			+ "    topRightTextureCoordinate = textureCoordinate - dy + dx;\n"
			+ "    bottomTextureCoordinate = textureCoordinate + dy;\n"
			+ "    bottomLeftTextureCoordinate = textureCoordinate + dy - dx;\n"
			+ "    bottomRightTextureCoordinate = textureCoordinate + dy + dx;\n"
			+ "}";

	/** convolutionMatrix[r][c] is kernel row r, column c (the row-major array loaded as is). */
	public static final String THREE_X_THREE_FRAGMENT_SHADER = ""
			+ "precision highp float;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "uniform mediump mat3 convolutionMatrix;\n"
			+ "varying vec2 textureCoordinate;\n"
			+ "varying vec2 leftTextureCoordinate;\n"
			+ "varying vec2 rightTextureCoordinate;\n"
			+ "varying vec2 topTextureCoordinate;\n"
			+ "varying vec2 topLeftTextureCoordinate;\n"
			+ "varying vec2 topRightTextureCoordinate;\n"
			+ "varying vec2 bottomTextureCoordinate;\n"
			+ "varying vec2 bottomLeftTextureCoordinate;\n"
			+ "varying vec2 bottomRightTextureCoordinate;\n"
			+ "void main()\n"
			+ "{\n"
			+ "    vec4 centerColor = texture2D(inputImageTexture, textureCoordinate);\n"
			+ "    vec3 sum = texture2D(inputImageTexture, topLeftTextureCoordinate).rgb * convolutionMatrix[0][0]\n"
			+ "            + texture2D(inputImageTexture, topTextureCoordinate).rgb * convolutionMatrix[0][1]\n"
			+ "            + texture2D(inputImageTexture, topRightTextureCoordinate).rgb * convolutionMatrix[0][2];\n"
			+ "    sum += texture2D(inputImageTexture, leftTextureCoordinate).rgb * convolutionMatrix[1][0]\n"
			+ "            + centerColor.rgb * convolutionMatrix[1][1]\n"
			+ "            + texture2D(inputImageTexture, rightTextureCoordinate).rgb * convolutionMatrix[1][2];\n"
			+ "    sum += texture2D(inputImageTexture, bottomLeftTextureCoordinate).rgb * convolutionMatrix[2][0]\n"
			+ "            + texture2D(inputImageTexture, bottomTextureCoordinate).rgb * convolutionMatrix[2][1]\n"
			+ "            + texture2D(inputImageTexture, bottomRightTextureCoordinate).rgb * convolutionMatrix[2][2];\n"
			+ "    gl_FragColor = vec4(clamp(sum, 0.0, 1.0), centerColor.a);\n"
			+ "}";

	/**
	 * Identity kernel: only the centre weight is 1, so the sum equals the centre pixel and the
	 * picture passes through unchanged until another kernel is set.
	 */
	private float[] mConvolutionKernel = new float[] {
			0.0f, 0.0f, 0.0f,
			0.0f, 1.0f, 0.0f,
			0.0f, 0.0f, 0.0f };
	/**
	 * Uniform locations, looked up in onInit once the program exists; until then they hold 0.
	 */
	private int mUniformConvolutionMatrix;
	private int mUniformTexelWidth;
	private int mUniformTexelHeight;

	public GPUImage3x3ConvolutionFilter() {
		super(THREE_X_THREE_VERTEX_SHADER, THREE_X_THREE_FRAGMENT_SHADER);
	}

	public GPUImage3x3ConvolutionFilter(float[] convolutionKernel) {
		this();
		// The array is kept by reference, not copied, and reaches the shader only when
		// onInitialized calls setConvolutionKernel.
		mConvolutionKernel = convolutionKernel;
	}

	@Override
	public void onInit() {
		super.onInit();
		// Must come after super.onInit, which builds the program that getProgram returns.
		mUniformConvolutionMatrix = GLES20.glGetUniformLocation(getProgram(), "convolutionMatrix");
		mUniformTexelWidth = GLES20.glGetUniformLocation(getProgram(), "texelWidth");
		mUniformTexelHeight = GLES20.glGetUniformLocation(getProgram(), "texelHeight");
	}

	@Override
	public void onInitialized() {
		super.onInitialized();
		// Queues the stored kernel now that the uniform location is known; without this, a kernel
		// given to the constructor would never be uploaded.
		setConvolutionKernel(mConvolutionKernel);
	}

	@Override
	public void onOutputSizeChanged(int width, int height) {
		super.onOutputSizeChanged(width, height);
		// One texel in texture coordinates. For a 1080-pixel-wide output, texelWidth is 1/1080,
		// about 0.000926, so the left and right neighbours are exactly one pixel away.
		setFloat(mUniformTexelWidth, 1.0f / width);
		setFloat(mUniformTexelHeight, 1.0f / height);
	}

	/** Nine weights, row by row. */
	public void setConvolutionKernel(final float[] convolutionKernel) {
		// Stored so that a later init uploads the same kernel again through onInitialized.
		mConvolutionKernel = convolutionKernel;
		runOnDraw(new Runnable() {
			@Override
			public void run() {
				// The field is read when the task runs on the GL thread, so it uses the location
				// found by onInit. With transpose false the nine floats fill the mat3 column by
				// column, so the array needs at least nine values from offset 0.
				GLES20.glUniformMatrix3fv(mUniformConvolutionMatrix, 1, false, convolutionKernel, 0);
			}
		});
	}
}
