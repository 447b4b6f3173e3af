package com.dormerix.error;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the billing service describes it in its purchase data JSON.
 */
public class Purchase {

    String sku;
    String token;

    Purchase(String json) throws JSONException {
        JSONObject data = new JSONObject(json);
        sku = data.getString("productId");
        token = data.getString("purchaseToken");
    }

    public String getSku() {
        return sku;
    }
}
