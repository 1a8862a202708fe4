package base;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;
import eliminate.FloatUniformSetter;
import eliminate.MatrixUniformSetter;

import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Base GL filter: compiles a vertex/fragment program, draws a texture through it as a quad and
 * keeps uniform updates queued until the next draw. With no shaders given it copies the input.
 * <p>
 * Files in the tree reach the same fields and steps under several names (programId/program/
 * programHandle/mGLProgId, outputWidth/width/frameWidth, onDraw/draw/drawFrame, ...). The alias
 * fields are written together here; an alias step overridden by a subclass is the one that runs,
 * whichever name the caller uses.
 */
public class GlFilter {

    public static final String NO_FILTER_VERTEX_SHADER = "uniform mat4 uMVPMatrix;attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + " \n"
            + "varying vec2 textureCoordinate;\n"
            + " \n"
            + "void main()\n"
            + "{\n"
            + "    gl_Position = uMVPMatrix * position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}";
    public static final String NO_FILTER_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + " \n"
            + "uniform sampler2D inputImageTexture;\n"
            + " \n"
            + "void main()\n"
            + "{\n"
            + "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}";

    public Context context;
    public Context mContext;
    public String vertexShader;
    public String fragmentShader;

    // The linked program; the other names hold the same id.
    public int programId = -1;
    public int program = -1;
    public int programHandle = -1;
    public int mGLProgId = -1;

    // "position" attribute.
    public int positionLocation = -1;
    public int positionHandle = -1;
    public int attribPosition = -1;
    public int positionAttrib = -1;
    public int vertexLocation = -1;
    // "inputTextureCoordinate" attribute.
    public int texCoordLocation = -1;
    public int texCoordHandle = -1;
    public int textureCoordinateHandle = -1;
    public int attribTextureCoordinate = -1;
    public int textureCoordLocation = -1;
    public int texCoordAttrib = -1;
    // "inputImageTexture" sampler.
    public int textureLocation = -1;
    public int inputTextureHandle = -1;
    public int uniformTexture = -1;
    public int textureUniform = -1;
    public int wutFlags = -1;
    // "uMVPMatrix".
    public int mvpMatrixLocation = -1;

    public boolean isInitialized;
    public boolean initialized;

    public int outputWidth;
    public int outputHeight;
    public int width;
    public int height;
    public int frameWidth;
    public int frameHeight;

    // Framebuffer the caller renders this filter into.
    public int outputFramebuffer = -1;
    public int outputFrameBuffer = -1;
    public int framebuffer = -1;
    public int framebufferId = -1;
    public int targetFramebuffer = -1;
    public int inputTexture = -1;

    public float[] mvpMatrix = new float[16];

    // Extra input texture id that subclasses bind (EffectFilter: unit 3).
    public int textureId = -1;

    public final LinkedList<Runnable> runOnDraw = new LinkedList<>();

    private GLProgram2 cachedProgram;
    private String programKey;
    private boolean inInit;
    private boolean inDestroy;
    private boolean inSize;
    private boolean inDraw;

    public GlFilter(Context context) {
        this(context, NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public GlFilter(Context context, String fragmentShader) {
        this(context, NO_FILTER_VERTEX_SHADER, fragmentShader);
    }

    public GlFilter(Context context, String vertexShader, String fragmentShader) {
        this.context = context;
        this.mContext = context;
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
        Matrix.setIdentityM(mvpMatrix, 0);
    }

    // ---- init: init / createProgram / initialize / setup / prepareProgram ----
    // onInitialized and applyParams run when the outermost of these calls returns, so a
    // subclass that looks up locations after super.init() has them before its values are sent.

    public void init() {
        initEnter();
        try {
            if (!redirect(ROLE_INIT, "init")) initCore();
        } finally {
            initExit();
        }
    }

    public void createProgram() {
        initEnter();
        try {
            if (!redirect(ROLE_INIT, "createProgram")) initCore();
        } finally {
            initExit();
        }
    }

    public void initialize() {
        initEnter();
        try {
            if (!redirect(ROLE_INIT, "initialize")) initCore();
        } finally {
            initExit();
        }
    }

    public void setup() {
        initEnter();
        try {
            if (!redirect(ROLE_INIT, "setup")) initCore();
        } finally {
            initExit();
        }
    }

    public void prepareProgram() {
        initEnter();
        try {
            if (!redirect(ROLE_INIT, "prepareProgram")) initCore();
        } finally {
            initExit();
        }
    }

    /** Hook run during init after onInit; called from outside it initializes the filter. */
    public void prepare() {
        if (initDepth == 0 && !isInitialized) init();
    }

    /** Initializes once; later calls do nothing while the program lives. */
    public void ensureInitialized() {
        if (!isInitialized) init();
    }

    private int initDepth;
    private boolean initPending;

    private void initEnter() {
        initDepth++;
    }

    private void initExit() {
        initDepth--;
        if (initDepth == 0 && initPending) {
            initPending = false;
            onInitialized();
            applyParams();
        }
    }

    private void initCore() {
        if (isInitialized) return;
        onInit();
        queryLocations();
        onProgramCreated();
        prepare();
        initFilters();
        createPrecomputeData();
        setInitialized(true);
        initPending = true;
    }

    /** Builds (or reuses, per thread) the program and looks up the standard locations. */
    public void onInit() {
        programKey = vertexShader + "\u0000" + fragmentShader;
        Map<String, GLProgram2> cache = GLProgramCache.programCache.get();
        GLProgram2 p = cache.get(programKey);
        if (p == null || p.programId == -1) {
            p = new GLProgram2(vertexShader, fragmentShader);
            p.ownerClass = getClass();
            p.programId = loadProgram(vertexShader, fragmentShader);
            cache.put(programKey, p);
        }
        p.refCount++;
        cachedProgram = p;
        setProgram(p.programId);
        int pos = GLES20.glGetAttribLocation(programId, "position");
        int tex = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        int sampler = GLES20.glGetUniformLocation(programId, "inputImageTexture");
        positionLocation = positionHandle = attribPosition = positionAttrib = vertexLocation = pos;
        texCoordLocation = texCoordHandle = textureCoordinateHandle = attribTextureCoordinate = tex;
        textureCoordLocation = texCoordAttrib = tex;
        textureLocation = inputTextureHandle = uniformTexture = textureUniform = wutFlags = sampler;
        mvpMatrixLocation = GLES20.glGetUniformLocation(programId, "uMVPMatrix");
    }

    /** Hook after onInit: subclasses look up their own locations. */
    public void queryLocations() {
    }

    /** Hook after the program exists. */
    public void onProgramCreated() {
    }

    /** Hook after the filter is marked initialized: subclasses send their stored values. */
    public void onInitialized() {
    }

    /** Hook during init: groups make their child filters. */
    public void initFilters() {
    }

    /** Hook during init: data computed once per program. */
    public void createPrecomputeData() {
    }

    /** Hook after onInitialized. */
    public void applyParams() {
    }

    private void setProgram(int id) {
        programId = program = programHandle = mGLProgId = id;
    }

    private void setInitialized(boolean value) {
        isInitialized = value;
        initialized = value;
    }

    // ---- destroy: destroy / release ----

    public void destroy() {
        if (!redirect(ROLE_DESTROY, "destroy")) destroyDefault();
    }

    public void release() {
        if (!redirect(ROLE_DESTROY, "release")) destroyDefault();
    }

    private void destroyDefault() {
        setInitialized(false);
        if (cachedProgram != null) {
            cachedProgram.refCount--;
            if (cachedProgram.refCount <= 0) {
                cachedProgram.release();
                Map<String, GLProgram2> cache = GLProgramCache.programCache.get();
                if (cache.get(programKey) == cachedProgram) cache.remove(programKey);
            }
            cachedProgram = null;
        }
        setProgram(-1);
        runOnDraw.clear();
        onDestroy();
        onDetach();
        recycle();
    }

    /** Hook: subclasses free their own GL objects. */
    public void onDestroy() {
    }

    /** Hook called on destroy after onDestroy. */
    public void onDetach() {
    }

    /** Hook called on destroy: drops references to resources. */
    public void recycle() {
    }

    // ---- size: onOutputSizeChanged / setSize / setOutputSize / resize / onSizeChanged ----

    public void onOutputSizeChanged(int width, int height) {
        if (!redirect(ROLE_SIZE, "onOutputSizeChanged", width, height)) sizeDefault(width, height);
    }

    public void setSize(int width, int height) {
        if (!redirect(ROLE_SIZE, "setSize", width, height)) sizeDefault(width, height);
    }

    public void setOutputSize(int width, int height) {
        if (!redirect(ROLE_SIZE, "setOutputSize", width, height)) sizeDefault(width, height);
    }

    public void resize(int width, int height) {
        if (!redirect(ROLE_SIZE, "resize", width, height)) sizeDefault(width, height);
    }

    public void onSizeChanged(int width, int height) {
        if (!redirect(ROLE_SIZE, "onSizeChanged", width, height)) sizeDefault(width, height);
    }

    private void sizeDefault(int w, int h) {
        outputWidth = width = frameWidth = w;
        outputHeight = height = frameHeight = h;
    }

    // ---- draw: onDraw / draw / drawFrame ----

    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (!redirectDraw("onDraw", textureId, cubeBuffer, textureBuffer)) drawDefault(textureId, cubeBuffer, textureBuffer);
    }

    public void draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (!redirectDraw("draw", textureId, cubeBuffer, textureBuffer)) drawDefault(textureId, cubeBuffer, textureBuffer);
    }

    public void drawFrame(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (!redirectDraw("drawFrame", textureId, cubeBuffer, textureBuffer)) drawDefault(textureId, cubeBuffer, textureBuffer);
    }

    private void drawDefault(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        GLES20.glUseProgram(programId);
        runPendingOnDrawTasks();
        if (!isInitialized) {
            return;
        }
        if (mvpMatrixLocation != -1) {
            GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);
        }
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(textureLocation, 0);
        }
        // Every pre-draw hook runs; a subclass overrides whichever one it names.
        onPreDraw();
        onDrawArraysPre();
        setExtraUniforms();
        bindExtraTexture();
        bindExtraTextures();
        onBind();
        drawVertices(cubeBuffer);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /** Draws the quad (four vertices, a strip); BlurFilter draws the mesh it is given. */
    protected void drawVertices(FloatBuffer cubeBuffer) {
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /** Hook before the quad is drawn. */
    public void onPreDraw() {
    }

    /** Hook before the quad is drawn: extra textures and uniforms. */
    public void onDrawArraysPre() {
    }

    public void setExtraUniforms() {
    }

    public void bindExtraTexture() {
    }

    public void bindExtraTextures() {
    }

    public void onBind() {
    }

    public void noop() {
    }

    /** Runs the queued uniform updates; the program must be in use. */
    public void runPendingOnDrawTasks() {
        synchronized (runOnDraw) {
            while (!runOnDraw.isEmpty()) {
                runOnDraw.removeFirst().run();
            }
        }
    }

    public void onDrawPrepare() {
        runPendingOnDrawTasks();
    }

    public void runOnDraw(Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.addLast(runnable);
        }
    }

    public void addUniformSetter(Runnable runnable) {
        runOnDraw(runnable);
    }

    // ---- matrix and output framebuffer ----

    public void setMvpMatrix(float[] matrix) {
        mvpMatrix = matrix;
    }

    public void setMatrix(float[] matrix) {
        setMvpMatrix(matrix);
    }

    public void setTransformMatrix(float[] matrix) {
        setMvpMatrix(matrix);
    }

    public void setOutputFrameBuffer(int fbo) {
        outputFramebuffer = outputFrameBuffer = framebuffer = framebufferId = targetFramebuffer = inputTexture = fbo;
    }

    public void setTargetFramebuffer(int fbo) {
        setOutputFrameBuffer(fbo);
    }

    public void setOutputFramebuffer(int fbo) {
        setOutputFrameBuffer(fbo);
    }

    public void setFramebufferId(int fbo) {
        setOutputFrameBuffer(fbo);
    }

    public void setFramebuffer(int fbo) {
        setOutputFrameBuffer(fbo);
    }

    public void setTarget(int fbo) {
        setOutputFrameBuffer(fbo);
    }

    public void setInputFramebuffer(int fbo) {
        setOutputFrameBuffer(fbo);
    }

    public void setOutputTexture(int fbo) {
        setOutputFrameBuffer(fbo);
    }

    public void setBlendMode(int fbo) {
        setOutputFrameBuffer(fbo);
    }

    public void setInputTexture(int fbo) {
        setOutputFrameBuffer(fbo);
    }

    public void setTextureId(int id) {
        textureId = id;
    }

    // ---- uniforms (queued until the next draw) ----

    public void setFloat(final float value, final int location) {
        runOnDraw(new FloatUniformSetter(location, value));
    }

    public void setUniform1f(float value, int location) {
        setFloat(value, location);
    }

    public void setFloatUniform(float value, int location) {
        setFloat(value, location);
    }

    public void setFloatValue(float value, int location) {
        setFloat(value, location);
    }

    public void setIntensity(float value, int location) {
        setFloat(value, location);
    }

    public void setThreshold(float value, int location) {
        setFloat(value, location);
    }

    public void setInteger(final int location, final int value) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform1i(location, value);
            }
        });
    }

    public void setInt(int location, int value) {
        setInteger(location, value);
    }

    public void setIntUniform(int location, int value) {
        setInteger(location, value);
    }

    public void setUniform1i(int location, int value) {
        setInteger(location, value);
    }

    public void setUniformInt(int location, int value) {
        setInteger(location, value);
    }

    public void setUniform(int location, int value) {
        setInteger(location, value);
    }

    /** Value first, location second. */
    public void setIntValue(int value, int location) {
        setInteger(location, value);
    }

    public void setFloatVec2(final int location, final float[] values) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform2fv(location, 1, values, 0);
            }
        });
    }

    public void setVec2Uniform(int location, float[] values) {
        setFloatVec2(location, values);
    }

    public void setVec2(int location, float[] values) {
        setFloatVec2(location, values);
    }

    public void setFloatVec3(final int location, final float[] values) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform3fv(location, 1, values, 0);
            }
        });
    }

    public void setFloatVec4(final int location, final float[] values) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform4fv(location, 1, values, 0);
            }
        });
    }

    public void setUniformVec4(int location, float[] values) {
        setFloatVec4(location, values);
    }

    /** A float array uniform (float[] of any length). */
    public void setFloatArray(final int location, final float[] values) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform1fv(location, values.length, values, 0);
            }
        });
    }

    public void setFloatVector(int location, float[] values) {
        setFloatArray(location, values);
    }

    /** 4x4 matrix when 16 values are given, else 3x3. */
    public void setMatrix(final int location, final float[] matrix) {
        if (matrix.length != 9) {
            runOnDraw(new MatrixUniformSetter(location, matrix));
            return;
        }
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniformMatrix3fv(location, 1, false, matrix, 0);
            }
        });
    }

    public void setMatrixUniform(int location, float[] matrix) {
        setMatrix(location, matrix);
    }

    // ---- program building ----

    public static int loadShader(String source, int type) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Log.e("GlFilter", "shader compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /** Returns the linked program id, or 0 when a shader fails or the link fails. */
    public static int loadProgram(String vertexSource, String fragmentSource) {
        int vertex = loadShader(vertexSource, GLES20.GL_VERTEX_SHADER);
        if (vertex == 0) return 0;
        int fragment = loadShader(fragmentSource, GLES20.GL_FRAGMENT_SHADER);
        if (fragment == 0) {
            GLES20.glDeleteShader(vertex);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        if (linked[0] == 0) {
            Log.e("GlFilter", "program link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    // ---- alias dispatch ----

    private static final int ROLE_INIT = 0;
    private static final int ROLE_DESTROY = 1;
    private static final int ROLE_SIZE = 2;
    private static final String[][] ROLES = {
            {"init", "createProgram", "initialize", "setup", "prepareProgram"},
            {"destroy", "release"},
            {"onOutputSizeChanged", "setSize", "setOutputSize", "resize", "onSizeChanged"},
    };
    private static final String[] DRAW_NAMES = {"onDraw", "draw", "drawFrame"};
    private static final Map<String, Boolean> OVERRIDDEN = new HashMap<>();

    /** True when the runtime class overrides the named public method of GlFilter. */
    private boolean overrides(String name, Class<?>... types) {
        String key = getClass().getName() + '#' + name + types.length;
        synchronized (OVERRIDDEN) {
            Boolean known = OVERRIDDEN.get(key);
            if (known != null) return known;
            boolean result;
            try {
                result = getClass().getMethod(name, types).getDeclaringClass() != GlFilter.class;
            } catch (NoSuchMethodException e) {
                result = false;
            }
            OVERRIDDEN.put(key, result);
            return result;
        }
    }

    private boolean redirect(int role, String from, int... size) {
        boolean busy = role == ROLE_INIT ? inInit : role == ROLE_DESTROY ? inDestroy : inSize;
        if (busy) return false;
        Class<?>[] types = size.length == 2 ? new Class<?>[]{int.class, int.class} : new Class<?>[0];
        for (String name : ROLES[role]) {
            if (name.equals(from) || !overrides(name, types)) continue;
            setBusy(role, true);
            try {
                call(name, size);
            } finally {
                setBusy(role, false);
            }
            return true;
        }
        return false;
    }

    private void setBusy(int role, boolean value) {
        if (role == ROLE_INIT) inInit = value;
        else if (role == ROLE_DESTROY) inDestroy = value;
        else inSize = value;
    }

    private void call(String name, int[] size) {
        switch (name) {
            case "init": init(); break;
            case "createProgram": createProgram(); break;
            case "initialize": initialize(); break;
            case "setup": setup(); break;
            case "prepareProgram": prepareProgram(); break;
            case "destroy": destroy(); break;
            case "release": release(); break;
            case "onOutputSizeChanged": onOutputSizeChanged(size[0], size[1]); break;
            case "setSize": setSize(size[0], size[1]); break;
            case "setOutputSize": setOutputSize(size[0], size[1]); break;
            case "resize": resize(size[0], size[1]); break;
            case "onSizeChanged": onSizeChanged(size[0], size[1]); break;
            default: break;
        }
    }

    private boolean redirectDraw(String from, int textureId, FloatBuffer cube, FloatBuffer tex) {
        if (inDraw) return false;
        for (String name : DRAW_NAMES) {
            if (name.equals(from) || !overrides(name, int.class, FloatBuffer.class, FloatBuffer.class)) continue;
            inDraw = true;
            try {
                if (name.equals("onDraw")) onDraw(textureId, cube, tex);
                else if (name.equals("draw")) draw(textureId, cube, tex);
                else drawFrame(textureId, cube, tex);
            } finally {
                inDraw = false;
            }
            return true;
        }
        return false;
    }
}
