/*
 * Inflates one fixed page layout without attaching it; attachToRoot is false because the hosting
 * container adds the returned view itself.
 */
package com.privolix.yika.zuche.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privolix.yika.R;

/**
 * 顺风专车: the 机场专车 page.
 */
public class AppointmentFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_appointment, container, false);
	}
}
