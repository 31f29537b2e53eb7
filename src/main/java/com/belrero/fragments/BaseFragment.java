/*
 * Holds one content view that a subclass inflates through setBaseContentLayout, normally from
 * onCreate, and hands it back from onCreateView. If the layout was never set, onCreateView returns
 * null and the fragment has no view.
 */
package com.belrero.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment whose view is inflated once, from onCreate, by setBaseContentLayout.
 */
public class BaseFragment extends Fragment {

	private View contentView;

	public View setBaseContentLayout(int layoutResID) {
		contentView = LayoutInflater.from(getActivity()).inflate(layoutResID, null);
		return contentView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return contentView;
	}
}
