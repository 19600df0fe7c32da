/*
 * Moves objects between a stream and the database as JSON. Import reads the whole stream into a
 * string and passes it to the subclass's writeToDatabase(String). Export maps the object to a bean
 * with the mapper, serializes the bean with the parser and writes the bytes. IOExceptions from
 * reading or writing are rethrown as the JSON import or export exception, carrying only the
 * localized message.
 */
package com.melmevel.datatransfer.json;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.FileUtils;

/**
 * Abstract class to import or export JavaBeans or DB-Object as jSON-String.
 *
 */
public abstract class JsonService<DB, JavaBean> {

    protected abstract JsonParser<JavaBean> getJsonParser();

    protected abstract JsonMapper<DB, JavaBean> getJsonMapper();

    protected abstract DB writeToDatabase(String jsonString) throws CannotImportJsonException;

    private String createJsonString(DB object) {
        JavaBean jsonBean = getJsonMapper().mapToJavaBean(object);
        return getJsonParser().parseJavaBeanToJsonString(jsonBean);
    }

    public DB writeToDatabase(InputStream inputStream) throws CannotImportJsonException {

        String jsonString = null;
        try {
            jsonString = FileUtils.readStreamToString(inputStream);
        } catch (IOException e) {
            throw new CannotImportJsonException(e.getLocalizedMessage());
        }

        return writeToDatabase(jsonString);
    }

    public void writeToOutputStream(DB object, OutputStream outputStream) {

        // convert timestudy to jSON
        String jsonString = createJsonString(object);

        // write to output stream
        try {
            // getBytes() uses the platform default charset. The stream is neither flushed nor
            // closed here.
            outputStream.write(jsonString.getBytes());
        } catch (IOException e) {
            throw new CannotExportJsonException(e.getLocalizedMessage());
        }
    }
}
