/*
 * Produces a TypeAdapter for the type a TypeToken names, given a Gson instance.
 */
package com.fendario.google.mygson;

import com.fendario.google.mygson.reflect.TypeToken;

public interface TypeAdapterFactory {
    <T> TypeAdapter<T> create(Gson paramGson, TypeToken<T> paramTypeToken);
}
