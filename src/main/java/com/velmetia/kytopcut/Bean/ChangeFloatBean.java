/*
 * An event carrying a single flag, fixed at construction, with no getter here.
 */
package com.velmetia.kytopcut.Bean;

/**
 * Posted when the float ball is shown or hidden.
 */
public class ChangeFloatBean {
    private boolean change;

    public ChangeFloatBean(boolean change) {
        this.change = change;
    }
}
