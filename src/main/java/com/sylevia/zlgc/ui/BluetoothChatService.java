/*
 * Keeps at most one of three worker threads alive: the listening, dialing or connected one. Each
 * is replaced under the service's monitor through cancelThreads before a new one starts. Every
 * worker checks again, while holding the monitor, that it is still the current one before acting
 * on a result, so a worker cancelled midway closes its socket instead of taking over. A dropped or
 * failed link falls back to listening through failed(). Reports reach the UI only as handler
 * messages.
 */
package com.sylevia.zlgc.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Classic Bluetooth byte link (RFCOMM, serial port profile) to one device. start() listens for a
 * peer and connect() dials one. The handler gets 1 on a state change (arg1 = state), 2 for bytes
 * read (arg1 = count, obj = buffer), 3 for bytes written (obj), 4 with the connected device's
 * "device_name" and 5 with a "toast" text.
 */
public class BluetoothChatService {
	public static final int STATE_NONE = 0;
	public static final int STATE_LISTEN = 1;
	public static final int STATE_CONNECTING = 2;
	public static final int STATE_CONNECTED = 3;

	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private final BluetoothAdapter adapter;
	private final Handler handler;
	/**
	 * Written only in setState under the monitor; read by getState and write.
	 */
	private int state;
	private AcceptThread acceptThread;
	private ConnectThread connectThread;
	private ConnectedThread connectedThread;

	public BluetoothChatService(Context ctx, Handler handler) {
		this.adapter = BluetoothAdapter.getDefaultAdapter();
		this.handler = handler;
	}

	/**
	 * Every state change is posted as message 1, with the new state in arg1 and -1 in arg2.
	 */
	private synchronized void setState(int state) {
		this.state = state;
		handler.obtainMessage(1, state, -1).sendToTarget();
	}

	public synchronized int getState() {
		return state;
	}

	/**
	 * Drops any link and waits for a peer to connect.
	 */
	public synchronized void start() {
		cancelThreads();
		setState(STATE_LISTEN);
		acceptThread = new AcceptThread();
		acceptThread.start();
	}

	public synchronized void connect(BluetoothDevice device) {
		cancelThreads();
		connectThread = new ConnectThread(device);
		connectThread.start();
		setState(STATE_CONNECTING);
	}

	private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
		// This also cancels the worker that produced the socket: the accept thread's server socket
		// is closed, so only one peer is accepted per listen.
		cancelThreads();
		connectedThread = new ConnectedThread(socket);
		connectedThread.start();
		Message msg = handler.obtainMessage(4);
		Bundle bundle = new Bundle();
		bundle.putString("device_name", device.getName());
		msg.setData(bundle);
		handler.sendMessage(msg);
		setState(STATE_CONNECTED);
	}

	/**
	 * Sends the bytes if connected; otherwise they are dropped.
	 */
	public void write(byte[] out) {
		ConnectedThread r;
		// Only the state check and the thread reference are taken under the monitor; the write
		// itself runs without it.
		synchronized (this) {
			if (state != STATE_CONNECTED) return;
			r = connectedThread;
		}
		r.write(out);
	}

	public synchronized void stop() {
		cancelThreads();
		setState(STATE_NONE);
	}

	/**
	 * Has no lock of its own; every caller is a synchronized method, so the three fields change
	 * only under the monitor.
	 */
	private void cancelThreads() {
		if (acceptThread != null) {
			acceptThread.cancel();
			acceptThread = null;
		}
		if (connectThread != null) {
			connectThread.cancel();
			connectThread = null;
		}
		if (connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}
	}

	/**
	 * A failed or lost link is told with a toast and the service listens again.
	 */
	private void failed(String text) {
		Message msg = handler.obtainMessage(5);
		Bundle bundle = new Bundle();
		bundle.putString("toast", text);
		msg.setData(bundle);
		handler.sendMessage(msg);
		// Runs inside the failing thread's synchronized block; the monitor is re-entrant, so
		// start() can take it again.
		start();
	}

	private static void close(java.io.Closeable c) {
		try {
			if (c != null) c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private class AcceptThread extends Thread {
		private BluetoothServerSocket serverSocket;

		@Override
		public void run() {
			try {
				serverSocket = adapter.listenUsingRfcommWithServiceRecord("BluetoothChat", SPP_UUID);
				// cancel() may have run while listening was being set up, when serverSocket was
				// still null and closing it did nothing, so the thread checks again here.
				synchronized (BluetoothChatService.this) {
					if (acceptThread != this) {
						close(serverSocket);
						return;
					}
				}
				BluetoothSocket socket = serverSocket.accept();
				synchronized (BluetoothChatService.this) {
					if (acceptThread == this) connected(socket, socket.getRemoteDevice());
					else close(socket);
				}
			} catch (IOException e) {
				// closed by cancel, or no adapter
			}
		}

		void cancel() {
			close(serverSocket);
		}
	}

	private class ConnectThread extends Thread {
		private final BluetoothDevice device;
		private BluetoothSocket socket;

		ConnectThread(BluetoothDevice device) {
			this.device = device;
		}

		@Override
		public void run() {
			adapter.cancelDiscovery();
			try {
				socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
				socket.connect();
			} catch (IOException e) {
				close(socket);
				synchronized (BluetoothChatService.this) {
					if (connectThread == this) failed("无法连接设备");
				}
				return;
			}
			synchronized (BluetoothChatService.this) {
				if (connectThread == this) {
					// Cleared first so that cancelThreads inside connected() does not close the
					// socket that was just connected.
					connectThread = null;
					connected(socket, device);
				} else close(socket);
			}
		}

		void cancel() {
			close(socket);
		}
	}

	private class ConnectedThread extends Thread {
		private final BluetoothSocket socket;

		ConnectedThread(BluetoothSocket socket) {
			this.socket = socket;
		}

		@Override
		public void run() {
			byte[] buffer = new byte[1024];
			try {
				InputStream in = socket.getInputStream();
				while (true) {
					int count = in.read(buffer);
					// End of stream is turned into an error so that it takes the same lost-link
					// path as a read failure.
					if (count < 0) throw new IOException("end of stream");
					// The next read reuses the buffer, so each message carries its own copy, and
					// arg1 tells how many leading bytes are valid; for example, a 3-byte read
					// sends a 1024-byte copy with arg1 set to 3.
					handler.obtainMessage(2, count, -1, buffer.clone()).sendToTarget();
				}
			} catch (IOException e) {
				synchronized (BluetoothChatService.this) {
					if (connectedThread == this) failed("设备连接已断开");
				}
			}
		}

		void write(byte[] out) {
			try {
				OutputStream os = socket.getOutputStream();
				os.write(out);
				os.flush();
				// Message 3 is sent only after the bytes were flushed without error.
				handler.obtainMessage(3, -1, -1, out).sendToTarget();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		void cancel() {
			close(socket);
		}
	}
}
