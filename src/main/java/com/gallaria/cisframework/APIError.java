/*
 * Holds one error's code, message and raw code; create fills all three in one call.
 */
package com.gallaria.cisframework;

public class APIError {
    public int code;
    public String msg;
    public int rawCode;

    public static APIError create(int code, String msg, int rawCode) {
        APIError error = new APIError();
        error.code = code;
        error.msg = msg;
        error.rawCode = rawCode;
        return error;
    }
}
