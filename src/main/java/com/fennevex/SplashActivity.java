/*
 * Plays a full-screen splash video, then loads home data and routes to the next screen. onCreate
 * builds the API client, runs setPreference through BackgroundSplash to put a device token in the
 * session, and starts the player. When the video ends or fails, connectServer fetches home data,
 * stores it in the session, and checkLogin opens HomeActivity for a logged-in user or
 * WalkThroughActivity otherwise. userSession is assigned only in setPreference, so getForms and
 * checkLogin depend on that callback having run.
 */
package com.fennevex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.fennevex.Interfaces.LoginRegisterInterface;
import com.fennevex.Interfaces.UserSession;
import com.fennevex.app.BackgroundSplash;
import com.fennevex.app.MyApplication;
import com.fennevex.app.utilities.AppTheme;
import com.fennevex.controllers.activities.HomeActivity;
import com.fennevex.controllers.activities.WalkThroughActivity;
import com.fennevex.controllers.fragments.HomeFragment;
import com.fennevex.interfaceImplementations.LoginRegisterInterfaceImpl;
import com.fennevex.model.HomeDataModel;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends AppCompatActivity {


    /**
     * onActivityResult acts only on results carrying this code.
     */
    int REQUEST_CODE = 432;
    private ExoPlayer exoPlayer;
    StyledPlayerView exoPlayerView;


    UserSession userSession;
    LoginRegisterInterface loginRegisterInterface;
    /**
     * Becomes true after a checkVersion reply or an OK activity result; once set, checkAppVersion
     * skips the request and connects directly.
     */
    boolean isVersionChecked = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash_new);
        ButterKnife.bind(this);
        exoPlayerView = findViewById(R.id.exo_player);
        loginRegisterInterface = new LoginRegisterInterfaceImpl();
        AppTheme.SetAppMode();
        // Any exception from setPreference is caught and printed, so a failure there does not
        // crash the activity.
        new BackgroundSplash(this, () -> {
            try {
                setPreference();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).execute();

        manageExoPlayer();
    }
    private void manageExoPlayer() {
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);
        exoPlayer = new ExoPlayer.Builder(this)
                .setTrackSelector(trackSelector).build();
        Uri videoUri = Uri.parse("asset:///bg_video.mp4");
        DataSpec dataSpec = new DataSpec(videoUri);
        final AssetDataSource assetDataSource = new AssetDataSource(this);
        try {
            // The asset is opened and closed here once, to check it; the factory below hands back
            // this same instance, which the player opens again.
            assetDataSource.open(dataSpec);
            assetDataSource.close();
        } catch (AssetDataSource.AssetDataSourceException e) {
            e.printStackTrace();
        }

        DataSource.Factory factory =
                () -> assetDataSource;

        MediaSource videoSource = new ProgressiveMediaSource.Factory(factory)
                .createMediaSource(MediaItem.fromUri(videoUri));

        exoPlayerView.setPlayer(exoPlayer);
        exoPlayer.setMediaSource(videoSource);
        exoPlayer.prepare();
        exoPlayer.setPlayWhenReady(true);
        exoPlayerView.hideController();

        // Speed 2 with normal pitch halves the playing time: a 6-second clip reaches STATE_ENDED
        // after about 3 seconds.
        PlaybackParameters playbackParameters = new PlaybackParameters(2f, 1f);
        exoPlayer.setPlaybackParameters(playbackParameters);

        // Once the splash video finishes, or fails to play, continue to the server
        exoPlayer.addListener(new Player.Listener() {
            // Home data is not fetched until playback ends.
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_ENDED) {
                    connectServer();
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                // An error also goes to connectServer, so an unreadable asset does not leave the
                // user stuck on the splash.
                connectServer();
            }
        });

    }


    private void setPreference() {
        userSession = MyApplication.getMyApplicationInstance().getUserSession();

        // A token is looked up only when the session holds none; a stored "token" preference is
        // reused before Firebase is asked for a new one.
        if (userSession.getDeviceToken() == null) {
            if (MyApplication.getMyApplicationInstance().getPreferencesUtil().getPreferences("token") == null) {
                getNewToken();
            } else {
                userSession.setDeviceToken(MyApplication.getMyApplicationInstance().getPreferencesUtil().getPreferences("token"));
            }
        }
    }



    private void getNewToken() {
        // Only a success listener is attached, so the session token is set only when Firebase
        // returns one.
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String token) {
                        System.out.println("SplashActivity.onSuccess");
                        userSession.setDeviceToken(token);
                    }
                });
    }

    /**
     * After isVersionChecked is set, later calls connect directly. Otherwise it sends os=android
     * with an empty version; on reply the flag is set and connectServer runs only when the handler
     * reports not executed.
     */
    private void checkAppVersion() {
        if (isVersionChecked){
            connectServer();
        }else {
            Map<String, String> params = new HashMap<>();
            params.put("os", "android");
            params.put("version", "");
            loginRegisterInterface.checkVersion(responseCallBackHandler -> {
                isVersionChecked = true;
                if (!responseCallBackHandler.isExecuted()) {
                    connectServer();
                }
            }, params);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                isVersionChecked = true;
                connectServer();
            } else {
                // Any result other than RESULT_OK reruns the version check, which connects
                // directly if an earlier reply already set the flag.
                checkAppVersion();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        exoPlayer.release();
    }

    private void connectServer(){
            getForms(0);
    }

    // Fetches the home data, retrying once before giving up
    private void getForms(int requestCount) {
        Map<String, String> params = new HashMap<>();
        // userid is the logged-in user's ID, or empty when nobody is logged in; userSession must
        // already be assigned here.
        params.put("userid", userSession.isLogin() ? userSession.getLoggedUserData().getUserID() : "");
        params.put("device_type", "");
        loginRegisterInterface.fetchHomeData(responseCallBackHandler -> {
            if (responseCallBackHandler.isExecuted()) {
                // The payload is stored in the session before navigation, so it is in place when
                // the next screen opens.
                userSession.setHomeData((HomeDataModel) responseCallBackHandler.getValue());
                checkLogin();
            } else {
                // Trace: getForms(0) fails and calls getForms(1); if that fails too, a toast shows
                // and nothing retries or navigates, so the splash stays on screen.
                if (requestCount==0){
                    getForms(1);
                }else {
                    Toast.makeText(getApplicationContext(), "Connection Error, Restart App", Toast.LENGTH_SHORT).show();
                }
            }
        }, params);
    }
    private void goToPlayStore(){
        final String url = "https://play.google.com/store/apps/details?id=com.fennevex";
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
    private void checkLogin() {
        if(userSession.isLogin()){
           Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
            intent.putExtra("pendingIntent", HomeFragment.TAG);
            startActivity(intent);
        }else {
            startActivity(new Intent(SplashActivity.this, WalkThroughActivity.class));
        }
        // finish() removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }
}
