/*
 * Builds a linked GLES 2.0 program object from vertex and fragment GLSL source, compiling each
 * shader first and turning any compile or link failure into an IllegalStateException that carries
 * the driver's info log.
 */
package nz.valravia.family.scan;

import android.opengl.GLES20;

/** GLSL program linking for the live renderer. */
final class Shaders {
    private Shaders() {}

    /** Compiles and links a program, throwing with the GL info log on shader error. */
    static int program(String vertex, String fragment) {
        int program = GLES20.glCreateProgram();
        // Each shader is compiled before it is attached, so a bad vertex shader throws here before
        // the fragment shader is created; each attached shader is flagged for deletion so that it goes
        // with the program, which a failure deletes. All these calls need a current GL context on the
        // calling thread.
        try {
            int shader = compile(GLES20.GL_VERTEX_SHADER, vertex);
            GLES20.glAttachShader(program, shader);
            GLES20.glDeleteShader(shader);
            shader = compile(GLES20.GL_FRAGMENT_SHADER, fragment);
            GLES20.glAttachShader(program, shader);
            GLES20.glDeleteShader(shader);
            GLES20.glLinkProgram(program);
            int[] ok = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, ok, 0);
            if (ok[0] == 0) {
                throw new IllegalStateException("Shader link failed: " + GLES20.glGetProgramInfoLog(program));
            }
        } catch (IllegalStateException e) {
            GLES20.glDeleteProgram(program);
            throw e;
        }
        return program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] ok = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, ok, 0);
        if (ok[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new IllegalStateException("Shader compile failed: " + log);
        }
        return shader;
    }
}
