package com.velmetia.kytopcut.Bean;

/**
 * Posted whenever the history changes.
 */
public class ChangeDataBean {
}
