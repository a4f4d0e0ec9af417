// Stand-in for the app maker's schema extension bean.
package com.tuyasmart.stencil.bean;

/**
 * Display hint of one dp: its input type ("percent", "percent1", "countdown", "countdown1", ...).
 */
public class SchemaExt {

    private String inputType;

    public SchemaExt(String inputType) {
        this.inputType = inputType;
    }

    public String getInputType() {
        return inputType;
    }
}
