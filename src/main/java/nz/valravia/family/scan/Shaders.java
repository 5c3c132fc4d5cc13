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
        // the fragment shader is created; all these calls need a current GL context on the calling
        // thread.
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, vertex));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, fragment));
        GLES20.glLinkProgram(program);
        int[] ok = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, ok, 0);
        if (ok[0] == 0) {
            throw new IllegalStateException("Shader link failed: " + GLES20.glGetProgramInfoLog(program));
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
            throw new IllegalStateException("Shader compile failed: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }
}
