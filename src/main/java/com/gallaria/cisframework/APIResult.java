/*
 * Wraps an outcome as either success with data or failure with an APIError. Each factory sets
 * success to match and leaves the other side null.
 */
package com.gallaria.cisframework;

/**
 * An answer that is either a success with data or an error.
 */
public class APIResult<T> {
    public boolean success;
    public T data;
    public APIError error;

    public static <T> APIResult<T> Success(T data) {
        APIResult<T> result = new APIResult<>();
        result.success = true;
        result.data = data;
        return result;
    }

    public static <T> APIResult<T> Error(int code, String msg) {
        // The two-argument form stores a raw code of 0.
        return Error(code, msg, 0);
    }

    public static <T> APIResult<T> Error(int code, String msg, int rawCode) {
        APIResult<T> result = new APIResult<>();
        result.success = false;
        result.error = APIError.create(code, msg, rawCode);
        return result;
    }
}
