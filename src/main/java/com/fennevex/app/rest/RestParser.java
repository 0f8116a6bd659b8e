/*
 * Turns a Retrofit Call into one onServerResponseCallBack call with a ResponseHandler. A 2xx reply
 * with a body gives an executed result with the parsed body. Any other reply gives a non-executed
 * result with error details, and no reply at all gives a non-executed result with the exception
 * text. Both public senders share this path; the Call's own type decides what the value holds.
 */
package com.fennevex.app.rest;

import android.util.Log;

import com.fennevex.Interfaces.DtoToRequestBody;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.lang.reflect.Field;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the server calls and hands each result to its callback as a ResponseHandler, on the main thread (the
 * Retrofit client's callback executor).
 */
public class RestParser {

    private static final String TAG = "RestParser";

    public static void getRequestToServer(Call<?> call, onServerResponseCallBack callBack) {
        send(call, callBack);
    }

    public static void getRequestToServerArrayList(Call<?> call, onServerResponseCallBack callBack) {
        send(call, callBack);
    }

    /**
     * A multipart body of the DTO's fields: a File goes as a file part, any other value as a text part, each under
     * its JSON name.
     */
    public static MultipartBody.Builder getMultiPartRequestBody(DtoToRequestBody dto) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // getDeclaredFields returns only this class's own fields, not inherited ones, in no order
        // the JVM guarantees, so the order of the parts can vary.
        for (Field field : dto.getClass().getDeclaredFields()) {
            try {
                field.setAccessible(true);
                Object value = field.get(dto);
                // A null field adds no part, so the server sees it as absent rather than empty.
                if (value == null) {
                    continue;
                }
                SerializedName name = field.getAnnotation(SerializedName.class);
                // This is the key Gson writes under default naming, e.g.
                // @SerializedName("user_id") on a field userId gives user_id.
                String key = name != null ? name.value() : field.getName();
                if (value instanceof File) {
                    // RequestBody.create reads the file only when the request is written, so the
                    // file must still exist when the call is sent; the part's filename is the
                    // file's own name.
                    File file = (File) value;
                    builder.addFormDataPart(key, file.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), file));
                } else {
                    // Other values go as text via String.valueOf, e.g. an Integer 3 as "3" and a
                    // Boolean as "true".
                    builder.addFormDataPart(key, String.valueOf(value));
                }
            } catch (IllegalAccessException e) {
                Log.e(TAG, "getMultiPartRequestBody: " + e.getMessage());
            }
        }
        return builder;
    }

    /**
     * The unchecked cast lets one Callback serve Calls of any type; the body is whatever the
     * converter produced, e.g. a JsonObject or a JsonArray.
     */
    @SuppressWarnings("unchecked")
    private static void send(Call<?> call, onServerResponseCallBack callBack) {
        ((Call<Object>) call).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                ResponseHandler responseHandler = new ResponseHandler();
                // A 2xx reply without a body, such as 204 No Content, also goes to readError and
                // is reported as not executed.
                if (response.isSuccessful() && response.body() != null) {
                    responseHandler.setExecuted(true);
                    responseHandler.setValue(response.body());
                    responseHandler.setMessage(response.message());
                } else {
                    readError(response, responseHandler);
                }
                callBack.onServerResponse(responseHandler);
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // Reached when no usable reply exists, e.g. network errors, cancellation, or a
                // converter failure such as an array where an object was declared.
                Log.e(TAG, call.request().url() + ": " + t);
                ResponseHandler responseHandler = new ResponseHandler();
                responseHandler.setMessage(t.getMessage() != null ? t.getMessage() : t.toString());
                callBack.onServerResponse(responseHandler);
            }
        });
    }

    /**
     * A failed reply keeps its error body as the value, and its "response" text (or the HTTP message) as the message.
     */
    private static void readError(Response<Object> response, ResponseHandler responseHandler) {
        // The default message comes from the status line, e.g. "404 Not Found".
        String message = response.code() + " " + response.message();
        try {
            String body = response.errorBody() != null ? response.errorBody().string() : "";
            JsonElement error = JsonParser.parseString(body);
            responseHandler.setValue(error);
            // e.g. {"response":"Invalid password"} gives the message Invalid password. Unparseable
            // text, or a response value that is not a string, throws to the catch below and keeps
            // the status-line message.
            if (error.isJsonObject() && error.getAsJsonObject().has("response")) {
                message = error.getAsJsonObject().get("response").getAsString();
            }
        } catch (Exception e) {
            Log.e(TAG, "readError: " + e.getMessage());
        }
        responseHandler.setMessage(message);
    }
}
