/*
 * Stand-in for the Bazaar store's billing service (the binder the store's app serves for the
 * action ir.cafebazaar.pardakht.InAppBillingService.BIND, and b.a(IBinder), which turns that binder
 * into the interface com.a.a.a.a). It answers UNPAID: it owns no purchase and refuses every
 * purchase. Only test code may set paid; then the purchase flow runs as the store's would: the buy
 * intent, the answer of the store's payment screen (pay), and the purchase owned until consumed.
 */
package com.a.a.a;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

public class b extends Binder implements a {

    static final String DESCRIPTOR = "com.a.a.a.a";

    /** Only test code sets this: the user then pays on the store's payment screen. */
    public boolean paid;

    private final Context context;
    private final Map<String, String> owned = new LinkedHashMap<String, String>(); // token -> purchase data
    private int purchases;

    public b(Context context) {
        this.context = context;
        attachInterface(this, DESCRIPTOR);
    }

    public static a a(IBinder binder) {
        return binder == null ? null : (a) binder.queryLocalInterface(DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return 0;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle answer = new Bundle();
        if (!paid) {
            answer.putInt("RESPONSE_CODE", 6); // refused
            return answer;
        }
        Intent screen = new Intent(DESCRIPTOR + ".PAY").setPackage("com.farsitel.bazaar")
                .putExtra("sku", sku).putExtra("developerPayload", developerPayload);
        answer.putInt("RESPONSE_CODE", 0);
        answer.putParcelable("BUY_INTENT",
                PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_UPDATE_CURRENT));
        return answer;
    }

    /**
     * The store's payment screen: the result Intent it returns for the intent it was started with.
     */
    public Intent pay(Intent screen) {
        if (!paid) {
            return new Intent().putExtra("RESPONSE_CODE", 1);
        }
        try {
            String token = "token" + (++purchases);
            String data = new JSONObject().put("productId", screen.getStringExtra("sku"))
                    .put("purchaseToken", token)
                    .put("developerPayload", screen.getStringExtra("developerPayload")).toString();
            owned.put(token, data);
            return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(owned.values()));
        return answer;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) != null ? 0 : 8; // 8: not owned
    }
}
