/*
 * Turns a fired alarm broadcast into a status-bar notification. It makes sure the channel exists,
 * builds a notification that opens the game when tapped, and posts it under the id the intent
 * carries.
 */
package jp.quatenex.SJLGNINJA;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * HSPUtil.showLocalNotification で設定したアラームを受けて通知を表示する
 */
public class LocalNotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String appName = context.getString(R.string.app_name);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The channel must exist before notify on Android 8 and later; creating it again with the
		// same id on later alarms does not add a second channel.
		nm.createNotificationChannel(new NotificationChannel(NinjaFlight.TAG, appName, NotificationManager.IMPORTANCE_DEFAULT));
		// 通知をタップするとゲームを開く
		PendingIntent game = PendingIntent.getActivity(context, 0, new Intent(context, NinjaFlight.class), PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context, NinjaFlight.TAG)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(appName)
				.setContentText(intent.getStringExtra("message"))
				.setContentIntent(game)
				.setAutoCancel(true)
				.build();
		// Intents without notification_id all post under id 0, so each one replaces the previous
		// one instead of stacking.
		nm.notify(intent.getIntExtra("notification_id", 0), notification);
	}
}
