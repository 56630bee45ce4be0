/*
 * Turns an HTTP outcome into one ResponseCallback call: either onSuccess with parsed data, or
 * onError with an error code, a message and the raw body. deliverError covers non-200 responses
 * and transport failures by mapping them to fixed negative codes, while handleResponse reads the
 * code or ret field of a 200 body and treats only 0 as success. Every path does nothing when the
 * callback is null.
 */
package com.fenreria.sdk;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class   ApiResponseHandler<T> {
    private final ResponseCallback<T> callback;
    private final JsonParser<T> parser;

    public ApiResponseHandler(JsonParser<T> parser, ResponseCallback<T> callback) {
        this.parser = parser;
        this.callback = callback;
    }

    public void deliverError(HttpClient.HttpResponse<String> rep, Throwable throwable) {
        if (callback != null) {
            // With no response, code is -1 and fails both range checks, so the throwable decides:
            // a message containing "timeout" in any case gives -1003 with an empty message, and
            // anything else gives -1001 with the throwable's message. A 404 gives -1005 and a 503
            // gives -1002, both with an empty message and the body.
            int code = rep != null ? rep.code : -1;
            String resp = rep != null ? rep.body : null;

            int errCode = -1001;
            String message = "";

            if (code >= 400 && code < 500) {
                // 4xx client errors
                errCode = -1005;
            } else if (code >= 500 && code < 600) {
                // 5xx server errors
                errCode = -1002;
            } else if (throwable != null && throwable.getMessage() != null
                    && throwable.getMessage().toLowerCase().contains("timeout")) {
                // Timeout error
                callback.onError(-1003, "", resp);
                return;
            } else {
                message = throwable != null ? throwable.getMessage() : "";
                errCode = -1001;
            }

            callback.onError(errCode, message, resp);
        }
    }


    public void handleResponse(String body) {
        // Stays -1000 when the body has neither code nor ret, so such a body is reported as error
        // -1000 rather than as success.
        int code = -1000;

        try {
            // 1. Parse raw JSON
            JsonElement rawJson = com.google.gson.JsonParser.parseString(body);
            JsonObject object = rawJson.getAsJsonObject();

            // 2. Extract error code (code / ret)
            JsonElement maybeElement = null;

            // code wins when both keys are present; a non-numeric value throws and lands in the
            // catch-all.
            if (object.has("code")) {
                maybeElement = object.get("code");
                code = maybeElement.getAsInt();
            } else if (object.has("ret")) {
                maybeElement = object.get("ret");
                code = maybeElement.getAsInt();
            }

            // 3. Success case
            if (code == 0) {
                if (callback != null) {
                    // The parser gets the whole JSON tree, not only a data part; an exception from
                    // the parser or from onSuccess is caught below and reported as -1000.
                    T data = parser.parse(rawJson);
                    callback.onSuccess(data);
                }
            } else {
                // 4. Error case
                String errorMsg = null;

                // A field that is not a string primitive throws, which keeps the message found so
                // far (possibly null) and skips the remaining keys.
                try {
                    // Priority: user_msg → message → msg → error
                    if (object.has("user_msg")) {
                        errorMsg = object.get("user_msg").getAsString();
                    }
                    if (TextUtils.isEmpty(errorMsg) && object.has("message")) {
                        errorMsg = object.get("message").getAsString();
                    }
                    if (TextUtils.isEmpty(errorMsg) && object.has("msg")) {
                        errorMsg = object.get("msg").getAsString();
                    }
                    if (TextUtils.isEmpty(errorMsg) && object.has("error")) {
                        errorMsg = object.get("error").getAsString();
                    }
                } catch (Exception ignored) {
                }

                if (callback != null) {
                    callback.onError(code, errorMsg, body);
                }
            }

        } catch (Exception e) {
            // 5. Catch-all error
            if (callback != null) {
                // Non-JSON bodies, non-object JSON and parse failures all end here with code -1000
                // and a fixed message, and the raw body is still passed along.
                callback.onError(-1000, "Gửi yêu cầu thất bại", body);
            }
        }
    }
}
