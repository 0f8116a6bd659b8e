/*
 * Wraps a single public int id, given at construction and writable directly.
 */
package com.fennevex.model;

public class TestModel {
    public int id;

    public TestModel(int id) {
        this.id = id;
    }
}
