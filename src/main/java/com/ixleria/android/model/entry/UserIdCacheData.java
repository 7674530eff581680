/*
 * Holds one cached JSON string, keyed by a user id and a numeric data type. The class only carries
 * the text; turning jsonContent into objects is up to the code that reads it.
 */
package com.ixleria.android.model.entry;

import java.io.Serializable;

/**
 * JSON cached per user and data type (dataType 1 is the live calendar).
 */
public class UserIdCacheData implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String userId;
    private int dataType;
    /**
     * Raw text, kept exactly as set; it is null until a value is given.
     */
    private String jsonContent;

    public UserIdCacheData() {
    }

    /**
     * id is a boxed Long and may be null, while dataType is a primitive and reads 0 when an
     * instance comes from the no-argument constructor.
     */
    public UserIdCacheData(Long id, String userId, int dataType, String jsonContent) {
        this.id = id;
        this.userId = userId;
        this.dataType = dataType;
        this.jsonContent = jsonContent;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getDataType() {
        return this.dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getJsonContent() {
        return this.jsonContent;
    }

    public void setJsonContent(String jsonContent) {
        this.jsonContent = jsonContent;
    }

}
