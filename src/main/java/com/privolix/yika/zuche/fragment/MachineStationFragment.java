/*
 * Inflates this page's fixed layout without attaching it; attachToRoot is false because the
 * hosting container adds the returned view itself.
 */
package com.privolix.yika.zuche.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privolix.yika.R;

/**
 * 顺风专车: the 班车到站 page.
 */
public class MachineStationFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_machine_station, container, false);
	}
}
