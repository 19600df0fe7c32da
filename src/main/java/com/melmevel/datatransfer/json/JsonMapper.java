package com.melmevel.datatransfer.json;

/**
 * Map a JavaBean to an DatabaseObjekt.
 *
 */
public interface JsonMapper<DB, JavaBean> {

    /**
     * Only this direction can fail; mapToJavaBean declares no checked exception.
     */
    DB mapToDB(JavaBean javaBean) throws CannotImportJsonException;

    JavaBean mapToJavaBean(DB object);
}
