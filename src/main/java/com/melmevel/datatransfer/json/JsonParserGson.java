package com.melmevel.datatransfer.json;

import com.google.gson.Gson;

/**
 * Tool-Set to convert JavaBeans to jSON-String and jSON-String tio JavaBeans by using the GSON-library from Google.
 */

public abstract class JsonParserGson<JavaBean> implements JsonParser<JavaBean> {

    /**
     * Convert a JavaBean to jSON-String by using the GSON-library.
     */
    @Override
    public String parseJavaBeanToJsonString(JavaBean javaBean) {
        // A null bean gives null, not the JSON text "null".
        return (javaBean != null ? getGson().toJson(javaBean) : null);
    }

    /**
     * Convert a jSON-String to a JavaBean by using GSON-library.
     */
    @Override
    public JavaBean parseJsonStringToJavaBean(String jsonString, Class<JavaBean> clazz) {
        return getGson().fromJson(jsonString, clazz);
    }

    /**
     * Subclasses supply the configured codec, including any type adapters.
     */
    protected abstract Gson getGson();
}
