/*
 * Shows the bonded devices at once, plus a second list that a scan fills as devices are found;
 * both lists share one tap handler. A tap stops any scan, cuts the address off the tapped row and
 * finishes with it. A back press leaves the RESULT_CANCELED that was set at creation.
 */
package com.sylevia.zlgc.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sylevia.zlgc.R;

/**
 * Lists the paired Bluetooth devices and, after a scan, those found nearby. A tap returns the
 * device's MAC address as the "device_address" extra with RESULT_OK.
 */
public class DeviceListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	public static final String EXTRA_DEVICE_ADDRESS = "device_address";

	private BluetoothAdapter adapter;
	private ArrayAdapter<String> newDevices;

	/**
	 * Each ACTION_FOUND broadcast adds a row in the same name, newline, address form as the bonded
	 * rows, which onItemClick relies on.
	 */
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			newDevices.add(device.getName() + "\n" + device.getAddress());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_list);
		// Set first so that leaving without a tap reports a cancel.
		setResult(RESULT_CANCELED);
		adapter = BluetoothAdapter.getDefaultAdapter();

		ArrayAdapter<String> pairedDevices = new ArrayAdapter<String>(this, R.layout.device_name);
		for (BluetoothDevice device : adapter.getBondedDevices()) {
			pairedDevices.add(device.getName() + "\n" + device.getAddress());
		}
		ListView pairedList = (ListView) findViewById(R.id.paired_devices);
		pairedList.setAdapter(pairedDevices);
		pairedList.setOnItemClickListener(this);

		newDevices = new ArrayAdapter<String>(this, R.layout.device_name);
		ListView newList = (ListView) findViewById(R.id.new_devices);
		newList.setAdapter(newDevices);
		newList.setOnItemClickListener(this);

		registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
		findViewById(R.id.button_scan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The scan button hides itself once pressed, so a scan is started from it only
				// once.
				v.setVisibility(View.GONE);
				adapter.startDiscovery();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Discovery is stopped here as well as on a tap, and the receiver registered in onCreate
		// is removed.
		adapter.cancelDiscovery();
		unregisterReceiver(receiver);
	}

	/**
	 * Each row ends with the 17-character address.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		adapter.cancelDiscovery();
		String info = ((TextView) view).getText().toString();
		Intent intent = new Intent();
		// For a row "Phone\n00:11:22:33:44:55", whose length is 23, substring(6) yields the
		// address.
		intent.putExtra(EXTRA_DEVICE_ADDRESS, info.substring(info.length() - 17));
		setResult(RESULT_OK, intent);
		finish();
	}
}
