/*
 * Binds the Bazaar billing service and runs inventory queries, purchases and consumption against
 * it, turning each response code into an ErrorInfo for a listener. startSetup sets the service
 * field, which every other call checks first. A failed support check, a disconnect or dispose sets
 * it back to null. asyncOperation allows one operation at a time: flagStartAsync sets it and
 * throws while it is set, and flagEndAsync clears it. A purchase spans two calls:
 * launchPurchaseFlow stores the request code and listener, and handleActivityResult matches the
 * activity's result against them.
 */
package com.dormerix.error;

import java.util.ArrayList;

import org.json.JSONException;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

/**
 * In-app billing through the Bazaar store's billing service (com.a.a.a.a): setup binds the
 * service, then the inventory, the purchase flow and consuming ask it. One operation runs at a
 * time. Listeners are called on the main thread; the asynchronous calls post their work there, so
 * they return before their listener is called. Response codes: 0 = OK, others = failure.
 */
public class IabHelper {

    /**
     * Sent as the API version on all four service calls.
     */
    static final int API_VERSION = 3;
    static final String ITEM_TYPE = "inapp";
    static final int RESULT_USER_CANCELED = 1;
    /**
     * Used when the service cannot be bound, and by notSetUp.
     */
    static final int RESULT_BILLING_UNAVAILABLE = 3;
    /**
     * Used for remote exceptions, unreadable purchase JSON and bundles that have no RESPONSE_CODE.
     */
    static final int RESULT_ERROR = 6;

    Context context;
    /**
     * Asynchronous work is posted to the main thread, so its service calls and its listeners both
     * run there.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    ServiceConnection connection;
    /**
     * Null means not set up, and every operation then answers with notSetUp.
     */
    com.a.a.a.a service;
    String asyncOperation;
    /**
     * handleActivityResult ignores results that arrive under any other code.
     */
    int purchaseRequestCode;
    /**
     * Non-null only between a started buy intent and its result, so it also marks that a purchase
     * is pending.
     */
    PurchaseFinishedListener purchaseListener;

    /**
     * The key is the app's public key in the store, which would check the store's signatures. This
     * helper does not check signatures: the billing service's answer alone decides.
     */
    public IabHelper(Context context, String key) {
        // The key is not stored; only the application context is kept, and bind and unbind both go
        // through it.
        this.context = context.getApplicationContext();
    }

    /**
     * The listener is called synchronously when the bind cannot start, and otherwise later from
     * onServiceConnected.
     */
    public void startSetup(final SetupFinishedListener listener) {
        Intent intent = new Intent("ir.cafebazaar.pardakht.InAppBillingService.BIND");
        // Pinning the package makes the intent explicit, so only the Bazaar app can answer the
        // bind.
        intent.setPackage("com.farsitel.bazaar");
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = com.a.a.a.b.a(binder);
                int response;
                try {
                    response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE);
                } catch (RemoteException e) {
                    response = RESULT_ERROR;
                }
                // Only a supported service is kept; the binding itself stays in place, so dispose
                // is still needed.
                if (response != 0) {
                    service = null;
                }
                listener.onSetupFinished(new ErrorInfo(response,
                        response == 0 ? "Setup successful" : "In-app billing is not supported"));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // The connection object is kept so that dispose can still unbind.
                service = null;
            }
        };
        // Without Bazaar installed the query list is empty and bindService is never called.
        if (context.getPackageManager().queryIntentServices(intent, 0).isEmpty()
                || !context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            // Cleared so that dispose does not unbind a connection that was never bound.
            connection = null;
            listener.onSetupFinished(new ErrorInfo(RESULT_BILLING_UNAVAILABLE,
                    "The Bazaar billing service is not available on this device"));
        }
    }

    public void queryInventoryAsync(final QueryInventoryListener listener) {
        if (service == null) {
            listener.onQueryInventoryFinished(notSetUp(), null);
            return;
        }
        // Throws IllegalStateException before anything is posted when another operation is
        // running.
        flagStartAsync("query inventory");
        handler.post(new Runnable() {
            public void run() {
                // Checked again because dispose or a disconnect may clear the service between the
                // post and the run.
                if (service == null) {
                    listener.onQueryInventoryFinished(notSetUp(), null);
                    return;
                }
                Inventory inventory = new Inventory();
                ErrorInfo result;
                try {
                    Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE);
                    // A bundle without RESPONSE_CODE counts as failure 6.
                    int response = owned.getInt("RESPONSE_CODE", RESULT_ERROR);
                    if (response == 0) {
                        ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                        for (String json : data) {
                            Purchase purchase = new Purchase(json);
                            // Keyed by SKU, so a later entry with the same SKU replaces the
                            // earlier one.
                            inventory.purchases.put(purchase.sku, purchase);
                        }
                    }
                    result = new ErrorInfo(response,
                            response == 0 ? "Inventory refreshed" : "Could not read the owned items");
                } catch (RemoteException e) {
                    result = new ErrorInfo(RESULT_ERROR, "The billing service failed: " + e);
                } catch (JSONException e) {
                    // The exception stops the loop, so the inventory keeps only the purchases read
                    // before it.
                    result = new ErrorInfo(RESULT_ERROR, "Bad purchase data: " + e.getMessage());
                }
                // Cleared before the listener runs, so the listener can start the next operation,
                // for example consumeAsync.
                flagEndAsync();
                listener.onQueryInventoryFinished(result, inventory);
            }
        });
    }

    /**
     * Asks the service for a buy intent and starts it for a result under requestCode; the caller
     * hands that result to handleActivityResult. Throws IllegalStateException while another
     * operation runs.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            PurchaseFinishedListener listener, String extraData) {
        if (service == null) {
            listener.onPurchaseFinished(notSetUp(), null);
            return;
        }
        flagStartAsync("purchase");
        try {
            Bundle buy = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE, extraData);
            int response = buy.getInt("RESPONSE_CODE", RESULT_ERROR);
            // A non-zero code, or a missing one, ends the operation here without opening any
            // screen.
            if (response != 0) {
                flagEndAsync();
                listener.onPurchaseFinished(new ErrorInfo(response, "Could not buy " + sku), null);
                return;
            }
            PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
            // Saved before the screen starts so that handleActivityResult can recognise the
            // result.
            purchaseRequestCode = requestCode;
            purchaseListener = listener;
            // The activity must pass its onActivityResult on to handleActivityResult, or the
            // operation stays marked as running.
            activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (RemoteException e) {
            failPurchase(listener, "The billing service failed: " + e);
        } catch (IntentSender.SendIntentException e) {
            failPurchase(listener, "Could not start the purchase: " + e.getMessage());
        }
    }

    /**
     * Clears the pending listener because no result will arrive, then reports code 6.
     */
    private void failPurchase(PurchaseFinishedListener listener, String message) {
        flagEndAsync();
        purchaseListener = null;
        listener.onPurchaseFinished(new ErrorInfo(RESULT_ERROR, message), null);
    }

    /**
     * Reads the answer of the purchase started by launchPurchaseFlow. Returns false when the
     * result is not that purchase's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Also returns false for a result that was already handled, because the listener is
        // cleared below.
        if (requestCode != purchaseRequestCode || purchaseListener == null) {
            return false;
        }
        // Taken and cleared before the call, so each purchase reports at most once.
        PurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        flagEndAsync();
        // With no data, the code falls back to 6 and the JSON to null.
        int response = data == null ? RESULT_ERROR : data.getIntExtra("RESPONSE_CODE", RESULT_ERROR);
        String json = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        if (resultCode == Activity.RESULT_OK && response == 0 && json != null) {
            try {
                listener.onPurchaseFinished(new ErrorInfo(0, "Purchase successful"), new Purchase(json));
                return true;
            } catch (JSONException e) {
                // Unreadable purchase JSON is reported as failure 6 instead of success.
                response = RESULT_ERROR;
            }
        }
        // For example, RESULT_CANCELED with code 0 reports 1, and RESULT_OK with code 0 but no
        // JSON also reports 1. A non-zero code from the service passes through unchanged.
        listener.onPurchaseFinished(new ErrorInfo(response == 0 ? RESULT_USER_CANCELED : response,
                "The purchase was not completed"), null);
        return true;
    }

    /**
     * Runs like queryInventoryAsync on a later main-thread turn; only the purchase's token goes to
     * the service.
     */
    public void consumeAsync(final Purchase purchase, final ConsumeFinishedListener listener) {
        if (service == null) {
            listener.onConsumeFinished(purchase, notSetUp());
            return;
        }
        flagStartAsync("consume");
        handler.post(new Runnable() {
            public void run() {
                if (service == null) {
                    listener.onConsumeFinished(purchase, notSetUp());
                    return;
                }
                int response;
                try {
                    response = service.consumePurchase(API_VERSION, context.getPackageName(), purchase.token);
                } catch (RemoteException e) {
                    response = RESULT_ERROR;
                }
                flagEndAsync();
                listener.onConsumeFinished(purchase, new ErrorInfo(response,
                        (response == 0 ? "Consumed " : "Could not consume ") + purchase.sku));
            }
        });
    }

    /**
     * Only flagEndAsync and dispose reset the flag.
     */
    void flagStartAsync(String operation) {
        if (asyncOperation != null) {
            throw new IllegalStateException("Cannot start " + operation + ": " + asyncOperation + " is running");
        }
        asyncOperation = operation;
    }

    /**
     * Public, so code outside the helper can end the running operation, and the next
     * flagStartAsync then succeeds.
     */
    public void flagEndAsync() {
        asyncOperation = null;
    }

    /**
     * Unbinds the service; the helper then answers every operation with a failure.
     */
    public void dispose() {
        if (connection != null) {
            context.unbindService(connection);
        }
        connection = null;
        // After this, calls report notSetUp and any late activity result is ignored.
        service = null;
        purchaseListener = null;
        asyncOperation = null;
    }

    private ErrorInfo notSetUp() {
        return new ErrorInfo(RESULT_BILLING_UNAVAILABLE, "Billing is not set up");
    }
}
