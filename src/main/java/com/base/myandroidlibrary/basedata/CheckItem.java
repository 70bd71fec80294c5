/*
 * Immutable holder of a row's display name, fixed at construction.
 */
package com.base.myandroidlibrary.basedata;

/**
 * One row of CheckListViewAdapter.
 */
public class CheckItem {
    private final String name;

    public CheckItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
