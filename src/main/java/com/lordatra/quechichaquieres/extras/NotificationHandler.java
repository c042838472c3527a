/*
 * Builds and maintains one ongoing media-player notification for the current song, with compact
 * and expanded custom layouts whose buttons send broadcasts to NotificationButtonsReceiver. All
 * state is static: the builder, the built Notification and both RemoteViews are created lazily and
 * reused, and a flag kept in Config's preferences records whether the notification should be
 * shown. create() has to run first; it rebuilds the notification, resets both layouts to a loading
 * state and puts PlayerService into the foreground. setPlay, setPause and disableButtons then
 * switch which buttons are visible and repost the notification, and delete removes it. Cover art
 * arrives later through Glide, which updates the posted notification by its id.
 */
package com.lordatra.quechichaquieres.extras;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.NotificationTarget;
import com.lordatra.quechichaquieres.ActivityMain;
import com.lordatra.quechichaquieres.MainApplication;
import com.lordatra.quechichaquieres.Pojo.Song;
import com.lordatra.quechichaquieres.R;
import com.lordatra.quechichaquieres.receiver.NotificationButtonsReceiver;
import com.lordatra.quechichaquieres.services.PlayerService;

/**
 * Every member is static, so the whole process shares one notification state and every caller sees
 * the same objects.
 */
public class NotificationHandler {
    public static NotificationManagerCompat mNotificationManager;
    /**
     * Replaced on each rebuild, so a reference taken earlier points to the previous object and
     * misses later flag or bigContentView changes.
     */
    public static Notification mNotification;
    public static NotificationCompat.Builder mNotificationBuilder;

    /**
     * Rebuilding the notification reuses these layouts. They are replaced only when a getter is
     * called with rebuild true, so visibility changes made earlier carry over into later rebuilds.
     */
    private static RemoteViews mSmallRemoteViews;
    private static RemoteViews mBigRemoteViews;

    /**
     * Each artwork request overwrites this, so it holds the target of the most recent request.
     */
    private static NotificationTarget notificationTarget;

    /**
     * Preference key for the created flag. For example, a BASENAME of "app" gives
     * "NOTIFICATION.APP.CREATE".
     */
    private static final String NOTIFICATION_CREATE = "NOTIFICATION."+Config.BASENAME.toUpperCase()+".CREATE";
    /**
     * The same id is used for startForeground, notify, cancel and the Glide target, so all of them
     * address one notification.
     */
    public final static Integer NOTIFICATION_ID = 1;

    private static String CHANNEL_ID = "com.lordatra.quechichaquieres.01";
    private static int PRIORITY_HIGH = 1;
    private static boolean create = false;


    private static void setCreate(boolean isCreate) {
        // The flag lives in Config's preferences rather than in a field. setPause and
        // disableButtons do nothing while it reads false.
        Config.getPreference().putBoolean(NOTIFICATION_CREATE, isCreate);
    }

    private static boolean getCreate() {
        // Defaults to false when the key was never written, so the update methods are no-ops until
        // create() or setPlay() sets it.
        return Config.getPreference().getBoolean(NOTIFICATION_CREATE, false);
    }

    private static Notification getNotification() {
        return getNotification(false);
    }

    /**
     * With rebuild true, a new builder and Notification are made from the current song, so title
     * and text refresh. Flags and bigContentView set on the old object are lost, which is why
     * every caller reapplies them after rebuilding.
     */
    private static Notification getNotification(boolean rebuild) {
        if (mNotification == null || rebuild) {
            mNotification = getNotificationBuilder(rebuild).build();
        }
        return mNotification;
    }

    private static NotificationCompat.Builder getNotificationBuilder() {
        return getNotificationBuilder(false);
    }

    private static NotificationCompat.Builder getNotificationBuilder(boolean rebuild) {
        if (mNotificationBuilder == null || rebuild) {
            // The new builder reuses the existing small RemoteViews. Only the title, text and
            // ticker come from the song afresh.
            mNotificationBuilder = createNotificationBuilder();
        }
        return mNotificationBuilder;
    }

    private static NotificationManagerCompat getNotificationManager() {
        if (mNotificationManager == null) {
            mNotificationManager = NotificationManagerCompat.from(MainApplication.getAppContext());
        }
        return mNotificationManager;
    }

    private static RemoteViews getSmallRemoteViews() {
        return getSmallRemoteViews(false);
    }

    private static RemoteViews getSmallRemoteViews(boolean rebuild) {
        if (mSmallRemoteViews == null || rebuild) {
            // The field is assigned before initSmallRemoteViews runs, so that method's calls to
            // getSmallRemoteViews() return this object instead of recursing back here.
            mSmallRemoteViews = new RemoteViews(MainApplication.getAppContext().getPackageName(), R.layout.notification_small_player);
            initSmallRemoteViews();
        }
        return mSmallRemoteViews;
    }

    private static RemoteViews getBigRemoteViews() {
        return getBigRemoteViews(false);
    }

    private static RemoteViews getBigRemoteViews(boolean rebuild) {
        if (mBigRemoteViews == null || rebuild) {
            // Assigned before initialisation for the same reason as the small layout.
            mBigRemoteViews = new RemoteViews(MainApplication.getAppContext().getPackageName(), R.layout.notification_big_player);
            initBigRemoteViews();
        }
        return mBigRemoteViews;
    }

    private static void initSmallRemoteViews() {
        // All five buttons use request code 0 and flags 0. Their intents differ only by action,
        // and that is enough for the system to keep them as separate PendingIntents.
        getSmallRemoteViews().setOnClickPendingIntent(R.id.not_close,
                PendingIntent.getBroadcast(MainApplication.getAppContext(),
                        0,
                        new Intent(MainApplication.getAppContext(),NotificationButtonsReceiver.class)
                                .setAction(Config.NOTIFICATION_CLOSE),
                        0));

        getSmallRemoteViews().setOnClickPendingIntent(R.id.not_play,
                PendingIntent.getBroadcast(MainApplication.getAppContext(),
                        0,
                        new Intent(MainApplication.getAppContext(),NotificationButtonsReceiver.class)
                                .setAction(Config.NOTIFICATION_PLAY),
                        0));

        getSmallRemoteViews().setOnClickPendingIntent(R.id.not_pause,
                PendingIntent.getBroadcast(MainApplication.getAppContext(),
                        0,
                        new Intent(MainApplication.getAppContext(),NotificationButtonsReceiver.class)
                                .setAction(Config.NOTIFICATION_PAUSE),
                        0));

        getSmallRemoteViews().setOnClickPendingIntent(R.id.not_next,
                PendingIntent.getBroadcast(MainApplication.getAppContext(),
                        0,
                        new Intent(MainApplication.getAppContext(),NotificationButtonsReceiver.class)
                                .setAction(Config.NOTIFICATION_NEXT),
                        0));

        getSmallRemoteViews().setOnClickPendingIntent(R.id.not_prev,
                PendingIntent.getBroadcast(MainApplication.getAppContext(),
                        0,
                        new Intent(MainApplication.getAppContext(),NotificationButtonsReceiver.class)
                                .setAction(Config.NOTIFICATION_PREVIOUS),
                        0));

        // Loading state: the spinner shows and both play and pause stay hidden until setPlay or
        // setPause picks one.
        getSmallRemoteViews().setViewVisibility(R.id.not_loading_song, View.VISIBLE);
        getSmallRemoteViews().setViewVisibility(R.id.not_play, View.GONE);
        getSmallRemoteViews().setViewVisibility(R.id.not_pause, View.GONE);
        getSmallRemoteViews().setViewVisibility(R.id.not_prev, View.VISIBLE);
        getSmallRemoteViews().setViewVisibility(R.id.not_prev_disabled, View.GONE);

        // Fills in the song text and starts the artwork load on this layout.
        setupUIPlayer(getSmallRemoteViews());
    }

    private static void initBigRemoteViews() {
        // The expanded layout is wired only on Jelly Bean and later, the same versions on which
        // callers attach it as bigContentView.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getBigRemoteViews().setOnClickPendingIntent(R.id.not_close,
                    PendingIntent.getBroadcast(MainApplication.getAppContext(),
                            0,
                            new Intent(MainApplication.getAppContext(), NotificationButtonsReceiver.class)
                                    .setAction(Config.NOTIFICATION_CLOSE),
                            0));

            getBigRemoteViews().setOnClickPendingIntent(R.id.not_play,
                    PendingIntent.getBroadcast(MainApplication.getAppContext(),
                            0,
                            new Intent(MainApplication.getAppContext(), NotificationButtonsReceiver.class)
                                    .setAction(Config.NOTIFICATION_PLAY),
                            0));

            getBigRemoteViews().setOnClickPendingIntent(R.id.not_pause,
                    PendingIntent.getBroadcast(MainApplication.getAppContext(),
                            0,
                            new Intent(MainApplication.getAppContext(), NotificationButtonsReceiver.class)
                                    .setAction(Config.NOTIFICATION_PAUSE),
                            0));

            getBigRemoteViews().setOnClickPendingIntent(R.id.not_next,
                    PendingIntent.getBroadcast(MainApplication.getAppContext(),
                            0,
                            new Intent(MainApplication.getAppContext(), NotificationButtonsReceiver.class)
                                    .setAction(Config.NOTIFICATION_NEXT),
                            0));

            getBigRemoteViews().setOnClickPendingIntent(R.id.not_prev,
                    PendingIntent.getBroadcast(MainApplication.getAppContext(),
                            0,
                            new Intent(MainApplication.getAppContext(), NotificationButtonsReceiver.class)
                                    .setAction(Config.NOTIFICATION_PREVIOUS),
                            0));

            getBigRemoteViews().setViewVisibility(R.id.not_loading_song, View.VISIBLE);
            getBigRemoteViews().setViewVisibility(R.id.not_play, View.GONE);
            getBigRemoteViews().setViewVisibility(R.id.not_pause, View.GONE);
            // The disabled variants are reset here because disableButtons may have left them
            // showing on this reused layout.
            getBigRemoteViews().setViewVisibility(R.id.not_next, View.VISIBLE);
            getBigRemoteViews().setViewVisibility(R.id.not_next_disabled, View.GONE);
            getBigRemoteViews().setViewVisibility(R.id.not_prev, View.VISIBLE);
            getBigRemoteViews().setViewVisibility(R.id.not_prev_disabled, View.GONE);

            setupUIPlayer(getBigRemoteViews());
        }
    }

    private static void setupUIPlayer(RemoteViews remoteViews){
        // Uses whichever song Config points at now, so the current position must be updated before
        // this runs.
        Song mSongModel = Config.getCurrentData().get(Config.getCurrentPosition());

        remoteViews.setTextViewText(R.id.not_song, mSongModel.getSong());

        // A null or empty album hides the view and clears its text, so the reused layout does not
        // keep the previous song's album.
        if (mSongModel.getAlbum() == null || mSongModel.getAlbum().length() == 0) {
            remoteViews.setViewVisibility(R.id.not_album, View.GONE);
            remoteViews.setTextViewText(R.id.not_album, "");
        } else {
            remoteViews.setViewVisibility(R.id.not_album, View.VISIBLE);
            remoteViews.setTextViewText(R.id.not_album, mSongModel.getAlbum());
        }

        remoteViews.setTextViewText(R.id.not_artist, mSongModel.getArtist());

        // An empty id selects the bundled default image. Otherwise the song's image URL is loaded.
        if(!mSongModel.getId().equals("")){
            putImageRemoteView(MainApplication.getAppContext(), remoteViews,  mSongModel.getImage());
        } else {
            putDefaultImageRemoteView(MainApplication.getAppContext(), remoteViews);
        }
    }

    private static void putDefaultImageRemoteView(Context context, RemoteViews remoteViews){
        try {
            // When the bitmap is ready, Glide sets it on not_image in these views and reposts the
            // given notification under NOTIFICATION_ID. getNotification() here builds the
            // notification if none exists yet.
            notificationTarget = new NotificationTarget(context,
                    R.id.not_image,
                    remoteViews,
                    NotificationHandler.getNotification(),
                    NOTIFICATION_ID);

            Glide.with(context.getApplicationContext())
                    .asBitmap()
                    .load(R.drawable.ic_music_default)
                    .into(notificationTarget);

        }catch (Exception e){
            // Any failure is printed and swallowed, and the notification stays up without new
            // artwork.
            e.printStackTrace();
        }
    }

    private static void putImageRemoteView(Context context, RemoteViews remoteViews, String url){
        try {
            notificationTarget = new NotificationTarget(context,
                    R.id.not_image,
                    remoteViews,
                    NotificationHandler.getNotification(),
                    NOTIFICATION_ID);

            Glide.with(context.getApplicationContext())
                    .asBitmap()
                    .load(url)
                    .apply(new RequestOptions().placeholder(R.drawable.ic_music_default))
                    .into(notificationTarget);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private static NotificationCompat.Builder createNotificationBuilder() {
        Song mSongModel = Config.getCurrentData().get(Config.getCurrentPosition());
        Intent notificationIntent = new Intent(MainApplication.getAppContext(), ActivityMain.class);
        notificationIntent.putExtra(Config.SHOWBIGPLAYER, true);
        // With CLEAR_TOP and SINGLE_TOP, an ActivityMain already on top receives the intent
        // instead of a new instance. FLAG_UPDATE_CURRENT refreshes the extras of a matching
        // PendingIntent that already exists.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(MainApplication.getAppContext(), 0,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Channels exist only on Android O and later. Creating one whose id already exists does
        // not duplicate it, so running this on every rebuild is harmless.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "quechichaquieres_chanel_name",
                    NotificationManager.IMPORTANCE_DEFAULT);

            channel.setDescription("quechichaquieres_chanel_description");
            // A null sound keeps the channel silent, so repeated reposts while tracks change make
            // no noise.
            channel.setSound(null, null);

            NotificationManager notificationManager = MainApplication.getAppContext().getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);

        }

         // setWhen receives NOTIFICATION_ID, which is 1, read as epoch milliseconds. The timestamp
         // therefore stays fixed instead of moving to the time of each rebuild.
         return new NotificationCompat.Builder(MainApplication.getAppContext(), CHANNEL_ID)
                 .setWhen(Long.valueOf(NOTIFICATION_ID))
                 .setContent(getSmallRemoteViews())
                 .setContentText((mSongModel.getSong() + " - " + mSongModel.getArtist()))
                 .setContentTitle((mSongModel.getSong() + " - " + mSongModel.getArtist()))
                 .setSmallIcon(R.drawable.ic_music_box)
                 .setAutoCancel( false)
                 .setOngoing(true)
                 .setTicker(mSongModel.getSong() +" - "+mSongModel.getArtist())
                 .setContentIntent(pendingIntent);
    }

     public static Notification create() {
        Config.imageToLoad = 2;
        setCreate(true);

        // A fresh notification for the current song. FLAG_NO_CLEAR is added to the built object,
        // so it is lost again on the next rebuild.
        getNotification(true).flags |= Notification.FLAG_NO_CLEAR;
        // Re-initialising resets both existing layouts to the loading state and restarts the
        // artwork load for the new song.
        initSmallRemoteViews();
        initBigRemoteViews();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            // bigContentView is a field on the built Notification, so it has to be set after every
            // rebuild.
            getNotification().bigContentView = getBigRemoteViews();
        }

        // There is no try block here, unlike the other public methods, so a failure such as an
        // unset mPlayerService reaches the caller.
        PlayerService.mPlayerService.startForeground(NOTIFICATION_ID, getNotification());
        // This is the same object that was just posted.
        return getNotification();
    }

    public static void setPause() {
        try {
            // Skipped entirely unless the created flag is set.
            if (getCreate()) {
                // The rebuild refreshes the text from the current song. The layouts themselves are
                // only changed by the visibility calls below.
                getNotification(true).flags |= Notification.FLAG_NO_CLEAR;

                // Paused state: the play button shows, while pause and the spinner are hidden.
                getSmallRemoteViews().setViewVisibility(R.id.not_play, View.VISIBLE);
                getSmallRemoteViews().setViewVisibility(R.id.not_pause, View.GONE);
                getSmallRemoteViews().setViewVisibility(R.id.not_loading_song, View.GONE);

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    getBigRemoteViews().setViewVisibility(R.id.not_play, View.VISIBLE);
                    getBigRemoteViews().setViewVisibility(R.id.not_pause, View.GONE);
                    getBigRemoteViews().setViewVisibility(R.id.not_loading_song, View.GONE);
                    getNotification().bigContentView = getBigRemoteViews();
                }
                // Posting again with the same id updates the existing notification and keeps the
                // service in the foreground.
                PlayerService.mPlayerService.startForeground(NOTIFICATION_ID, getNotification());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void setPlay() {
        try{
            // Sets the flag before checking it, so unlike setPause this method does not depend on
            // an earlier create().
            setCreate(true);
            if (getCreate()) {
                getNotification(true).flags |= Notification.FLAG_NO_CLEAR;

                // Playing state: pause shows, while play and the spinner are hidden.
                getSmallRemoteViews().setViewVisibility(R.id.not_play, View.GONE);
                getSmallRemoteViews().setViewVisibility(R.id.not_pause, View.VISIBLE);
                getSmallRemoteViews().setViewVisibility(R.id.not_loading_song, View.GONE);

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    getBigRemoteViews().setViewVisibility(R.id.not_play, View.GONE);
                    getBigRemoteViews().setViewVisibility(R.id.not_pause, View.VISIBLE);
                    getBigRemoteViews().setViewVisibility(R.id.not_loading_song, View.GONE);
                    getNotification().bigContentView = getBigRemoteViews();
                }
                PlayerService.mPlayerService.startForeground(NOTIFICATION_ID, getNotification());
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Puts both layouts into a loading state with navigation unavailable, and leaves the service
     * no longer in the foreground.
     */
    public static void disableButtons() {
        try {
            if (getCreate()) {
                getNotification(true).flags |= Notification.FLAG_NO_CLEAR;

                // The compact layout hides prev and its disabled variant alike and leaves next
                // untouched. Only the expanded layout shows the disabled icons.
                getSmallRemoteViews().setViewVisibility(R.id.not_prev, View.GONE);
                getSmallRemoteViews().setViewVisibility(R.id.not_prev_disabled, View.GONE);
                getSmallRemoteViews().setViewVisibility(R.id.not_play, View.GONE);
                getSmallRemoteViews().setViewVisibility(R.id.not_pause, View.GONE);
                getSmallRemoteViews().setViewVisibility(R.id.not_loading_song, View.VISIBLE);

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    getBigRemoteViews().setViewVisibility(R.id.not_next, View.GONE);
                    getBigRemoteViews().setViewVisibility(R.id.not_next_disabled, View.VISIBLE);
                    getBigRemoteViews().setViewVisibility(R.id.not_prev, View.GONE);
                    getBigRemoteViews().setViewVisibility(R.id.not_prev_disabled, View.VISIBLE);
                    getBigRemoteViews().setViewVisibility(R.id.not_play, View.GONE);
                    getBigRemoteViews().setViewVisibility(R.id.not_pause, View.GONE);
                    getBigRemoteViews().setViewVisibility(R.id.not_loading_song, View.VISIBLE);
                    getNotification().bigContentView = getBigRemoteViews();
                }
                // false keeps the notification on screen but ends the foreground state. notify
                // then reposts the updated views through the manager.
                PlayerService.mPlayerService.stopForeground(false);
                getNotificationManager().notify(NOTIFICATION_ID, getNotification());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void delete() {
        try{
            // The flag is cleared first, so later setPause and disableButtons calls become no-ops
            // even if the steps below fail.
            setCreate(false);
            // true removes the notification together with the foreground state.
            PlayerService.mPlayerService.stopForeground(true);
            // The cancel also covers a notification posted with notify while the service was not
            // in the foreground, as disableButtons leaves it. The null check guards
            // getNotificationManager, which needs the app context.
            if (MainApplication.getAppContext() != null) {
                getNotificationManager().cancel(NOTIFICATION_ID);
            }
        }catch (Exception e){
            // If mPlayerService is null, the exception lands here and the cancel is skipped,
            // although the flag is already false.
            e.printStackTrace();
        }
    }
}
