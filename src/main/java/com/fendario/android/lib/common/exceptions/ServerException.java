package com.fendario.android.lib.common.exceptions;

/**
 * Thrown when the server answers with an error response.
 */
public class ServerException extends Exception {
    /**
     * Holds the raw error body so callers can parse it after catching; it is also the exception
     * message.
     */
    private String jsonString;

    /**
     * takes a jsonstring that can be used by other systems to process further
     *
     * @param jsonString
     */
    public ServerException(String jsonString) {
        super(jsonString);
        this.jsonString = jsonString;
    }

    public String getJsonString() {
        return jsonString;
    }
}
