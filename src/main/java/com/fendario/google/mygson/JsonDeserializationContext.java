/*
 * Turns a JsonElement into a value of the requested Type, and may throw JsonParseException.
 */
package com.fendario.google.mygson;

import java.lang.reflect.Type;

public interface JsonDeserializationContext {
    <T> T deserialize(JsonElement paramJsonElement, Type paramType)
            throws JsonParseException;
}
