/*
 * Turns raw phone-state broadcasts into call callbacks (ringing, answered, missed, ended, outgoing
 * started and ended) that subclasses implement. onReceive either saves the number from an
 * outgoing-call broadcast or maps the phone-state string to a state and passes it to handleState.
 * handleState compares that state with the last one seen and picks a callback. The static fields
 * carry the state, the call flag and the number from one broadcast to the next, so the order of
 * broadcasts decides each result.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.TelephonyManager;

public abstract class CallReceiver extends BroadcastReceiver {
    /**
     * Static, so the last state, the call flag and the number persist across receiver instances
     * and broadcasts. Starting at IDLE means the first IDLE broadcast is dropped as no change.
     */
    private static int lastState = TelephonyManager.CALL_STATE_IDLE;
    private static boolean callActive;
    private static String phoneNumber;

    @Override
    public void onReceive(Context context, Intent intent) {
        // An outgoing-call broadcast only records the dialed number. The off-hook state change
        // that follows reports it through onOutgoingStarted.
        if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
            phoneNumber = intent.getExtras().getString("android.intent.extra.PHONE_NUMBER");
        } else {
            String stateString = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
            String number = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
            // An unrecognised state string leaves CALL_STATE_IDLE.
            int state = TelephonyManager.CALL_STATE_IDLE;
            if (stateString.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                state = TelephonyManager.CALL_STATE_IDLE;
            } else if (stateString.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                state = TelephonyManager.CALL_STATE_OFFHOOK;
            } else if (stateString.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                state = TelephonyManager.CALL_STATE_RINGING;
            }
            handleState(context, state, number);
        }
    }

    public void handleState(final Context context, int state, String number) {
        // Repeated broadcasts of the same state stop here, and lastState is left as it is.
        if (lastState == state) {
            // No change
            return;
        }

        switch (state) {

            case TelephonyManager.CALL_STATE_RINGING:
                // Marks the call as incoming and takes the number from this broadcast, so a later
                // IDLE or OFFHOOK can tell that the phone rang first.
                callActive = true;
                phoneNumber = number;
                onRinging(context, phoneNumber);
                break;

            case TelephonyManager.CALL_STATE_OFFHOOK:
                // Ringing followed by off-hook is an answered call. Off-hook from idle is an
                // outgoing call, which uses the number saved from the outgoing-call broadcast.
                if (lastState == TelephonyManager.CALL_STATE_RINGING) {
                    // Incoming call answered
                    callActive = true;
                    onAnswered(context, phoneNumber);
                } else {
                    callActive = false;
                    Handler outgoingHandler = new Handler();
                    // The Handler is bound to the current thread's looper, so onOutgoingStarted
                    // runs after handleState has returned and lastState has become OFFHOOK.
                    outgoingHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onOutgoingStarted(context, phoneNumber);
                        }
                    });
                }
                break;

            case TelephonyManager.CALL_STATE_IDLE:
                // Call ended
                if (lastState == TelephonyManager.CALL_STATE_RINGING) {
                    // Rang and went idle without being answered
                    Handler handler = new Handler();
                    // Also posted, so onMissed runs after lastState has already been set to IDLE.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onMissed(context, phoneNumber);
                        }
                    });
                } else if (callActive) {
                    // callActive stays true after an answered call, which gives onEnded. An
                    // outgoing call set it false, which gives onOutgoingEnded. Example: IDLE,
                    // OFFHOOK, IDLE calls onOutgoingStarted and then onOutgoingEnded.
                    onEnded(context, phoneNumber);
                } else {
                    onOutgoingEnded(context, phoneNumber);
                }
                break;
        }
        // Set only after a real change, so the next broadcast is compared against this state.
        lastState = state;
    }

    /**
     * Each callback gets the context and the number recorded for the current call, which may be
     * null if no broadcast supplied one.
     */
    public abstract void onMissed(Context context, String number);

    public abstract void onEnded(Context context, String number);

    public abstract void onOutgoingEnded(Context context, String number);

    public abstract void onOutgoingStarted(Context context, String number);

    public abstract void onAnswered(Context context, String number);

    public abstract void onRinging(Context context, String number);
}
