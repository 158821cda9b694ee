/*
 * Turns messages from the Bluetooth connection into activity updates, chosen by what: 5 shows a
 * toast, 4 stores the device name, 1 reports a connection-state change, 2 hands received bytes to
 * the activity and 3 logs sent bytes. Codes not listed are ignored.
 */
package com.sylevia.zlgc.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

class GameActivityHandler extends Handler {
    final GameActivity activity;

    /**
     * No looper is passed, so the handler binds to the looper of the thread that constructs it;
     * that thread must have one.
     */
    GameActivityHandler(GameActivity gameActivity) {
        activity = gameActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;
            case 5:
                Toast.makeText(activity, message.getData().getString("toast"), Toast.LENGTH_SHORT).show();
                break;
            case 4:
                // Stored so a later STATE_CONNECTED message can report it.
                activity.deviceName = message.getData().getString("device_name");
                break;
            case 1:
                // Only STATE_CONNECTED passes the stored device name; the other states pass null.
                switch (message.arg1) {
                    case BluetoothChatService.STATE_NONE:
                    case BluetoothChatService.STATE_LISTEN:
                        activity.onConnectionStateChanged(message.arg1, null);
                        break;
                    case BluetoothChatService.STATE_CONNECTED:
                        activity.onConnectionStateChanged(message.arg1, activity.deviceName);
                        break;
                    case BluetoothChatService.STATE_CONNECTING:
                        activity.onConnectionStateChanged(message.arg1, null);
                        break;
                }
                break;
            case 2:
                byte[] readBuf = (byte[]) message.obj;
                // The read length in arg1 travels with the buffer to onDataReceived and into the
                // log line.
                activity.onDataReceived(readBuf, message.arg1);
                Log.i("blue", "蓝牙收到数据，长度=" + message.arg1);
                break;
            case 3:
                byte[] writeBuf = (byte[]) message.obj;
                // The whole buffer is decoded with the platform default charset, only for the log.
                Log.i("blue", "蓝牙发送:" + new String(writeBuf));
                break;
        }
    }

}
