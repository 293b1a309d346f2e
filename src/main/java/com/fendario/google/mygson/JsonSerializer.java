/*
 * Converts a T into a JsonElement, given its Type and a serialization context.
 */
package com.fendario.google.mygson;

import java.lang.reflect.Type;

public interface JsonSerializer<T> {
    JsonElement serialize(T paramT, Type paramType, JsonSerializationContext paramJsonSerializationContext);
}
