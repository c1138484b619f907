/*
 * Shows the filter-change screen by inflating the activity_change_filter layout, and supplies its
 * toolbar title from a string resource.
 */
package cc.obsavik.smartvehicle.ui.purifier;

import android.os.Bundle;

import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.ui.ToolBarActivity;

public class ChangeFilterActivity extends ToolBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_filter);
	}

	@Override
	public String getHeadTitle() {
		return getString(R.string.purifier_detail_change_filter);
	}

}
