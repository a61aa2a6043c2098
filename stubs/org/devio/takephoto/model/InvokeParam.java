/*
 * Stand-in for the TakePhoto library (org.devio.takephoto), which no registry serves: takes a
 * photo with the camera app or picks images from the gallery, crops them to the asked size and
 * compresses them, asking for the permissions first. Only what the app calls.
 */
package org.devio.takephoto.model;

import java.lang.reflect.Method;

/** A TakePhoto call held until its permissions are answered. */
public class InvokeParam {
    private final Object target;
    private final Method method;
    private final Object[] args;

    public InvokeParam(Object target, Method method, Object[] args) {
        this.target = target;
        this.method = method;
        this.args = args;
    }

    public Object getTarget() {
        return target;
    }

    public Method getMethod() {
        return method;
    }

    public Object[] getArgs() {
        return args;
    }
}
