package com.melnetor.fruitrush;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Forwards game events to the Android UI thread as Handler messages; what codes 0, 2 and 3 are is
 * up to the handler's receiver.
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
    public void sendScore(int score){
        // Score travels in arg1; arg2 is unused and set to 0.
        Message message = handler.obtainMessage(0, score, 0);
        handler.sendMessage(message);
    }
    
    @Override
    public void sendEvent(ShotState event) {
        Message message = handler.obtainMessage(2, event);
        handler.sendMessage(message);
    }

    @Override
    public void onFrame(){
        // Counts frames until the fourth, then sends message 3 once and never again for this
        // instance.
        if (readyPending) {
            // send message 3 only once, after more than three frames
            readyCount++;
            if (readyCount > 3) {
                readyPending = false;
                Message message = handler.obtainMessage(3);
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
