/*
 * Callback that receives a progress value when it changes.
 */
package com.tallavia.iris.view;

public interface ProgressListener {

    void onValueChanged(float value);
}
