/*
 * Base for the picture filters: it compiles and links a vertex and a fragment shader into one
 * program, finds the position, texture-coordinate and sampler slots, and draws a textured
 * four-vertex strip. Subclasses extend onInit to look up their own uniforms, and use onInitialized
 * and the setters to queue uniform values. The queue is a locked list that is drained in order
 * right after glUseProgram in onDraw, so queued values take effect on the next draw. init must run
 * with a current GL context before onDraw can draw anything.
 */
package com.tellavo.shine.gpu.tools;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.LinkedList;

/**
 * A filter is a GLSL program drawn over the picture's texture; without arguments it draws the
 * picture unchanged. init, onDraw and the uniform setters' effects belong on a renderer's GL
 * thread: values set before a draw are queued and applied at the start of the next onDraw.
 */
public class GPUImageFilter {

	public static final String NO_FILTER_VERTEX_SHADER = ""
			+ "attribute vec4 position;\n"
			+ "attribute vec4 inputTextureCoordinate;\n"
			+ "varying vec2 textureCoordinate;\n"
			+ "void main()\n"
			+ "{\n"
			+ "    gl_Position = position;\n"
			+ "    textureCoordinate = inputTextureCoordinate.xy;\n"
			+ "}";

	public static final String NO_FILTER_FRAGMENT_SHADER = ""
			+ "varying highp vec2 textureCoordinate;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "void main()\n"
			+ "{\n"
			+ "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
			+ "}";

	/**
	 * Uniform uploads waiting for the next onDraw, oldest first; the list also serves as the lock
	 * for adding and draining.
	 */
	private final LinkedList<Runnable> mRunOnDraw = new LinkedList<Runnable>();
	private final String mVertexShader;
	private final String mFragmentShader;
	protected int mGLProgId;
	protected int mGLAttribPosition;
	protected int mGLAttribTextureCoordinate;
	protected int mGLUniformTexture;
	protected int mOutputWidth;
	protected int mOutputHeight;
	/**
	 * Set between onInit and onInitialized and cleared by destroy; onDraw draws nothing while it
	 * is false.
	 */
	private boolean mIsInitialized;

	public GPUImageFilter() {
		this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
	}

	public GPUImageFilter(String vertexShader, String fragmentShader) {
		mVertexShader = vertexShader;
		mFragmentShader = fragmentShader;
	}

	public final void init() {
		onInit();
		// Set before onInitialized, so subclasses that test isInitialized there already see true
		// and their uploads get queued.
		mIsInitialized = true;
		onInitialized();
	}

	/** Builds the program; subclasses look up their own uniforms after calling this. */
	public void onInit() {
		// Gets 0 when either shader fails to compile or the program fails to link.
		mGLProgId = loadProgram(mVertexShader, mFragmentShader);
		mGLAttribPosition = GLES20.glGetAttribLocation(mGLProgId, "position");
		mGLAttribTextureCoordinate = GLES20.glGetAttribLocation(mGLProgId, "inputTextureCoordinate");
		mGLUniformTexture = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture");
	}

	public void onInitialized() {
	}

	public final void destroy() {
		mIsInitialized = false;
		// The flag is cleared first, so a later onDraw stops before drawing.
		GLES20.glDeleteProgram(mGLProgId);
	}

	public void onOutputSizeChanged(int width, int height) {
		mOutputWidth = width;
		mOutputHeight = height;
	}

	/** Draws the texture over the quad given by two-component vertex and texture coordinates. */
	public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
		// The program must be current before the queued tasks run, because glUniform calls write
		// to whichever program is in use.
		GLES20.glUseProgram(mGLProgId);
		// Runs even when the filter is not initialized, so queued values are used up rather than
		// kept for a later init.
		runPendingOnDrawTasks();
		if (!mIsInitialized) {
			return;
		}
		// Rewound because glVertexAttribPointer reads from the buffer's current position; each
		// vertex is two tightly packed floats (stride 0).
		cubeBuffer.position(0);
		GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
		GLES20.glEnableVertexAttribArray(mGLAttribPosition);
		textureBuffer.position(0);
		GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
		GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
		// The image goes on texture unit 0, and the sampler uniform is pointed at that same unit.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		GLES20.glUniform1i(mGLUniformTexture, 0);
		// Four vertices drawn as a triangle strip make the two triangles of one quad, so each
		// buffer needs at least eight floats.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		// The arrays are disabled and the texture unbound, so the next draw does not inherit this
		// filter's attribute state.
		GLES20.glDisableVertexAttribArray(mGLAttribPosition);
		GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	}

	public boolean isInitialized() {
		return mIsInitialized;
	}

	public int getProgram() {
		return mGLProgId;
	}

	/**
	 * location and value are captured at the time of the call, so the location must already come
	 * from onInit; the upload itself happens in the next onDraw.
	 */
	protected void setFloat(final int location, final float value) {
		runOnDraw(new Runnable() {
			@Override
			public void run() {
				GLES20.glUniform1f(location, value);
			}
		});
	}

	/**
	 * The array is read when the task runs, not when it is queued, so any change in between
	 * changes what gets uploaded; four floats are read from offset 0.
	 */
	protected void setFloatVec4(final int location, final float[] value) {
		runOnDraw(new Runnable() {
			@Override
			public void run() {
				GLES20.glUniform4fv(location, 1, value, 0);
			}
		});
	}

	/**
	 * Sixteen floats, read column by column because transpose is false.
	 */
	protected void setUniformMatrix4f(final int location, final float[] matrix) {
		runOnDraw(new Runnable() {
			@Override
			public void run() {
				GLES20.glUniformMatrix4fv(location, 1, false, matrix, 0);
			}
		});
	}

	/**
	 * Locked because setters can be called while onDraw drains the list on the GL thread.
	 */
	protected void runOnDraw(Runnable runnable) {
		synchronized (mRunOnDraw) {
			mRunOnDraw.addLast(runnable);
		}
	}

	protected void runPendingOnDrawTasks() {
		// Drains in insertion order, so when the same uniform is queued twice, the later value
		// wins.
		synchronized (mRunOnDraw) {
			while (!mRunOnDraw.isEmpty()) {
				mRunOnDraw.removeFirst().run();
			}
		}
	}

	private static int loadProgram(String vertexSource, String fragmentSource) {
		int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
		int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
		// A failed shader makes the whole program id 0.
		if (vertex == 0 || fragment == 0) {
			return 0;
		}
		int program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, vertex);
		GLES20.glAttachShader(program, fragment);
		GLES20.glLinkProgram(program);
		int[] status = new int[1];
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
		// Once linked, the shaders can be flagged for deletion; GL frees them when the program
		// itself is deleted.
		GLES20.glDeleteShader(vertex);
		GLES20.glDeleteShader(fragment);
		// A link failure also gives 0, and onInit stores that as the program id.
		if (status[0] == 0) {
			GLES20.glDeleteProgram(program);
			return 0;
		}
		return program;
	}

	private static int loadShader(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		int[] status = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
		// A compile failure gives 0, which loadProgram checks for.
		if (status[0] == 0) {
			GLES20.glDeleteShader(shader);
			return 0;
		}
		return shader;
	}
}
