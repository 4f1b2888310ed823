package com.huawei.updatesdk.framework.store.request.bean;

import com.huawei.updatesdk.strings.ReflectUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONException;
import org.json.JSONObject;

// A response of the update server; its public fields are read from and written to JSON by name
public class Response2 {
    public enum ErrorCode {
        CONNECT_FAILED, INVALID_PARAM, UNEXPECTED_ERROR, INDEX_OUT_OF_BOUNDS, INTERRUPTED, IO_ERROR, NO_NETWORK,
        INVALID_RESPONSE
    }

    private int responseCode = 1;
    private int httpStatusCode;
    private ErrorCode errorCause;
    private String reason;

    private static boolean isData(Field field) {
        int modifiers = field.getModifiers();
        return Modifier.isPublic(modifiers) && !Modifier.isStatic(modifiers);
    }

    public void fromJson(JSONObject json) throws JSONException, IllegalAccessException {
        for (Field field : ReflectUtils.getAllFields(getClass())) {
            if (isData(field) && json.has(field.getName())) {
                Object value = json.get(field.getName());
                Class<?> type = field.getType();
                if (type == String.class) {
                    field.set(this, String.valueOf(value));
                } else if (type == int.class) {
                    field.setInt(this, json.getInt(field.getName()));
                } else if (type == long.class) {
                    field.setLong(this, json.getLong(field.getName()));
                } else if (value instanceof JSONObject && !type.isPrimitive()) {
                    try {
                        Object nested = type.getDeclaredConstructor().newInstance();
                        if (nested instanceof Response2) {
                            ((Response2) nested).fromJson((JSONObject) value);
                        }
                        field.set(this, nested);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalAccessException(e.toString());
                    }
                }
            }
        }
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        for (Field field : ReflectUtils.getAllFields(getClass())) {
            if (isData(field)) {
                try {
                    json.put(field.getName(), field.get(this));
                } catch (JSONException | IllegalAccessException e) {
                    // field left out
                }
            }
        }
        return json.toString();
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public ErrorCode getErrorCause() {
        return errorCause;
    }

    public void setErrorCause(ErrorCode errorCause) {
        this.errorCause = errorCause;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public void setHttpStatusCode(int httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    // answered and parsed, with HTTP 200
    public boolean isSuccess() {
        return responseCode == 0 && httpStatusCode == 200;
    }
}
