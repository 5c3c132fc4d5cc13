package nz.valravia.family.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.opengl.GLES20;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class ShadersTest {
    private static final String VERTEX = "void main() { gl_Position = vec4(0.0); }";
    private static final String FRAGMENT = "void main() { gl_FragColor = vec4(1.0); }";

    /** Reports the status named by {@link #failing} as failed, with a log. */
    @Implements(GLES20.class)
    public static class FailingGLES20 {
        /**
         * Static because the shadowed GL methods are static; each test that uses this shadow must
         * set it before calling Shaders.program.
         */
        static int failing;

        @Implementation
        protected static void glGetShaderiv(int shader, int pname, int[] params, int offset) {
            // Only a query whose pname equals failing reads 0 (failure); every other status reads
            // 1.
            params[offset] = pname == failing ? 0 : 1;
        }

        @Implementation
        protected static void glGetProgramiv(int program, int pname, int[] params, int offset) {
            params[offset] = pname == failing ? 0 : 1;
        }

        @Implementation
        protected static String glGetShaderInfoLog(int shader) {
            return "0:1: syntax error";
        }

        @Implementation
        protected static String glGetProgramInfoLog(int program) {
            return "varying mismatch";
        }
    }

    @Test
    public void programReturnsTheLinkedProgram() {
        // The assertion assumes the default shadow numbers programs one after another, so the
        // program made inside Shaders.program is before + 1.
        int before = GLES20.glCreateProgram();
        assertEquals(before + 1, Shaders.program(VERTEX, FRAGMENT));
    }

    @Test
    @Config(shadows = FailingGLES20.class)
    public void compileAndLinkFailuresThrowWithTheInfoLog() {
        FailingGLES20.failing = GLES20.GL_COMPILE_STATUS;
        String compile = assertThrows(IllegalStateException.class, () -> Shaders.program(VERTEX, FRAGMENT)).getMessage();
        assertTrue(compile, compile.contains("0:1: syntax error"));

        // Compile status now reads 1, so both shaders compile and only the link check fails.
        FailingGLES20.failing = GLES20.GL_LINK_STATUS;
        String link = assertThrows(IllegalStateException.class, () -> Shaders.program(VERTEX, FRAGMENT)).getMessage();
        assertTrue(link, link.contains("varying mismatch"));
    }
}
