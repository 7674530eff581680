/*
 * Converts a SharkModel to and from JSON text with a single Gson instance, so greenDAO can keep it
 * in one text column; a null value stays null in both directions.
 */
package com.ixleria.android.greendao;

import com.google.gson.Gson;
import com.ixleria.android.model.SharkModel;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores an SharkModel as JSON text (ProductList.sharkModel).
 */
public class SharkModelConverter implements PropertyConverter<SharkModel, String> {

    private final Gson gson = new Gson();

    @Override
    public SharkModel convertToEntityProperty(String databaseValue) {
        return databaseValue == null ? null : gson.fromJson(databaseValue, SharkModel.class);
    }

    @Override
    public String convertToDatabaseValue(SharkModel entityProperty) {
        return entityProperty == null ? null : gson.toJson(entityProperty);
    }
}
