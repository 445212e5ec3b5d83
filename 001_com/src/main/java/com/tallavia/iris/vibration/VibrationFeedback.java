/*
 * Single-method contract for giving the user a vibration pulse.
 */
package com.tallavia.iris.vibration;

public interface VibrationFeedback
{
   void vibrate();
}
