/*
 * Handles Firebase Cloud Messaging callbacks for incoming messages and refreshed device tokens. A
 * message with a notification payload goes to showNotifications. That method reads the body as
 * JSON into a MessageContent heading and text, falling back to the raw title and body. It then
 * makes sure the "notifications" channel exists and posts one notification that opens
 * HomeActivity. A new token is stored in the user session, the static TOKEN field and a private
 * file, then sent to the server by sendRegistrationToServer, which resends while the server
 * answers "failed".
 */
package com.fennevex.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.fennevex.Interfaces.LoginRegisterInterface;
import com.fennevex.Interfaces.UserSession;
import com.fennevex.R;
import com.fennevex.app.MyApplication;
import com.fennevex.app.rest.ResponseCallBackHandler;
import com.fennevex.app.rest.ResponseHandler;
import com.fennevex.app.utilities.PreferencesUtil;
import com.fennevex.controllers.activities.HomeActivity;
import com.fennevex.controllers.fragments.ReportsFragment;
import com.fennevex.interfaceImplementations.LoginRegisterInterfaceImpl;
import com.fennevex.model.MessageContent;
import com.fennevex.model.ResponceModel;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class MyMessagingService extends FirebaseMessagingService {

    /**
     * Process-wide copy of the latest token handled by onNewToken; it stays null in a process
     * where onNewToken has not run.
     */
    public static String TOKEN;
    LoginRegisterInterface loginRegisterInterface = new LoginRegisterInterfaceImpl();
    String TAG = "MessagingService";
    /**
     * Resolved in the field initializer when the service object is built, so the application
     * instance must already be available at that point.
     */
    UserSession userSession = MyApplication.getMyApplicationInstance().getUserSession();
    PreferencesUtil preferencesUtil;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.i("OnMessageReceived", "TAG 1");
        // Only the notification payload produces a visible notification; a data payload is just
        // logged below.
        if (remoteMessage.getNotification() != null) {
            showNotifications(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
        }
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

    }


    public void showNotifications(String title, String message) {

        Log.i("MessageService", "service");
        Log.i(title, message);

        String messageHeading, messageContent;


        // Both failure kinds end in the fallback. A plain-text body such as Hello makes Gson
        // throw, and a null or empty body makes getMessage return null so the getter throws. In
        // both cases the notification shows the raw FCM title and body.
        try {
            MessageContent content = getMessage(message);
            messageHeading = content.getTitle();
            messageContent = content.getMessage();
        } catch (Exception e) {
            messageHeading = title;
            messageContent = message;
        }
        // On Android 8 and later, a notification posted to a missing channel is not shown, so the
        // channel is created first under the same id the builder uses.
        createNotificationChannel();
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("pendingIntent", ReportsFragment.TAG);
        // NEW_TASK is needed because a service has no activity task of its own; CLEAR_TOP reuses
        // an existing HomeActivity and finishes the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this,
                        0 /* Request code */, intent,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "notifications")
                        .setSmallIcon(R.raw.push_icon)
                        .setContentTitle(messageHeading)
                        .setContentText(messageContent)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);


        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

        // A fixed id of 999 makes each new notification replace the one already shown.
        notificationManager.notify(999, notificationBuilder.build());

    }


    /**
     * Creating a channel whose id already exists adds no duplicate; the system only updates its
     * name and description, so repeated calls still leave one channel.
     */
    private void createNotificationChannel() {
        CharSequence name = "facematch";
        String description = "FaceMatchTest";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel = new NotificationChannel("notifications", name, importance);
        channel.setDescription(description);
        // Register the channel with the system
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);
    }


    /**
     * The token goes to the session, the static TOKEN, a private file, then the server, in that
     * order.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.i("Token...........", ".........." + token);
        userSession.setDeviceToken(token);
        TOKEN = token;
        SaveToken(token);
        sendRegistrationToServer(token, 0);

    }


    /**
     * Trace of the retries: a "failed" reply at Count 0, 1 or 2 triggers a resend with Count plus
     * one. A "failed" reply at Count 3 stops and shows a toast, so the server gets at most four
     * attempts.
     */
    private void sendRegistrationToServer(String token, int Count) {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        Log.i("devicetoken", token);
        loginRegisterInterface.insertToken(new ResponseCallBackHandler() {
            @Override
            public void returnResponse(ResponseHandler responseHandler) {
                // A call that did not execute ends here, with no resend and no log.
                if (responseHandler.isExecuted()) {
                    ResponceModel responceModel = (ResponceModel) responseHandler.getValue();
                    // Putting the constant first means a null response string counts as success
                    // instead of throwing.
                    if ("failed".equals(responceModel.getResponse())) {
                        if (Count < 3) {

                            sendRegistrationToServer(token, Count + 1);
                        } else {
                            Log.i("TokenSubmitted", "Failed");
                            Toast.makeText(MyMessagingService.this, "failed to submit resgistration Token, try re-installing app", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Log.i("TokenSubmitted", "Succesfully");
                    }
                }
            }
        }, map);
    }


    /**
     * MODE_PRIVATE without MODE_APPEND truncates the file, so it holds only the latest token.
     * Exceptions are printed and not rethrown, so onNewToken still goes on to register the token.
     */
    private void SaveToken(String token) {

        try {
            FileOutputStream outputStream = openFileOutput("TOKEN.txt",
                    MODE_PRIVATE);
            outputStream.write(token.getBytes());
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * The TypeToken resolves to the plain MessageContent class here, so this behaves like passing
     * MessageContent.class.
     */
    private MessageContent getMessage(String message) {
        Gson gson = new Gson();
        Type type = new TypeToken<MessageContent>() {
        }.getType();
        return gson.fromJson(message, type);
    }
}
