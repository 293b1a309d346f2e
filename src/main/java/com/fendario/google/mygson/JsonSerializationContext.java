/*
 * Converts an object into a JsonElement, with or without an explicit Type.
 */
package com.fendario.google.mygson;

import java.lang.reflect.Type;

public interface JsonSerializationContext {
    JsonElement serialize(Object paramObject);

    JsonElement serialize(Object paramObject, Type paramType);
}
