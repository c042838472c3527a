package com.lordatra.quechichaquieres;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.lordatra.quechichaquieres.extras.Config;
import com.lordatra.quechichaquieres.extras.NotificationHandler;
import com.lordatra.quechichaquieres.services.PlayerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import catalogue.CatalogueServer;

/**
 * The host's part of a run under Robolectric: the catalogue stand-in, the device's media
 * information, starting the service that the app asks for, and a fresh process's static state.
 */
final class App {
    private App() {
    }

    /** Forgets what a process keeps in memory; preferences and the database stay. */
    static void newProcess() throws Exception {
        if (System.getProperty(MainApplication.BASE_URL_PROPERTY) == null) {
            System.setProperty(MainApplication.BASE_URL_PROPERTY, CatalogueServer.start(0));
        }
        Config.mCurrentData = new ArrayList<>();
        Config.mCurrentPosition = -1;
        java.lang.reflect.Field preference = Config.class.getDeclaredField("Preference");
        preference.setAccessible(true);
        preference.set(null, null);
        NotificationHandler.mNotificationManager = null;
        PlayerService.mPlayerService = null;
        PlayerService.isPlaying = false;
        PlayerService.pausedByUser = false;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180_000, 0));
    }

    /** Opens the app as its launcher does and waits until the first song plays. */
    static ActivityController<ActivityMain> launch() {
        ActivityController<ActivityMain> activity = Robolectric.buildActivity(ActivityMain.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
        Robolectric.buildService(PlayerService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        idleUntil(() -> PlayerService.isPlaying);
        return activity;
    }

    /** The posted player notification, or null. */
    static Notification notification(Context context) {
        return shadowOf(context.getSystemService(NotificationManager.class)).getNotification(NotificationHandler.NOTIFICATION_ID);
    }

    /** The view with this id in the posted player notification's big layout. */
    static View shown(Context context, int id) {
        return notification(context).bigContentView.apply(context, new FrameLayout(context)).findViewById(id);
    }

    static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }
}
