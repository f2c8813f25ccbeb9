package com.pt.tender;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.f;
import android.support.v4.app.j;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import com.pt.tender.enterprise.EnterpriseAttentionFragment;
import com.pt.tender.enterprise.EnterpriseServiceFragment;
import com.pt.tender.enterprise.GrabFragment;
import com.pt.tender.enterprise.UserInfoFragment;
import com.pt.tender.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends FragmentActivity implements
        RadioGroup.OnCheckedChangeListener {
    private RadioGroup tabGroup;
    private Fragment firstFragment;
    private Fragment secondFragment;
    private Fragment thirdFragment;
    private Fragment fourthFragment;
    private List<Fragment> fragmentList;
    private f fragmentManager;
    private static Boolean exitPressed = false;
    private Timer exitTimer;
    
    private void initFragments() {
        tabGroup = (RadioGroup) findViewById(R.id.rg);
        exitTimer = new Timer();
        fragmentList = new ArrayList<Fragment>();
        firstFragment = new GrabFragment();
        fourthFragment = new UserInfoFragment();
        secondFragment = new EnterpriseAttentionFragment();
        thirdFragment = new EnterpriseServiceFragment();
        fragmentList.add(firstFragment);
        fragmentList.add(secondFragment);
        fragmentList.add(thirdFragment);
        fragmentList.add(fourthFragment);
        fragmentManager = f();
        j transaction = fragmentManager.a();
        transaction.a(R.id.fragment_container, firstFragment);
        transaction.h();
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // tab ids are consecutive, so the offset from the first tab is the list index
                int fragmentId = checkedId - R.id.rb1;
                switchFragment(firstFragment, fragmentList.get(fragmentId));
            }
        });
    }

    /* 点击切换fragment */
    public void switchFragment(Fragment from, Fragment to) {
        if (firstFragment != to) {
            firstFragment = to;
            j transaction = fragmentManager.a();
            if (!to.v()) {
                transaction.b(from).a(R.id.fragment_container, to); 
            } else {
                transaction.b(from).c(to); 
            }
            transaction.h();
        }
    }

    public void hideFragments(j transaction) {
        if (firstFragment != null) {
            transaction.b(firstFragment);
        }
        if (secondFragment != null) {
            transaction.b(secondFragment);
        }
        if (thirdFragment != null) {
            transaction.b(thirdFragment);
        }
        if (fourthFragment != null) {
            transaction.b(fourthFragment);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int flag = group.getCheckedRadioButtonId();
        j transaction = f().a();
        hideFragments(transaction);
        switch (flag) {
        case R.id.rb1:
            if (firstFragment == null) {
                firstFragment = new GrabFragment();
                transaction.a(R.id.fragment_container, firstFragment);
            } else {
                transaction.c(firstFragment);
            }
            break;
        case R.id.rb2:
            if (secondFragment == null) {
                secondFragment = new EnterpriseAttentionFragment();
                transaction.a(R.id.fragment_container, secondFragment);
            } else {
                transaction.c(secondFragment);
            }
            break;
        case R.id.rb3:
            if (thirdFragment == null) {
                thirdFragment = new EnterpriseServiceFragment();
                transaction.a(R.id.fragment_container, thirdFragment);
            } else {
                transaction.c(thirdFragment);
            }
            break;
        case R.id.rb4:
            fourthFragment = new UserInfoFragment();
            if (fourthFragment == null) {
                transaction.a(R.id.fragment_container, fourthFragment);
            } else {
                transaction.c(fourthFragment);
            }
            break;
        }
        transaction.i();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initFragments();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { 
            if (!exitPressed) {
                exitPressed = true;
                ToastUtils.showToast(MainActivity.this, getString(R.string.press_again_to_exit));
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        exitPressed = false;
                    }
                };
                exitTimer.schedule(task, 2000); 
            } else {
                finish();
                System.exit(0); 
                TenderAplication.getApplication().exitApplication();
            }
        }
        return true;
    }
}
