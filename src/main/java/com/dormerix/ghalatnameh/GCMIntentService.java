/*
 * Handles GCM callbacks. Each pushed text is parsed into the shared static pushMessage, which
 * onMessage then filters by app version range, market and flags before dispatching on its type to
 * one of the notification builders. Because parseMessage overwrites pushMessage on every call, it
 * must run before any field is read. Score messages also add to the score kept in default
 * SharedPreferences and may be held back by a LevelDao level check. Registration callbacks hand
 * the registration ID to ServerRegistrar.
 */
package com.dormerix.ghalatnameh;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.dormerix.data.LevelDao;
import com.dormerix.main.MainActivity;

public class GCMIntentService extends GCMBaseIntentService {

    /**
     * Recreated inside showScoreNotification on each level check, and opened and closed around the
     * two queries there.
     */
    public static LevelDao levelStore;

    /**
     * Reassigned from the default SharedPreferences right before each use, so it never needs
     * setting up beforehand.
     */
    private static SharedPreferences preferences;

    /**
     * Compared against the parsed type field in onMessage. Each message type runs at most one
     * notification branch, because type holds a single string.
     */
    public static String typeMarket = "market";
    public static String typeLink = "link";
    public static String typeScore = "score";
    public static String typeNormal = "normal";
    public static String typeMessage = "message";

    /**
     * Written only by showMessageNotification, and holds the dialog text rather than the text
     * shown in the notification.
     */
    public static String lastTitle = "";
    public static String lastBody = "";

    /**
     * One instance is shared by all messages. Each parseMessage call resets every field onMessage
     * reads, using "" for absent tags, so values from an earlier push do not carry over.
     */
    private static final PushMessage pushMessage = new PushMessage();

    /**
     * Each field is the text between its opening and closing tag, both found by indexOf at their
     * first occurrence. Names such as "<link>" and "<link_bazaar>" cannot match each other,
     * because the '>' ends each name.
     */
    public static String versionStartTag = "<version_start>";
    public static String versionStartCloseTag = "</version_start>";
    public static String versionEndTag = "<version_end>";
    public static String versionEndCloseTag = "</version_end>";
    public static String titleTag = "<title>";
    public static String titleCloseTag = "</title>";
    public static String bodyTag = "<body>";
    public static String bodyCloseTag = "</body>";
    public static String typeTag = "<type>";
    public static String typeCloseTag = "</type>";
    public static String scoreTag = "<score>";
    public static String scoreCloseTag = "</score>";
    public static String bazaarLinkTag = "<link_bazaar>";
    public static String bazaarLinkCloseTag = "</link_bazaar>";
    public static String candoLinkTag = "<link_cando>";
    public static String candoLinkCloseTag = "</link_cando>";
    public static String iranappsLinkTag = "<link_irapps>";
    public static String iranappsLinkCloseTag = "</link_irapps>";
    public static String playLinkTag = "<link_play>";
    public static String playLinkCloseTag = "</link_play>";
    public static String linkTag = "<link>";
    public static String linkCloseTag = "</link>";
    public static String isFinalTextTag = "<is_final_text>";
    public static String isFinalTextCloseTag = "</is_final_text>";
    public static String dialogTag = "<dialog>";
    public static String dialogCloseTag = "</dialog>";
    public static String dialogTitleTag = "<title_dialog>";
    public static String dialogTitleCloseTag = "</title_dialog>";
    public static String dialogBodyTag = "<body_dialog>";
    public static String dialogBodyCloseTag = "</body_dialog>";
    public static String appMarketTag = "<app_market>";
    public static String appMarketCloseTag = "</app_market>";
    /**
     * For silent, skipLevelCheck and ad, only whether the content is non-empty matters. "<s>0</s>"
     * still makes the notification quiet.
     */
    public static String silentTag = "<s>";
    public static String silentCloseTag = "</s>";
    public static String skipLevelCheckTag = "<a>";
    public static String skipLevelCheckCloseTag = "</a>";
    public static String adTag = "<ad>";
    public static String adCloseTag = "</ad>";

    /**
     * The string is handed to GCMBaseIntentService as the sender ID used for registration.
     */
    public GCMIntentService() {
        super("YOUR_GCM_SENDER_ID");
    }

    /**
     * The notification shows title and message, but tapping it opens MessageActivity with
     * dialogTitle and dialogBody as extras. The dialog text can therefore differ from what the
     * notification shows.
     */
    private static void showMessageNotification(Context context, String title, String message, int notificationId, String dialogTitle, String dialogBody, boolean quiet) {
        // Stored before the notification is built, so the static fields hold the dialog text even
        // if notify later fails.
        lastTitle = dialogTitle;
        lastBody = dialogBody;

        long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(R.drawable.icon, message, when);
        Intent notificationIntent = new Intent(context, com.dormerix.main.MessageActivity.class);
        notificationIntent.putExtra("title", dialogTitle);
        notificationIntent.putExtra("body", dialogBody);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Every message notification targets the same component with request code 0, so all of
        // them share one PendingIntent. FLAG_UPDATE_CURRENT replaces its extras, which means
        // tapping an older message notification opens the newest dialog text.
        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(context, title, message, intent);
        // FLAG_AUTO_CANCEL removes the notification once it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // When quiet is set, only the sound is dropped; vibration is always added.
        if(!quiet) {
            notification.defaults |= Notification.DEFAULT_SOUND;
        }
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        // A later notification with the same notificationId replaces this one.
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Plain notification that opens MainActivity. CLEAR_TOP with SINGLE_TOP reuses an instance
     * already on top instead of stacking a new one.
     */
    private static void showMainNotification(Context context, String title, String message, int notificationId, boolean quiet) {
        long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(R.drawable.icon, message, when);
        Intent notificationIntent = new Intent(context, com.dormerix.main.MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(context, title, message, intent);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        if(!quiet) {
            notification.defaults |= Notification.DEFAULT_SOUND;
        }
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notificationManager.notify(notificationId, notification);
    }


    /**
     * Tapping the notification fires ACTION_VIEW on the given URL. The Uri is part of
     * PendingIntent matching, so different URLs get separate PendingIntents, and flags 0 keeps an
     * existing one for the same URL unchanged.
     */
    private static void showLinkNotification(Context context, String title, String message, String url, int notificationId, boolean quiet) {
        long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(R.drawable.icon, message, when);
        Intent notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Uri.parse does not validate the URL, so a malformed link only surfaces when the
        // notification is tapped and no activity handles it.
        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        notification.setLatestEventInfo(context, title, message, intent);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        if(!quiet) {
            notification.defaults |= Notification.DEFAULT_SOUND;
        }
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Adds the pushed score to the stored total before the notification is built. The points are
     * kept even when the level check later suppresses the notification.
     */
    private static void showScoreNotification(Context context, String title, String message, String score, int notificationId, boolean quiet, boolean skipLevel) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = preferences.edit();

        // The stored value and the pushed value must both parse as decimal integers. Otherwise
        // NumberFormatException reaches onMessage's catch, and nothing is stored or shown.
        int storedScore = Integer.valueOf(preferences.getString(MainActivity.scoreKey, ""));
        int bonus = Integer.valueOf(score);
        // Example: stored "120" and pushed "30" give 150, which is saved as "150" and passed to
        // MainActivity as the "internet_score" extra.
        int newScore = storedScore + bonus;

        edit.putString(MainActivity.scoreKey, String.valueOf(newScore));
        // commit writes synchronously, so the new total is saved before any level query or notify
        // runs.
        edit.commit();

        long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(R.drawable.icon, message, when);
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.putExtra("internet_score", String.valueOf(newScore));
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_UPDATE_CURRENT makes a pending notification from an earlier score push carry the
        // latest total when tapped.
        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(context, title, message, intent);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        if(!quiet) {
            notification.defaults |= Notification.DEFAULT_SOUND;
        }
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        // When skipLevel is true, the notification is shown without opening the level store.
        if(!skipLevel) {
            levelStore = new LevelDao(context);

            // Example: 60 levels with level 50 the last unlocked gives 10, which is not more than
            // 10, so nothing is shown. With level 49 it gives 11 and the notification appears.
            levelStore.open();
            // only notify when at least 10 levels are still locked
            if(levelStore.getLevelCount() - levelStore.getLastUnlockedLevel() > 10) {
                notificationManager.notify(notificationId, notification);
            }
            levelStore.close();
        } else {
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * Same flow as showLinkNotification; only the icon differs, marking the notification as an ad.
     */
    private static void showAdNotification(Context context, String title, String message, String url, int notificationId, boolean quiet) {
        long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(R.drawable.icon_ad, message, when);
        Intent notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        notification.setLatestEventInfo(context, title, message, intent);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        if(!quiet) {
            notification.defaults |= Notification.DEFAULT_SOUND;
        }
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Only logs; the count of deleted messages is not used.
     */
    @Override
    protected void onDeletedMessages(Context context, int total) {
        Log.i("GCMIntentService", "Received deleted messages notification");
    }

    @Override
    public void onError(Context context, String errorId) {
        Log.i("GCMIntentService", "Received error: " + errorId);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        Log.i("GCMIntentService", "Received recoverable error: " + errorId);
        // The base class's return value is passed through, so it alone decides whether
        // registration is retried.
        return super.onRecoverableError(context, errorId);
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        Log.i("GCMIntentService", "Device registered: regId = " + registrationId);
        // ServerRegistrar.register blocks this thread while it sleeps between retries.
        ServerRegistrar.register(context, registrationId);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.i("GCMIntentService", "Device unregistered");
        // The server is told about the unregistration with a single attempt, and any failure is
        // ignored there.
        ServerRegistrar.unregister(context, registrationId);
    }

    /**
     * Flow: read the text and the ID, parse, reject on version or market, then show at most one
     * notification, chosen by type. Any exception ends handling silently.
     */
    @Override
    protected void onMessage(Context context, Intent intent) {
        Log.i("GCMIntentService", "Received message");

        try {
            // The pushed text arrives in the "price" extra. A missing extra makes parseMessage
            // throw, which lands in the outer catch.
            String message = intent.getExtras().getString("price");

            // collapse_key must be a decimal integer. It becomes the notification ID, so pushes
            // with the same key replace each other's notification.
            int notificationId = Integer.valueOf(intent.getExtras().getString("collapse_key"));

            parseMessage(message);

            // Used as pass flags: 1 means the check passed, and either one set to 0 suppresses the
            // message.
            int vstart = 1;
            int vend = 1;

            // The "null" marker stays when the package lookup fails, and it makes both version
            // checks be skipped.
            String versionName = "null";

            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                versionName = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            //checking version start
            if(!pushMessage.versionStart.equals("") && !versionName.equals("null")) {
                // Versions are compared as floats, with equal values passing. Example:
                // version_start "1.5" against installed "1.4" gives 1.5 > 1.4, so vstart becomes
                // 0.
                if(Float.valueOf(pushMessage.versionStart) > Float.valueOf(versionName)) {
                    vstart = 0;
                }
            }

            //checking version end
            if(!pushMessage.versionEnd.equals("") && !versionName.equals("null")) {
                // Example: version_end "2.0" against installed "2.1" gives 2.0 < 2.1, so vend
                // becomes 0, while installed "2.0" passes.
                if(Float.valueOf(pushMessage.versionEnd) < Float.valueOf(versionName)) {
                    vend = 0;
                }
            }

            //skipping messages meant for another market
            if(!pushMessage.appMarket.equals("")) {
                // A market tag that differs from MainActivity.marketKey reuses vend = 0 to
                // suppress the message. An absent tag lets it through for every market.
                if(pushMessage.appMarket.equals(MainActivity.marketKey)) {

                } else {
                    vend = 0;
                }
            }

            // Any non-empty <s> content counts as quiet, whatever the content is.
            boolean quiet = pushMessage.silent.length() != 0;

            if(vend == 1 && vstart == 1) {
                // Nothing is shown unless the is_final_text tag has non-empty content.
                if(!pushMessage.isFinalText.equals("")) {
                    // Market messages use the link field that matches MainActivity.marketKey. An
                    // empty ad field gives a normal link notification and a non-empty one gives an
                    // ad notification. An unknown key or an empty matching link shows nothing.
                    if (pushMessage.type.equals(typeMarket)) {
                        if (pushMessage.ad.equals("")) {
                            if (MainActivity.marketKey.equals("bazaar")) {
                                if (!pushMessage.bazaarLink.equals("")) {
                                    showLinkNotification(context, pushMessage.title, pushMessage.body, pushMessage.bazaarLink, notificationId, quiet);
                                }
                            } else if (MainActivity.marketKey.equals("cando")) {
                                if (!pushMessage.candoLink.equals("")) {
                                    showLinkNotification(context, pushMessage.title, pushMessage.body, pushMessage.candoLink, notificationId, quiet);
                                }
                            } else if (MainActivity.marketKey.equals("iranapps")) {
                                if (!pushMessage.iranappsLink.equals("")) {
                                    showLinkNotification(context, pushMessage.title, pushMessage.body, pushMessage.iranappsLink, notificationId, quiet);
                                }
                            } else if (MainActivity.marketKey.equals("play")) {
                                if (!pushMessage.playLink.equals("")) {
                                    showLinkNotification(context, pushMessage.title, pushMessage.body, pushMessage.playLink, notificationId, quiet);
                                }
                            }
                        } else {
                            if (MainActivity.marketKey.equals("bazaar")) {
                                if (!pushMessage.bazaarLink.equals("")) {
                                    showAdNotification(context, pushMessage.title, pushMessage.body, pushMessage.bazaarLink, notificationId, quiet);
                                }
                            } else if (MainActivity.marketKey.equals("cando")) {
                                if (!pushMessage.candoLink.equals("")) {
                                    showAdNotification(context, pushMessage.title, pushMessage.body, pushMessage.candoLink, notificationId, quiet);
                                }
                            } else if (MainActivity.marketKey.equals("iranapps")) {
                                if (!pushMessage.iranappsLink.equals("")) {
                                    showAdNotification(context, pushMessage.title, pushMessage.body, pushMessage.iranappsLink, notificationId, quiet);
                                }
                            } else if (MainActivity.marketKey.equals("play")) {
                                if (!pushMessage.playLink.equals("")) {
                                    showAdNotification(context, pushMessage.title, pushMessage.body, pushMessage.playLink, notificationId, quiet);
                                }
                            }
                        }
                    }
                    if (pushMessage.type.equals(typeNormal)) {
                        showMainNotification(context, pushMessage.title, pushMessage.body, notificationId, quiet);
                    }

                    // Read only for score messages: they show only when the stored notifKey value
                    // is exactly "yes", and an absent key gives "", which blocks them.
                    preferences = PreferenceManager.getDefaultSharedPreferences(context);

                    String notifChecker = preferences.getString(MainActivity.notifKey, "");

                    if (pushMessage.type.equals(typeScore)) {
                        if (notifChecker.equals("yes")) {
                            // The four branches pass "silent is non-empty" as quiet and
                            // "skipLevelCheck is non-empty" as skipLevel.
                            if (pushMessage.silent.length() != 0) {
                                if (pushMessage.skipLevelCheck.length() != 0) {
                                    showScoreNotification(context, pushMessage.title, pushMessage.body, pushMessage.score, notificationId, true, true);
                                } else {
                                    showScoreNotification(context, pushMessage.title, pushMessage.body, pushMessage.score, notificationId, true, false);
                                }
                            } else {
                                if (pushMessage.skipLevelCheck.length() != 0) {
                                    showScoreNotification(context, pushMessage.title, pushMessage.body, pushMessage.score, notificationId, false, true);
                                } else {
                                    showScoreNotification(context, pushMessage.title, pushMessage.body, pushMessage.score, notificationId, false, false);
                                }
                            }
                        }
                    }
                    if (pushMessage.type.equals(typeLink)) {
                        // Link messages need non-empty link content, or nothing is shown.
                        if (!pushMessage.link.equals("")) {
                            showLinkNotification(context, pushMessage.title, pushMessage.body, pushMessage.link, notificationId, quiet);
                        }
                    }
                    if (pushMessage.type.equals(typeMessage)) {
                        // The dialog tag only gates the message. The text MessageActivity receives
                        // comes from title_dialog and body_dialog, which may be empty.
                        if (!pushMessage.dialog.equals("")) {
                            showMessageNotification(context, pushMessage.title, pushMessage.body, notificationId, pushMessage.dialogTitle, pushMessage.dialogBody, quiet);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    // Extracts the tagged fields of a pushed text into pushMessage; missing tags give "".
    public void parseMessage(String message) {
        // An opening tag without a closing tag, or with the closing tag before it, makes substring
        // throw StringIndexOutOfBoundsException. That aborts onMessage through its catch.
        if (message.indexOf(typeTag) != -1) {
            pushMessage.type = message.substring(message.indexOf(typeTag) + typeTag.length(), message.indexOf(typeCloseTag));
        } else {
            pushMessage.type = "";
        }
        if (message.indexOf(titleTag) != -1) {
            // Example: in "<title>Hi</title>" the opening tag is at 0 and the content starts at 0
            // + 7 = 7. The closing tag is at 9, so the title is "Hi".
            pushMessage.title = message.substring(message.indexOf(titleTag) + titleTag.length(), message.indexOf(titleCloseTag));
        } else {
            pushMessage.title = "";
        }
        if (message.indexOf(bodyTag) != -1) {
            pushMessage.body = message.substring(message.indexOf(bodyTag) + bodyTag.length(), message.indexOf(bodyCloseTag));
        } else {
            pushMessage.body = "";
        }
        if (message.indexOf(bazaarLinkTag) != -1) {
            pushMessage.bazaarLink = message.substring(message.indexOf(bazaarLinkTag) + bazaarLinkTag.length(), message.indexOf(bazaarLinkCloseTag));
        } else {
            pushMessage.bazaarLink = "";
        }
        if (message.indexOf(candoLinkTag) != -1) {
            pushMessage.candoLink = message.substring(message.indexOf(candoLinkTag) + candoLinkTag.length(), message.indexOf(candoLinkCloseTag));
        } else {
            pushMessage.candoLink = "";
        }
        if (message.indexOf(iranappsLinkTag) != -1) {
            pushMessage.iranappsLink = message.substring(message.indexOf(iranappsLinkTag) + iranappsLinkTag.length(), message.indexOf(iranappsLinkCloseTag));
        } else {
            pushMessage.iranappsLink = "";
        }
        if (message.indexOf(playLinkTag) != -1) {
            pushMessage.playLink = message.substring(message.indexOf(playLinkTag) + playLinkTag.length(), message.indexOf(playLinkCloseTag));
        } else {
            pushMessage.playLink = "";
        }
        if (message.indexOf(linkTag) != -1) {
            // "<link>" does not match inside "<link_play>" or the other market tags, so the
            // generic link is read on its own.
            pushMessage.link = message.substring(message.indexOf(linkTag) + linkTag.length(), message.indexOf(linkCloseTag));
        } else {
            pushMessage.link = "";
        }
        if (message.indexOf(scoreTag) != -1) {
            pushMessage.score = message.substring(message.indexOf(scoreTag) + scoreTag.length(), message.indexOf(scoreCloseTag));
        } else {
            pushMessage.score = "";
        }
        if (message.indexOf(versionStartTag) != -1) {
            pushMessage.versionStart = message.substring(message.indexOf(versionStartTag) + versionStartTag.length(), message.indexOf(versionStartCloseTag));
        } else {
            pushMessage.versionStart = "";
        }
        if (message.indexOf(versionEndTag) != -1) {
            pushMessage.versionEnd = message.substring(message.indexOf(versionEndTag) + versionEndTag.length(), message.indexOf(versionEndCloseTag));
        } else {
            pushMessage.versionEnd = "";
        }
        if (message.indexOf(versionEndTag) != -1) {
            pushMessage.versionEnd = message.substring(message.indexOf(versionEndTag) + versionEndTag.length(), message.indexOf(versionEndCloseTag));
        } else {
            pushMessage.versionEnd = "";
        }
        if (message.indexOf(isFinalTextTag) != -1) {
            pushMessage.isFinalText = message.substring(message.indexOf(isFinalTextTag) + isFinalTextTag.length(), message.indexOf(isFinalTextCloseTag));
        } else {
            pushMessage.isFinalText = "";
        }
        if (message.indexOf(dialogTag) != -1) {
            // Only emptiness is tested on dialog later, so any content acts as an on switch.
            pushMessage.dialog = message.substring(message.indexOf(dialogTag) + dialogTag.length(), message.indexOf(dialogCloseTag));
        } else {
            pushMessage.dialog = "";
        }
        if (message.indexOf(dialogTitleTag) != -1) {
            pushMessage.dialogTitle = message.substring(message.indexOf(dialogTitleTag) + dialogTitleTag.length(), message.indexOf(dialogTitleCloseTag));
        } else {
            pushMessage.dialogTitle = "";
        }
        if (message.indexOf(dialogBodyTag) != -1) {
            pushMessage.dialogBody = message.substring(message.indexOf(dialogBodyTag) + dialogBodyTag.length(), message.indexOf(dialogBodyCloseTag));
        } else {
            pushMessage.dialogBody = "";
        }
        if (message.indexOf(appMarketTag) != -1) {
            pushMessage.appMarket = message.substring(message.indexOf(appMarketTag) + appMarketTag.length(), message.indexOf(appMarketCloseTag));
        } else {
            pushMessage.appMarket = "";
        }
        if (message.indexOf(silentTag) != -1) {
            pushMessage.silent = message.substring(message.indexOf(silentTag) + silentTag.length(), message.indexOf(silentCloseTag));
        } else {
            pushMessage.silent = "";
        }
        if (message.indexOf(skipLevelCheckTag) != -1) {
            // "<a>" does not match "<ad>", so the skip flag and the ad flag are read
            // independently.
            pushMessage.skipLevelCheck = message.substring(message.indexOf(skipLevelCheckTag) + skipLevelCheckTag.length(), message.indexOf(skipLevelCheckCloseTag));
        } else {
            pushMessage.skipLevelCheck = "";
        }
        if (message.indexOf(adTag) != -1) {
            // The ad content's value is never used; a non-empty ad field only switches market
            // messages to the ad notification.
            pushMessage.ad = message.substring(message.indexOf(adTag) + adTag.length(), message.indexOf(adCloseTag));
        } else {
            pushMessage.ad = "";
        }
    }
}
