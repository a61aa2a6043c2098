/*
 * Stand-in for the TakePhoto library (org.devio.takephoto), which no registry serves: takes a
 * photo with the camera app or picks images from the gallery, crops them to the asked size and
 * compresses them, asking for the permissions first. Only what the app calls.
 */
package org.devio.takephoto.permission;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.model.InvokeParam;

/** Wraps a TakePhoto so that each pick or capture first asks the listener for its permissions. */
public class TakePhotoInvocationHandler implements InvocationHandler {
    private final InvokeListener listener;
    private TakePhoto target;

    private TakePhotoInvocationHandler(InvokeListener listener) {
        this.listener = listener;
    }

    public static TakePhotoInvocationHandler of(InvokeListener listener) {
        return new TakePhotoInvocationHandler(listener);
    }

    public Object bind(TakePhoto target) {
        this.target = target;
        return Proxy.newProxyInstance(target.getClass().getClassLoader(), new Class<?>[]{TakePhoto.class}, this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getName().startsWith("onPick")) {
            PermissionManager.TPermissionType type = listener.invoke(new InvokeParam(target, method, args));
            if (type == PermissionManager.TPermissionType.WAIT || type == PermissionManager.TPermissionType.DENIED) {
                return null;
            }
        }
        return method.invoke(target, args);
    }
}
