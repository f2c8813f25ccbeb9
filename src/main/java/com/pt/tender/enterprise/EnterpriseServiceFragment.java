/*
 * Shows a set of enterprise service buttons. onCreateView inflates the layout once and makes this
 * fragment the click listener of eight buttons, and onClick answers each of them with the same
 * short toast. Because rootView is cached, a re-created view reuses the same inflated layout and
 * listeners.
 */
package com.pt.tender.enterprise;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pt.tender.R;

/**
 * 企业服务
 *
 */
public class EnterpriseServiceFragment extends BaseFragment implements
		View.OnClickListener {

	private View rootView;

	private static final String TAG = EnterpriseServiceFragment.class
			.getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 不重复加载
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.enterpriseservice_fragment,
					container, false);
				
			// Each button id registered here needs a case in onClick, or clicks on it have no
			// effect.
			rootView.findViewById(R.id.physical_distribution_btn).setOnClickListener(this);
			rootView.findViewById(R.id.credit_and_loan_btn).setOnClickListener(this);
			rootView.findViewById(R.id.fiscal_taxation_btn).setOnClickListener(this);
			rootView.findViewById(R.id.certification_btn).setOnClickListener(this);
			rootView.findViewById(R.id.law_btn).setOnClickListener(this);
			rootView.findViewById(R.id.informatization_btn).setOnClickListener(this);
			rootView.findViewById(R.id.marketing_btn).setOnClickListener(this);
			rootView.findViewById(R.id.place_btn).setOnClickListener(this);
		}

		return rootView;
	}

	/**
	 * Only defers to BaseFragment; nothing is restored from savedInstanceState.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		// All eight cases show the same short toast; an id with no case passes through the switch
		// with no effect.
		switch(v.getId()){
		case R.id.physical_distribution_btn:
			Toast.makeText(getActivity(), "功能建设中", Toast.LENGTH_SHORT).show();
			break;
		case R.id.credit_and_loan_btn:
			Toast.makeText(getActivity(), "功能建设中", Toast.LENGTH_SHORT).show();
			break;
		case R.id.fiscal_taxation_btn:
			Toast.makeText(getActivity(), "功能建设中", Toast.LENGTH_SHORT).show();
			break;
		case R.id.certification_btn:
			Toast.makeText(getActivity(), "功能建设中", Toast.LENGTH_SHORT).show();
			break;
		case R.id.law_btn:
			Toast.makeText(getActivity(), "功能建设中", Toast.LENGTH_SHORT).show();
			break;
		case R.id.informatization_btn:
			Toast.makeText(getActivity(), "功能建设中", Toast.LENGTH_SHORT).show();
			break;
		case R.id.marketing_btn:
			Toast.makeText(getActivity(), "功能建设中", Toast.LENGTH_SHORT).show();
			break;
		case R.id.place_btn:
			Toast.makeText(getActivity(), "功能建设中", Toast.LENGTH_SHORT).show();
			break;
		}
	}

}
