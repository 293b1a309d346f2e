/*
 * Supplies a new instance of T for a given reflected Type.
 */
package com.fendario.google.mygson;

import java.lang.reflect.Type;

public interface InstanceCreator<T> {
    T createInstance(Type paramType);
}
