/*
 * Sends the GCM registration ID to the app server as a form-encoded POST and records the result
 * with GCMRegistrar.setRegisteredOnServer. Registration retries with doubling backoff, while
 * unregistration makes one attempt and ignores failures.
 */
package com.dormerix.ghalatnameh;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public final class ServerRegistrar {
    
    private static final int MAX_ATTEMPTS = 5;
    /**
     * Backoff starts at 2000 ms plus 0–999 ms of random jitter and doubles after each failure.
     * Example: 2500 gives sleeps of 2500, 5000, 10000 and 20000 ms between the five attempts.
     */
    private static final int BACKOFF_MILLI_SECONDS = 2000;
    private static final Random random = new Random();
        
    public static void register(final Context context, final String regId) {

        Log.i("GcmServer", "registering device (regId = " + regId + ")");
        final Map<String, String> params = new HashMap<String, String>();
        params.put("reg_id", regId);
        
        long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);
        for (int i = 1; i <= MAX_ATTEMPTS; i++) {
            
            Log.d("GcmServer", "Attempt #" + i + " to register");
            try {
            	// Returns normally only on HTTP 200, so the registered flag is set only after the
            	// server has accepted the ID.
            	postToServer(CommonUtilities.SERVER_URL, params);
                GCMRegistrar.setRegisteredOnServer(context, true);
                return;
            } catch (IOException e) {
                Log.e("GcmServer", "Failed to register on attempt " + i + ":" + e);
                // After the last failed attempt the loop exits without sleeping, and the device
                // stays unmarked as registered on the server.
                if (i == MAX_ATTEMPTS) {
                    break;
                }
                try {
                    Log.d("GcmServer", "Sleeping for " + backoff + " ms before retry");
                    Thread.sleep(backoff);
                } catch (InterruptedException e1) {
                    Log.d("GcmServer", "Thread interrupted: abort remaining retries!");
                    // Restores the interrupt status before giving up, so code further up the same
                    // thread can still see the interrupt.
                    Thread.currentThread().interrupt();
                    return;
                }
                backoff *= 2;
            } catch (Exception e) {
            	
            }
        }
    }
    
    
    /**
     * Joins the params as key=value pairs separated by '&', with keys and values written as they
     * are. A malformed endpoint becomes IllegalArgumentException, which register's generic catch
     * takes, moving on without a sleep.
     */
    private static void postToServer(String endpoint, Map<String, String> params) throws IOException {
        URL url;
        try {
            url = new URL(endpoint);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("invalid url: " + endpoint);
        }
        StringBuilder bodyBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        
        while (iterator.hasNext()) {
            Map.Entry<String, String> param = iterator.next();
            bodyBuilder.append(param.getKey()).append('=').append(param.getValue());
            if (iterator.hasNext()) {
                bodyBuilder.append('&');
            }
        }
        String body = bodyBuilder.toString();
        Log.v("GcmServer", "Posting '" + body + "' to " + url);
        byte[] bytes = body.getBytes();
        HttpURLConnection conn = null;
        try {
            Log.e("URL", "> " + url);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // Fixed-length streaming sends the exact byte count up front instead of buffering the
            // whole body.
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            int status = conn.getResponseCode();
            // Any non-200 status, including other 2xx codes, is turned into IOException, which
            // register treats as retryable.
            if (status != HttpURLConnection.HTTP_OK) {
              throw new IOException("Post failed with error code " + status);
            }
        } finally {
            // Runs on success and on failure, so the connection is released even when the write or
            // the status check throws.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
    
    
    /**
     * Clears the registered flag only when the POST returns 200; otherwise the flag stays as it
     * was.
     */
    static void unregister(final Context context, final String regId) {
        Log.i("GcmServer", "unregistering device (regId = " + regId + ")");
        Map<String, String> params = new HashMap<String, String>();
        params.put("reg_id", regId);
        try {
        	postToServer(CommonUtilities.Unregester_URL, params);
          GCMRegistrar.setRegisteredOnServer(context, false);
        } catch (IOException e) {
          // failures are ignored
        } catch (Exception e) {
        	
        }
      }
}
