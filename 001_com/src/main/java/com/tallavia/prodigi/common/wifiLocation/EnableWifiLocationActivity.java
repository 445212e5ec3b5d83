/*
 * Screen that walks the user through turning on Wi-Fi, location or both, driven by a StateMachine
 * of check and prompt steps chosen from the starting intent's extras. A check step finishes with
 * RESULT_OK when its setting is on, or sends event 2 to move to its prompt. A prompt step opens
 * the system picker or the settings screen, and onActivityResult sends event 3 to return to the
 * check. A prompt entered a second time shows an info dialog and finishes instead.
 */
package com.tallavia.prodigi.common.wifiLocation;

import android.content.Intent;
import android.os.Bundle;

import com.tallavia.prodigi.common.LayoutIds;
import com.tallavia.prodigi.common.ViewIds;
import com.tallavia.prodigi.common.application.ActionMap;
import com.tallavia.prodigi.common.application.CommonActivity;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.state.State;
import com.tallavia.prodigi.common.state.StateMachine;
import com.tallavia.prodigi.common.view.MessageView;

/**
 * Asks the user to enable Wi-Fi and/or location.
 */
public class EnableWifiLocationActivity extends CommonActivity {

    static final String TAG = EnableWifiLocationActivity.class.getName();

    MessageView messageView;
    /**
     * Prompt last shown by a prompt step, which RepeatPromptTask speaks again; it stays null until
     * a prompt appears.
     */
    OcrMessage currentInfo;
    /**
     * True only for a WIFI_REQUEST; it makes WifiCheckStep finish with RESULT_OK once connected,
     * instead of moving on to the location check.
     */
    boolean wifiOnly;
    /* state machine for this activity */
    StateMachine stateMachine;

    /* wifi location relative steps */
    private State wifiCheckStep = new WifiCheckStep(this);
    /**
     * Each field holds a different step. wifiCheckStep checks Wi-Fi. wifiPromptStep
     * prompts for a network. locationCheckStep checks location. locationPromptStep prompts
     * for location settings.
     */
    private State wifiPromptStep = new WifiPromptStep(this);
    private State locationCheckStep = new LocationCheckStep(this);
    private State locationPromptStep = new LocationPromptStep(this);

    @Override
    protected final ActionMap createActionMap() {
        final ActionMap actionMap = new ActionMap(0);
        // Action 1 repeats the current prompt aloud.
        actionMap.setAction(1, new RepeatPromptTask(this));

        return actionMap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Layout
        setContentView(LayoutIds.message_layout);
        messageView = (MessageView) findViewById(ViewIds.message_view);
        wifiOnly = false;

        stateMachine = new StateMachine();

        // Only the presence of each extra matters, and they are checked in this order, so an
        // intent carrying several uses the first match; with none of them the activity finishes at
        // once.
        if (getIntent().hasExtra("WIFI_LOCATION_REQUEST")) {
            // Event 1 moves from a passed Wi-Fi check to the location check, event 2 moves from a
            // failed check to its prompt, and event 3 moves from a prompt back to its check.
            stateMachine.addTransition(1, wifiCheckStep, locationCheckStep);
            stateMachine.addTransition(2, wifiCheckStep, wifiPromptStep);
            stateMachine.addTransition(2, locationCheckStep, locationPromptStep);
            stateMachine.addTransition(3, wifiPromptStep, wifiCheckStep);
            stateMachine.addTransition(3, locationPromptStep, locationCheckStep);
            this.stateMachine.start(wifiCheckStep);
        } else if (getIntent().hasExtra("WIFI_REQUEST")) {
            wifiOnly = true;
            stateMachine.addTransition(2, wifiCheckStep, wifiPromptStep);
            stateMachine.addTransition(3, wifiPromptStep, wifiCheckStep);
            this.stateMachine.start(wifiCheckStep);
        } else if (getIntent().hasExtra("LOCATION_REQUEST")) {
            stateMachine.addTransition(2, locationCheckStep, locationPromptStep);
            stateMachine.addTransition(3, locationPromptStep, locationCheckStep);
            this.stateMachine.start(locationCheckStep);
        } else {
            finish();
        }
        
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 1 comes from the Wi-Fi picker and 2 from location settings; in both cases
        // the view is cleared and event 3 runs the check again, whatever the result code.
        if (requestCode == 1) {
            messageView.setText("");
            stateMachine.sendEvent(3);
        } else if (requestCode == 2) {
            messageView.setText("");
            stateMachine.sendEvent(3);
        }
    }
}
