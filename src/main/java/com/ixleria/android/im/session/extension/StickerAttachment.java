/*
 * Sticker message that turns its catalog and chartlet name into a JSON object and back. parseData
 * and packData use the same two keys, so a packed attachment parses back to equal values.
 */
package com.ixleria.android.im.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * A sticker (chartlet) message: the catalog and the chartlet name.
 */
public class StickerAttachment extends CustomAttachment {

    /**
     * These keys are the wire format shared by parseData and packData; renaming one breaks reading
     * stickers sent before the change.
     */
    private static final String KEY_CATALOG = "catalog";
    private static final String KEY_CHARTLET = "chartlet";

    private String catalog;
    private String chartlet;

    public StickerAttachment() {
        super(CustomAttachmentType.Sticker);
    }

    @Override
    protected void parseData(JSONObject data) {
        // fastjson's getString gives null for a missing key, so a sticker without these keys has
        // null fields.
        catalog = data.getString(KEY_CATALOG);
        chartlet = data.getString(KEY_CHARTLET);
    }

    @Override
    protected JSONObject packData() {
        // Null fields are put as they are, so a sticker packed before its fields are set carries
        // no real values.
        JSONObject data = new JSONObject();
        data.put(KEY_CATALOG, catalog);
        data.put(KEY_CHARTLET, chartlet);
        return data;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getChartlet() {
        return chartlet;
    }
}
