/*
 * Callback that carries a success flag and a message string.
 */
package com.velmetia.kytopcut.AD;

public interface OnBasicListener {

    void result(boolean success,String msg);
}
