package com.alex.app.net;

import d.h.a.b_2;

/**
 * Supplies the transformer that every ApiClient request chain applies after the io/main scheduling
 * step.
 */
public interface TransformProvider {
    <T> b_2<T> createHelper();
}
