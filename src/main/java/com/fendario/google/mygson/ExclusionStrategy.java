/*
 * Declares two predicates that decide whether a class or a field is skipped.
 */
package com.fendario.google.mygson;

public interface ExclusionStrategy {
    boolean shouldSkipClass(Class<?> paramClass);

    boolean shouldSkipField(FieldAttributes paramFieldAttributes);
}
