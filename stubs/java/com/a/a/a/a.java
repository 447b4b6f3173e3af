/*
 * Stand-in for the interface of the Bazaar store's billing service (its real AIDL interface is not
 * served). It holds the calls IabHelper makes; the stand-in service com.a.a.a.b answers them,
 * unpaid unless test code sets it to paid. Response codes: 0 = OK, others = failure.
 */
package com.a.a.a;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface a extends IInterface {

    /** 0 when the type of item ("inapp") can be bought. */
    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    /** RESPONSE_CODE, and BUY_INTENT: a PendingIntent for the store's payment screen. */
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    /** RESPONSE_CODE, and INAPP_PURCHASE_DATA_LIST: the purchase data JSON of each owned item. */
    Bundle getPurchases(int apiVersion, String packageName, String type) throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;
}
