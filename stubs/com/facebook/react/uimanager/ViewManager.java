/* Stand-in for React Native 0.59 (its runtime needs Android native libraries): see com.facebook.react.ReactInstanceManager. */
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Creates the native views of one JavaScript component and sets their props: each prop goes to
 * the method annotated with @ReactProp of its name, a null value giving the annotation's default.
 */
public abstract class ViewManager<T extends View, C extends LayoutShadowNode> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    /** Creates a view with a tag of its own as its id, as React Native tags its views. */
    public final T createView(ThemedReactContext reactContext) {
        T view = createViewInstance(reactContext);
        view.setId(View.generateViewId());
        addEventEmitters(reactContext, view);
        return view;
    }

    protected void addEventEmitters(ThemedReactContext reactContext, T view) {
    }

    public final void updateProperties(T viewToUpdate, ReadableMap props) {
        ReadableMapKeySetIterator iterator = props.keySetIterator();
        while (iterator.hasNextKey()) {
            String name = iterator.nextKey();
            Method setter = findSetter(name);
            if (setter == null) {
                continue;
            }
            try {
                setter.invoke(this, viewToUpdate, valueOf(setter, props, name));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException("Error while updating prop " + name, e.getCause());
            }
        }
        onAfterUpdateTransaction(viewToUpdate);
    }

    /** The annotated setter of the prop, in this class or a superclass (an override keeps it). */
    private Method findSetter(String name) {
        for (Class<?> type = getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                ReactProp prop = method.getAnnotation(ReactProp.class);
                if (prop != null && prop.name().equals(name) && method.getParameterTypes().length == 2) {
                    return method;
                }
            }
        }
        return null;
    }

    private static Object valueOf(Method setter, ReadableMap props, String name) {
        ReactProp prop = setter.getAnnotation(ReactProp.class);
        Class<?> type = setter.getParameterTypes()[1];
        boolean isNull = props.isNull(name);
        if (type == boolean.class) {
            return isNull ? prop.defaultBoolean() : props.getBoolean(name);
        } else if (type == int.class) {
            return isNull ? prop.defaultInt() : props.getInt(name);
        } else if (type == float.class) {
            return isNull ? prop.defaultFloat() : (float) props.getDouble(name);
        } else if (type == double.class) {
            return isNull ? prop.defaultDouble() : props.getDouble(name);
        } else if (isNull) {
            return null;
        } else if (type == String.class) {
            return props.getString(name);
        } else if (type == ReadableArray.class) {
            return props.getArray(name);
        } else if (type == ReadableMap.class) {
            return props.getMap(name);
        } else if (type == Integer.class) {
            return props.getType(name) == ReadableType.Number ? (Integer) props.getInt(name) : null;
        }
        throw new IllegalArgumentException("Unsupported prop type " + type + " of " + name);
    }

    protected void onAfterUpdateTransaction(T view) {
    }

    /** Called when the view is taken off the screen for good. */
    public void onDropViewInstance(T view) {
    }

    public abstract C createShadowNodeInstance();

    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return null;
    }

    /** The commands JavaScript may send to these views, by name. */
    public Map<String, Integer> getCommandsMap() {
        return null;
    }

    public void receiveCommand(T root, int commandId, ReadableArray args) {
    }
}
