// Stand-in for AndEngine GLES1 (not the real engine): a callback with one argument.
package org.anddev.andengine.util;

public interface Callback<T> {
    void onCallback(T pCallbackValue);
}
