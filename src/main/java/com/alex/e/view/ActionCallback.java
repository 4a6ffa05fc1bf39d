/*
 * Abstract callback whose subclasses supply the work run by perform.
 */
package com.alex.e.view;

public abstract class ActionCallback {
    public abstract void perform();
}
