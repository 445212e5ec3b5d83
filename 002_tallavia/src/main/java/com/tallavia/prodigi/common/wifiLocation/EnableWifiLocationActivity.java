/*
 * Screen that makes sure Wi-Fi is connected, location is enabled, or both, with the checks chosen
 * by the request extra that started it. Four State objects share this activity's fields
 * (stateMachine, messageView, currentInfo, wifiOnly). Check steps send event 1 or 2 to move on.
 * Prompt steps show a message and later launch a settings screen, and a returning activity result
 * sends event 3 to rerun the check. The activity finishes once the checks pass, or shows an info
 * dialog and finishes when a prompt is reached a second time.
 */
package com.tallavia.prodigi.common.wifiLocation;

import android.content.Intent;
import android.os.Bundle;

import com.tallavia.prodigi.common.LayoutIds;
import com.tallavia.prodigi.common.ViewIds;
import com.tallavia.prodigi.common.application.ActionMap;
import com.tallavia.prodigi.common.application.CommonActivity;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.feedback.FeedbackManager;
import com.tallavia.prodigi.common.feedback.ToastMessage;
import com.tallavia.prodigi.common.menu.template.InfoDialogActivity;
import com.tallavia.prodigi.common.statemachine.State;
import com.tallavia.prodigi.common.statemachine.StateMachine;
import com.tallavia.prodigi.common.view.MessageView;

public class EnableWifiLocationActivity extends CommonActivity {

    static final String TAG = EnableWifiLocationActivity.class.getName();
    StateMachine stateMachine;
    MessageView messageView;
    ToastMessage currentInfo;
    /**
     * True only for the Wi-Fi-only request, where WifiCheckStep finishes on success instead of
     * sending event 1.
     */
    boolean wifiOnly;

    /**
     * The state objects are created once per activity, so the first-attempt flags in the prompt
     * states last for the life of the activity.
     */
    private State wifiCheckStep = new WifiCheckStep(this);
    private State connectedState = new ProgressUpdateTask(this);
    private State locationCheckStep = new LocationCheckStep(this);
    private State locationEnabledState = new LocationRetryStep(this);

    /** Shows the given message in the message view. */
    static void showStepMessage(EnableWifiLocationActivity activity, int messageId) {
        // currentInfo is kept so that action 1 can repeat the same message.
        activity.currentInfo = CommonApplication.exitCurrentActivity().getMessage(messageId);
        activity.messageView.showMessage(activity.currentInfo, FeedbackManager.getInstance());
    }

    /** Shows the given message in an info dialog and closes the activity. */
    static void showInfoDialogAndFinish(EnableWifiLocationActivity activity, int messageId) {
        Intent intent = new Intent(activity, InfoDialogActivity.class);
        intent.putExtra("MessageString", messageId);
        activity.startActivity(intent);
        // Finishing right after starting the dialog leaves the dialog as the only screen that
        // reports the failure.
        activity.finish();
    }

    @Override
    protected final ActionMap createActionMap() {
        ActionMap actionMap = new ActionMap(0);
        actionMap.setAction(1, new ApplyLocationInfoTask(this));
        return actionMap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.message_layout);
        messageView = (MessageView) findViewById(ViewIds.message_view);
        wifiOnly = false;

        // Create State Machine
        stateMachine = new StateMachine();

        // Look for what tasks to execute
        new StringBuilder("onCreate: ").append(getIntent().toString());
        // For a full request, event 1 moves from the Wi-Fi check to the location check, event 2
        // moves from a failed check to its prompt state, and event 3 moves from a prompt back to
        // its check. Trace: with Wi-Fi off, wifiCheck sends event 2 and reaches the prompt. After
        // the result, event 3 returns to wifiCheck, and once connected, event 1 leads to
        // locationCheck.
        if (getIntent().hasExtra("WIFI_LOCATION_REQUEST")) {
            stateMachine.addTransition(1, wifiCheckStep, locationCheckStep);
            stateMachine.addTransition(2, wifiCheckStep, connectedState);
            stateMachine.addTransition(2, locationCheckStep, locationEnabledState);
            stateMachine.addTransition(3, connectedState, wifiCheckStep);
            stateMachine.addTransition(3, locationEnabledState, locationCheckStep);
            stateMachine.start(wifiCheckStep);
        } else if (getIntent().hasExtra("WIFI_REQUEST")) {
            wifiOnly = true;
            stateMachine.addTransition(2, wifiCheckStep, connectedState);
            stateMachine.addTransition(3, connectedState, wifiCheckStep);
            stateMachine.start(wifiCheckStep);
        } else if (getIntent().hasExtra("LOCATION_REQUEST")) {
            stateMachine.addTransition(2, locationCheckStep, locationEnabledState);
            stateMachine.addTransition(3, locationEnabledState, locationCheckStep);
            stateMachine.start(locationCheckStep);
        } else {
            // With no known extra there is nothing to check, so the activity closes at once.
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 1 and 2 are handled alike: the prompt text is cleared and event 3 returns
        // to the check state, which tests the setting again. Other codes are ignored.
        if (requestCode == 1) {
            messageView.setText("");
            stateMachine.sendEvent(3);
        } else if (requestCode == 2) {
            messageView.setText("");
            stateMachine.sendEvent(3);
        }
    }

}
