/*
 * Lets greenDAO keep an Attachment in one text column. Gson turns it into JSON on write and back
 * into an Attachment on read, and null passes through unchanged in both directions.
 */
package com.ixleria.android.model.convert;

import com.google.gson.Gson;
import com.ixleria.android.model.Attachment;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores a node's attachment as JSON text.
 */
public class AttachmentConvert implements PropertyConverter<Attachment, String> {

    private final Gson gson = new Gson();

    @Override
    public Attachment convertToEntityProperty(String databaseValue) {
        // Gson throws its parse exception if the stored text is not valid JSON for Attachment.
        return databaseValue == null ? null : gson.fromJson(databaseValue, Attachment.class);
    }

    @Override
    public String convertToDatabaseValue(Attachment entityProperty) {
        return entityProperty == null ? null : gson.toJson(entityProperty);
    }
}
