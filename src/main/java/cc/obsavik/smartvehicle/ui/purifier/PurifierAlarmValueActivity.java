/*
 * Lets the user pick one purifier alarm threshold to edit. A fixed hex string is parsed into two
 * maps keyed by the OFFSET constants: on/off flags from the bits of its first byte, and threshold
 * values from single bytes or byte pairs. initAllViews wires six text views and then fills the
 * maps, so it must run before any click reads them. A click passes the chosen key, its flag, its
 * value and the raw string to UpdateActivity. A successful result makes the screen parse the
 * string again.
 */
package cc.obsavik.smartvehicle.ui.purifier;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.ui.ToolBarActivity;
import cc.obsavik.smartvehicle.ui.UpdateActivity;

import com.bratara.meisdk.common.ByteTools;

import java.util.HashMap;
import java.util.Map;

public class PurifierAlarmValueActivity extends ToolBarActivity implements View.OnClickListener
{
	public final static int OFFSET_PM25 = 1;
	public final static int OFFSET_LOWTEMP = 2;
	public final static int OFFSET_HIGHTEMP = 3;
	public final static int OFFSET_LOWHUMIDITY = 4;
	public final static int OFFSET_HIGHHUMDITY = 5;
	public final static int OFFSET_CO = 6;

	/**
	 * Request code that links UpdateActivity's result back to onActivityResult.
	 */
	private final int REQUESTCODE = 707;
	private TextView tvOverCO;
	private TextView tvLowHumidity;
	private TextView tvLowTemp;
	private TextView tvHighHumidity;
	private TextView tvHighTemp;
	private TextView tvOverPM25;

	/**
	 * Raw hex record that loadEEPData parses and that onClick forwards unchanged as the "data"
	 * extra.
	 */
	private final String data = "88FFFFFF010500240001016600";
	/**
	 * Keys 1 to 7 follow the bit positions of byte 0, but only keys 1 to 6 have OFFSET constants.
	 */
	private Map<Integer, Boolean> mapSwitch = new HashMap<>();
	/**
	 * Keyed by the OFFSET constants, so it is filled for 1 to 6 only.
	 */
	private Map<Integer, Short> mapValue = new HashMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purifier_alarm_value);
	}

	@Override
	public String getHeadTitle()
	{
		return getString(R.string.alarm_value_title);
	}

	/**
	 * Needs at least 13 bytes. OFFSET_PM25 gets byte 4, the two temperatures get bytes 5-6 and 7-8
	 * through ByteTools.getShort, the two humidity keys get bytes 9 and 10, and CO gets bytes
	 * 11-12. Every key is put again on each call, so calling it twice replaces the entries and
	 * adds none.
	 */
	private void loadEEPData()
	{
		byte[] byteData = ByteTools.hexStringToByte(data);

		byte[] lowTemp = new byte[] {byteData[5], byteData[6]};
		byte[] highTemp = new byte[] {byteData[7], byteData[8]};
		byte[] co = new byte[] {byteData[11], byteData[12]};
		byte swithValues = byteData[0];
		for (int i = 1; i <= 7; i++) {
			// The shift binds tighter than &, so this tests bit i-1. A first byte with only bit 2
			// set turns on key 3 and no other key.
			boolean needOnLeft = (swithValues >> (i - 1) & 0x01) == 1;
			mapSwitch.put(i, needOnLeft);
		}
		// Casting a byte to short keeps its sign, so a byte above 0x7F becomes a negative value.
		mapValue.put(1, (short)byteData[4]);
		mapValue.put(2, ByteTools.getShort(lowTemp));
		mapValue.put(3, ByteTools.getShort(highTemp));
		mapValue.put(4, (short)byteData[9]);
		mapValue.put(5, (short)byteData[10]);
		mapValue.put(6, ByteTools.getShort(co));
	}

	@Override
	protected void initAllViews()
	{
		super.initAllViews();

		tvOverCO = (TextView)findViewById(R.id.tv_over_co);
		tvOverCO.setOnClickListener(this);
		tvLowHumidity = (TextView)findViewById(R.id.tv_low_humi);
		tvLowHumidity.setOnClickListener(this);
		tvLowTemp = (TextView)findViewById(R.id.tv_low_temp);
		tvLowTemp.setOnClickListener(this);
		tvHighHumidity = (TextView)findViewById(R.id.tv_high_humi);
		tvHighHumidity.setOnClickListener(this);
		tvHighTemp = (TextView)findViewById(R.id.tv_high_temp);
		tvHighTemp.setOnClickListener(this);
		tvOverPM25 = (TextView)findViewById(R.id.tv_over_pm25);
		tvOverPM25.setOnClickListener(this);

		// Runs after the listeners are set but fills the maps that onClick unboxes.
		loadEEPData();
	}

	@Override
	public void onClick(View v)
	{
		// These defaults stay in place if the id matches no branch: key OFFSET_CO, an empty label,
		// an empty value and closed.
		boolean isOpen = false;
		int key = OFFSET_CO;
		String label = "";
		String value = "";
		if(v.getId() == R.id.tv_over_co) {
			label = getString(R.string.alarm_value_over_co);
			key = OFFSET_CO;
			// The Boolean is unboxed, so loadEEPData must already have put this key.
			isOpen = mapSwitch.get(OFFSET_CO);
			// Appending the Short to an empty string gives its decimal text, so 36 becomes "36".
			value += mapValue.get(OFFSET_CO);
		} else if(v.getId() == R.id.tv_low_humi) {
			key = OFFSET_LOWHUMIDITY;
			label = getString(R.string.alarm_value_low_humidity);
			isOpen = mapSwitch.get(OFFSET_LOWHUMIDITY);
			value += mapValue.get(OFFSET_LOWHUMIDITY);
		} else if(v.getId() == R.id.tv_low_temp) {
			key = OFFSET_LOWTEMP;
			label = getString(R.string.alarm_value_low_temp);
			isOpen = mapSwitch.get(OFFSET_LOWTEMP);
			value += mapValue.get(OFFSET_LOWTEMP);
		} else if(v.getId() == R.id.tv_high_humi) {
			key = OFFSET_HIGHHUMDITY;
			label = getString(R.string.alarm_value_high_humidity);
			isOpen = mapSwitch.get(OFFSET_HIGHHUMDITY);
			value += mapValue.get(OFFSET_HIGHHUMDITY);
		} else if(v.getId() == R.id.tv_high_temp) {
			key = OFFSET_HIGHTEMP;
			label = getString(R.string.alarm_value_high_temp);
			isOpen = mapSwitch.get(OFFSET_HIGHTEMP);
			value += mapValue.get(OFFSET_HIGHTEMP);
		} else if(v.getId() == R.id.tv_over_pm25) {
			key = OFFSET_PM25;
			label = getString(R.string.alarm_value_pm25);
			isOpen = mapSwitch.get(OFFSET_PM25);
			value += mapValue.get(OFFSET_PM25);
		}

		Intent intent = new Intent(this, UpdateActivity.class);

		intent.putExtra("label", label);
		intent.putExtra("value", value);
		intent.putExtra("open", isOpen);
		// Forwards the device id that this activity itself was started with.
		intent.putExtra("imei", getIntent().getStringExtra("imei"));
		intent.putExtra("key", key);
		intent.putExtra("data", data);
		intent.putExtra("type", "alarm");

		startActivityForResult(intent, REQUESTCODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data)
	{
		// Only an OK result for this screen's own request parses the constant string again, which
		// rebuilds both maps.
		if(resultCode == RESULT_OK && requestCode == REQUESTCODE) {
			loadEEPData();
		}
	}


}
