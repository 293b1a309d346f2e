/*
 * Converts a JsonElement into a T for a Type, given a context that can deserialize other elements.
 */
package com.fendario.google.mygson;

import java.lang.reflect.Type;

public interface JsonDeserializer<T> {
    T deserialize(JsonElement paramJsonElement, Type paramType, JsonDeserializationContext paramJsonDeserializationContext)
            throws JsonParseException;
}
