/*
 * Delivers push messages to MyFirebaseMessagingService by starting it with the message as intent
 * extras, then inspects the notification it posts: style template, texts, picture and the intent
 * behind a tap. Every delivery must also play the app's notification sound, which recordSounds
 * captures through the MediaPlayer shadow before each test. deliver ties the notification and the
 * sound together. The last test checks that HomeActivity stores a push token, gets it into the
 * session user and hands it to the service, which leads to the global topic subscription.
 */
package com.elvevo.elvevo.controller.firebase;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;

import com.elvevo.elvevo.Wait;
import com.elvevo.elvevo.controller.model.User;
import com.elvevo.elvevo.ui.HomeActivity;
import com.elvevo.elvevo.ui.LesCommandes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import utils.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push messages delivered as the push service does (the service started with the message as
 * extras), and the new token announced when the home screen fetches it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyFirebaseMessagingServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Data sources given to players, in the order they were set. deliver expects exactly one per
     * player, at the same index.
     */
    private final List<DataSource> played = new ArrayList<>();
    /**
     * Shadows of every MediaPlayer created during the test, in creation order.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void recordSounds() {
        // Every data source is accepted as 1000 ms of sound with no preparation delay, and is
        // recorded.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // The ringtone stays silent while the ring volume is 0, as it is on a fresh Robolectric device.
        app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
    }

    @Test
    public void dataMessageWithImage_showsBigPictureOpeningOrdersAndPlaysSound() {
        Notification notification = deliver(new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("title", "Commande").putExtra("message", "Votre <b>commande</b> est prête")
                .putExtra("image", "https://images.example/livre.png"));

        // The compat template extra names the style NotificationCompat applied. BigPictureStyle
        // means the image was downloaded.
        assertEquals("androidx.core.app.NotificationCompat$BigPictureStyle",
                notification.extras.getString("androidx.core.app.extra.COMPAT_TEMPLATE"));
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
        assertEquals("Commande", notification.extras.getString(Notification.EXTRA_TITLE_BIG));
        // The summary holds the message with its HTML tags rendered away, while the tap intent
        // below keeps the raw markup.
        assertEquals("Votre commande est prête", notification.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LesCommandes.class.getName(), tap.getComponent().getClassName());
        assertEquals("Votre <b>commande</b> est prête", tap.getStringExtra("message"));
    }

    @Test
    public void notificationMessage_showsBigTextOpeningOrders() {
        // The gcm.notification keys carry a notification message's title and body, the way the
        // push service passes them as extras.
        Notification notification = deliver(new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("gcm.notification.title", "Promotion").putExtra("gcm.notification.body", "-20 % sur les romans"));

        assertEquals("androidx.core.app.NotificationCompat$BigTextStyle",
                notification.extras.getString("androidx.core.app.extra.COMPAT_TEMPLATE"));
        assertEquals("Promotion", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("-20 % sur les romans", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LesCommandes.class.getName(), tap.getComponent().getClassName());
        // The body becomes the message extra even though it arrived under a different key.
        assertEquals("-20 % sur les romans", tap.getStringExtra("message"));
    }

    @Test
    public void imageThatCannotBeDownloaded_fallsBackToBigText() {
        // An image that cannot be fetched must not stop the notification; the big-text style is
        // used instead.
        Notification notification = deliver(new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("title", "Nouveauté").putExtra("message", "Un nouveau livre")
                .putExtra("image", "https://absent.example/livre.png"));

        assertEquals("androidx.core.app.NotificationCompat$BigTextStyle",
                notification.extras.getString("androidx.core.app.extra.COMPAT_TEMPLATE"));
    }

    @Test
    public void tapTarget_followsTheAction() {
        // The url action opens the destination as a web link through ACTION_VIEW.
        Notification link = deliver(new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("title", "Blog").putExtra("message", "À lire")
                .putExtra("action", "url").putExtra("action_destination", "https://books.example/blog"));
        Intent linkTap = shadowOf(link.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, linkTap.getAction());
        assertEquals("https://books.example/blog", linkTap.getDataString());

        Notification screen = deliver(new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("title", "Suivi").putExtra("message", "Livrée")
                .putExtra("action", "activity").putExtra("action_destination", "LesCommandes"));
        // The activity action with destination LesCommandes opens that screen directly and, unlike
        // the default tap, passes no message.
        Intent screenTap = shadowOf(screen.contentIntent).getSavedIntent();
        assertEquals(LesCommandes.class.getName(), screenTap.getComponent().getClassName());
        assertNull(screenTap.getStringExtra("message"));
    }

    @Test
    public void dataMessageMissingKeys_isStillShown() {
        // Without a message key, the picture is still posted.
        Notification picture = deliver(new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("title", "Nouveauté").putExtra("image", "https://images.example/livre.png"));
        assertNotNull(picture.extras.get(Notification.EXTRA_PICTURE));

        Notification link = deliver(new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("title", "Blog").putExtra("message", "À lire").putExtra("action", "url"));
        // A url action with no destination falls back to the default orders screen.
        assertEquals(LesCommandes.class.getName(), shadowOf(link.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void tokenFetchedByHomeScreen_subscribesToGlobalAndIsSent() {
        SessionManager session = new SessionManager(app);
        session.saveUser(new User("1", "Jean", "Mabiala", "0700000001", "12 rue Mfoa, Poto-Poto",
                "BRAZZAVILLE", "jean.mabiala@exemple.fr", "", "jeton-client-1"));
        session.setLoggedIn(true);
        // Setting up HomeActivity fetches the push token, which is stored under token in the
        // myloginapp preferences.
        Robolectric.buildActivity(HomeActivity.class).setup();

        String token = app.getSharedPreferences("myloginapp", Context.MODE_PRIVATE).getString("token", null);
        assertNotNull(token);
        // The token arrives in the session user asynchronously, so the test waits for it.
        Wait.until(() -> token.equals(session.getUser().getToken()));

        // Started services are consumed in order until the one aimed at
        // MyFirebaseMessagingService, which carries the new token.
        Intent announced = shadowOf(app).getNextStartedService();
        while (!MyFirebaseMessagingService.class.getName().equals(announced.getComponent().getClassName())) {
            announced = shadowOf(app).getNextStartedService();
        }
        // Running that intent through the service leads to the global topic subscription, which
        // the messaging library records in its preferences.
        Robolectric.buildService(MyFirebaseMessagingService.class, announced).create().startCommand(0, 1);
        Wait.until(() -> app.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
                .getStringSet("topics", new HashSet<>()).contains("global"));
    }

    /** Starts the service with the message, waits for its notification and its sound, and gives the notification. */
    private Notification deliver(Intent message) {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Snapshot of the notifications already posted, so the new one can be isolated afterwards.
        List<Notification> before = shadowOf(manager).getAllNotifications();
        // This delivery's sound will be players.get(sounds) and played.get(sounds).
        int sounds = players.size();
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        // Waits, for up to 20 s while idling the main looper, for exactly one new notification and
        // one new player that has started.
        Wait.until(() -> shadowOf(manager).getAllNotifications().size() == before.size() + 1 && players.size() == sounds + 1
                && players.get(sounds).getState() == ShadowMediaPlayer.State.STARTED);
        // The sound must be the app's raw notification resource.
        assertEquals(DataSource.toDataSource(app, Uri.parse("android.resource://com.elvevo.elvevo/raw/notification")), played.get(sounds));
        List<Notification> after = shadowOf(manager).getAllNotifications();
        // Removing the earlier notifications leaves only the one this delivery posted.
        after.removeAll(before);
        return after.get(0);
    }
}
