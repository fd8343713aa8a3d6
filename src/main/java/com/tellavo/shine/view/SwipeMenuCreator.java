/*
 * Single-method callback that is handed a SwipeMenu in create.
 */
package com.tellavo.shine.view;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
