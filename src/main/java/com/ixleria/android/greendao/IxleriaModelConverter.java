/*
 * Converts an IxleriaModel field to JSON text for storage and back again with Gson; a null value
 * maps to null in both directions, so a NULL column and a null field match.
 */
package com.ixleria.android.greendao;

import com.google.gson.Gson;
import com.ixleria.android.model.IxleriaModel;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores an IxleriaModel as JSON text (ProductList.ixleriaModel).
 */
public class IxleriaModelConverter implements PropertyConverter<IxleriaModel, String> {

    /**
     * One Gson instance serves both directions for the whole life of this converter.
     */
    private final Gson gson = new Gson();

    @Override
    public IxleriaModel convertToEntityProperty(String databaseValue) {
        // A null input returns null without calling Gson; otherwise the text is parsed into an
        // IxleriaModel.
        return databaseValue == null ? null : gson.fromJson(databaseValue, IxleriaModel.class);
    }

    @Override
    public String convertToDatabaseValue(IxleriaModel entityProperty) {
        return entityProperty == null ? null : gson.toJson(entityProperty);
    }
}
