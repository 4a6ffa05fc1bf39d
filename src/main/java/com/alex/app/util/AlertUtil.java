/*
 * Gives the user a one-shot alert, either the default notification sound through RingtoneManager
 * or a vibration through the Vibrator system service; the two methods share no state.
 */
package com.alex.app.util;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

public class AlertUtil {
	
	
	public static void playNotificationSound(Context context){
		Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Ringtone r = RingtoneManager.getRingtone(context, notification);
		// play is skipped when getRingtone returned no Ringtone for the default notification Uri.
		if(r != null)
			r.play();
	}
	
	public static void vibrate2(Context context){
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        vibrator.vibrate(500);
	}

}
