// Test-scope stand-in for the device's javax.microedition.khronos.egl.EGLContext (Robolectric
// loads this package outside its sandbox, so no shadow reaches it): getEGL() answers an EGL10 that
// reports one ES2 config and does nothing else, so libGDX's AndroidGraphics.checkGL20 passes.
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
            new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
                if (method.getName().equals("eglChooseConfig")) {
                    ((int[]) args[4])[0] = 1;
                }
                // Every boolean call succeeds; others give null, so a non-boolean primitive return
                // would throw.
                return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
