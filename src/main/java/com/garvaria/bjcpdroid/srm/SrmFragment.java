/*
 * Shows the srm layout; the view is inflated without attaching to the container, because the
 * fragment manager adds the returned view itself.
 */
package com.garvaria.bjcpdroid.srm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.garvaria.bjcpdroid.R;

public class SrmFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        return inflater.inflate(R.layout.srm, container, false);
	}
}
