/*
 * Dialog that shows a custom progress bar layout in the MyDialog theme. Only the one-argument
 * constructor inflates the layout, so getProgressBar returns null after the two-argument one.
 */
package com.pt.tender.dialog;

import android.app.Dialog;
import android.content.Context;

import com.pt.tender.R;
import com.pt.tender.view.MyHProgressBar;

public class LoadingDialog extends Dialog {

	private MyHProgressBar progressBar;
	
    public LoadingDialog(Context context) {
        this(context, R.style.MyDialog);
        setContentView(R.layout.my_progress_bar);
		progressBar = (MyHProgressBar) findViewById(R.id.progress_bar);
		setCanceledOnTouchOutside(false);
    }
    
    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }
    
    public MyHProgressBar getProgressBar() {
    	return progressBar;
    }

}
