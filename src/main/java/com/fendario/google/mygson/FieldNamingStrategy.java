/*
 * Maps a reflected Field to the name string a caller will use.
 */
package com.fendario.google.mygson;

import java.lang.reflect.Field;

public interface FieldNamingStrategy {
    String translateName(Field paramField);
}
