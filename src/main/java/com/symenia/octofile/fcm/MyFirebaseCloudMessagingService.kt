/*
 * Turns incoming push data messages into high-priority notifications that open MainActivity, and
 * passes refreshed push tokens to PushApi. onMessageReceived reads the "message" and "content"
 * keys from the data payload and stops early when the device's automatic time setting is off. It
 * posts only when both keys are present, using a title from resources and the message value as the
 * body. onNewToken stores the token on the shared PushApi instance before asking it to register
 * the device.
 */
package com.symenia.octofile.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.provider.Settings

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.symenia.octofile.R
import app.discovery.PushApi
import com.symenia.octofile.ui.activity.MainActivity

import kotlin.random.Random

import com.google.firebase.messaging.RemoteMessage

class MyFirebaseCloudMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        if (data.isNotEmpty()) {
        }

        // Either key may be absent and read as null, so a payload carrying only one of them posts
        // nothing.
        val message = remoteMessage.data["message"]
        val content = remoteMessage.data["content"]

        // Skip unless automatic date & time is enabled
        if (Settings.Global.getInt(applicationContext.contentResolver, "auto_time", 0) != 1) {
            // A missing auto_time value reads as the default 0, so it is dropped the same way as
            // an explicit off.
            return
        }

        if (message != null && content != null) {
            val title = getString(R.string.receive_notification_title)
            val context = applicationContext
            // This is only the user-visible channel name. The channel id is the literal string
            // given to the builder and to the channel below, and both literals must match for the
            // notification to land in that channel.
            val channelName = context.getString(R.string.receive_notification_channel_id)

            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("message", message)
            intent.putExtra("content", content)
            // If MainActivity is already in the task, the activities above it are removed when the
            // notification is opened.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // FLAG_ONE_SHOT lets this pending intent be sent only once, so a second tap on the
            // same notification does nothing. A random request code keeps each push's own extras.
            val pendingIntent = PendingIntent.getActivity(context, Random.nextInt(), intent, PendingIntent.FLAG_ONE_SHOT)

            val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val builder = NotificationCompat.Builder(context, "com.symenia.octofile.notification.receive")
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setSmallIcon(R.drawable.ic_stat_ic_notification)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSound(soundUri)
                .setContentIntent(pendingIntent)

            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Channels exist from API 26. Creating a channel whose id already exists does not add
            // a second one, so repeating this for every message is allowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(
                    NotificationChannel(
                        "com.symenia.octofile.notification.receive",
                        channelName,
                        NotificationManager.IMPORTANCE_HIGH
                    )
                )
            }
            // A random id gives each push its own notification entry instead of replacing the
            // previous one, unless two draws collide.
            manager.notify(Random.nextInt(), builder.build())
        }
    }

    override fun onNewToken(token: String) {
        // Store the new token and register the device with it
        PushApi.instance.token = token
        PushApi.instance.registerDevice(token)
    }
}
