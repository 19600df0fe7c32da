package com.melmevel.datatransfer.json;

/**
 * Convert a JavaBean to a jSON-String and the jSON-String to a JavaBean.
 *
 */
public interface JsonParser<JavaBean> {

    String parseJavaBeanToJsonString(JavaBean javaBean);

    /**
     * clazz names the target type, because the generic JavaBean type is erased at run time.
     */
    JavaBean parseJsonStringToJavaBean(String jsonString, Class<JavaBean> clazz);
}
