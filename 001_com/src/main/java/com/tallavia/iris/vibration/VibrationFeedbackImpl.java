/*
 * Vibrates through the system Vibrator for 100 or 400 milliseconds, choosing by the
 * application-wide shortVibration flag, which is read on every call.
 */
package com.tallavia.iris.vibration;

import android.content.Context;
import android.os.Vibrator;

import com.tallavia.iris.application.IrisApplication;

public final class VibrationFeedbackImpl implements VibrationFeedback
{

   /**
    * Looked up once when the instance is created, so the application context must already be
    * available at that point.
    */
   private final Vibrator vibrator = (Vibrator)IrisApplication.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);

   @Override
   public final void vibrate()
   {
      if(IrisApplication.shortVibration)
      {
         vibrator.vibrate(100);
      }
      else
      {
         vibrator.vibrate(400);
      }
   }
}
