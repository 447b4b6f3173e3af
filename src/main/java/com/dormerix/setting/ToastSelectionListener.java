/*
 * Shows a short toast with a fixed prefix and the selected item's text whenever a spinner reports
 * a selection; clearing the selection does nothing.
 */
package com.dormerix.setting;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

public class ToastSelectionListener implements AdapterView.OnItemSelectedListener 
{
	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id)
	{
		Toast.makeText(parent.getContext(), "انتخاب کنید : "
				+ parent.getItemAtPosition(position).toString(), Toast.LENGTH_SHORT)
				.show();
		return;
	}
	@Override
	public void onNothingSelected(AdapterView parent)
	{
		//Do nothing.
	}
};
