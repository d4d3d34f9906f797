package com.melnetor.fruitrush;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Forwards game events to the Android UI thread as GameActivity's Handler messages.
 */
public class AndroidUiConnector implements UiConnector {
    
    private Handler handler;
    private Context context;
    private int readyCount;
    private boolean readyPending = true;
    
    public AndroidUiConnector(Context context, Handler handler) {
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void sendLowerBall(int ballId){
        // The ball id travels in arg1; arg2 is unused and set to 0.
        Message message = handler.obtainMessage(GameActivity.MSG_ADD_LOWER_BALL, ballId, 0);
        handler.sendMessage(message);
    }
    
    @Override
    public void sendEvent(ShotState event) {
        Message message = handler.obtainMessage(GameActivity.MSG_EVENT, event);
        handler.sendMessage(message);
    }

    @Override
    public void onFrame(){
        // Counts frames until the fourth, then sends MSG_BEGIN_ROUND once and never again for this
        // instance.
        if (readyPending) {
            // send MSG_BEGIN_ROUND only once, after more than three frames
            readyCount++;
            if (readyCount > 3) {
                readyPending = false;
                Message message = handler.obtainMessage(GameActivity.MSG_BEGIN_ROUND);
                handler.sendMessage(message);
            }
        }
    }

    @Override
    public void onPause() {
        Log.d("AndroidUiConnector", "onPause!!!!!!!!!!!!!!");
    }

    @Override
    public void onResume() {
        Log.d("AndroidUiConnector", "onResume!!!!!!!!!!!!!!");
    }
    
}
