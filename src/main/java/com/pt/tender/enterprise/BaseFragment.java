/*
 * Base fragment that, when destroyed, removes itself from the application-wide list from
 * getActivityList; onCreate only defers to the superclass.
 */
package com.pt.tender.enterprise;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pt.tender.TenderAplication;

public class BaseFragment extends Fragment {

	@Override
	public void onDestroy() {
		super.onDestroy();
		TenderAplication.getApplication().getActivityList().remove(this);
		
	}
	@Override
    public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		
    }

}
