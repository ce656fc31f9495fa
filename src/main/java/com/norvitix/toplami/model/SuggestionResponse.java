/*
 * Gson fills the two fields from the JSON keys named in the annotations; a missing key leaves the
 * field false or null.
 */
package com.norvitix.toplami.model;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to a suggestion.
 */
public class SuggestionResponse {
    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
