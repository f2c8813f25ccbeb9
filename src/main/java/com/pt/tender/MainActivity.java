/*
 * Hosts four tab fragments in one container and swaps them as the radio group's checked button
 * changes. It also turns the back key into a press-twice-to-exit gesture. initFragments runs from
 * onCreate after the layout is set; it builds all four fragments into a list but adds only the
 * first. The tab listener maps the checked id to a list index and hands that fragment to
 * switchFragment, which adds a fragment the first time it is shown and afterwards only hides and
 * shows. The field firstFragment doubles as the pointer to whichever fragment is currently
 * visible.
 */
package com.pt.tender;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
    /**
     * Order matters: indexes 0 to 3 must line up with tabs rb1 to rb4, because the listener turns
     * the checked id's offset into an index.
     */
    private List<Fragment> fragmentList;
    private FragmentManager fragmentManager;
    /**
     * Static, so the flag is shared by every instance of this activity in the process. The timer
     * task resets it to false two seconds after it is set.
     */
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
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Only the first tab's fragment is attached at startup; switchFragment attaches the others
        // when they are first selected.
        transaction.add(R.id.fragment_container, firstFragment);
        transaction.commit();
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // tab ids are consecutive, so the offset from the first tab is the list index
                int fragmentId = checkedId - R.id.rb1;
                // firstFragment is passed as the source because switchFragment keeps it pointing
                // at the visible fragment. For example, checking the third tab gives index 2, so
                // thirdFragment is added and firstFragment then refers to it.
                switchFragment(firstFragment, fragmentList.get(fragmentId));
            }
        });
    }

    /* 点击切换fragment */
    public void switchFragment(Fragment from, Fragment to) {
        // Selecting the tab that is already showing does nothing, so the current fragment is never
        // added to the container a second time.
        if (firstFragment != to) {
            firstFragment = to;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // isAdded decides between add and show: the first visit attaches the fragment, and
            // later visits only unhide it, which keeps its existing view.
            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.fragment_container, to); 
            } else {
                transaction.hide(from).show(to); 
            }
            transaction.commit();
        }
    }

    /**
     * Queues a hide for each non-null fragment field in the given transaction without committing
     * it; the caller commits.
     */
    public void hideFragments(FragmentTransaction transaction) {
        if (firstFragment != null) {
            transaction.hide(firstFragment);
        }
        if (secondFragment != null) {
            transaction.hide(secondFragment);
        }
        if (thirdFragment != null) {
            transaction.hide(thirdFragment);
        }
        if (fourthFragment != null) {
            transaction.hide(fourthFragment);
        }
    }

    /**
     * Hides all four fragment fields in one transaction, then, keyed on the group's checked id,
     * either adds a newly built fragment or shows the existing one.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int flag = group.getCheckedRadioButtonId();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        switch (flag) {
        case R.id.rb1:
            if (firstFragment == null) {
                firstFragment = new GrabFragment();
                transaction.add(R.id.fragment_container, firstFragment);
            } else {
                transaction.show(firstFragment);
            }
            break;
        case R.id.rb2:
            if (secondFragment == null) {
                secondFragment = new EnterpriseAttentionFragment();
                transaction.add(R.id.fragment_container, secondFragment);
            } else {
                transaction.show(secondFragment);
            }
            break;
        case R.id.rb3:
            if (thirdFragment == null) {
                thirdFragment = new EnterpriseServiceFragment();
                transaction.add(R.id.fragment_container, thirdFragment);
            } else {
                transaction.show(thirdFragment);
            }
            break;
        case R.id.rb4:
            fourthFragment = new UserInfoFragment();
            if (fourthFragment == null) {
                transaction.add(R.id.fragment_container, fourthFragment);
            } else {
                transaction.show(fourthFragment);
            }
            break;
        }
        // commitAllowingStateLoss lets the transaction proceed even after the activity's state has
        // been saved.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initFragments();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press shows a hint and arms the flag. A second press before the timer
        // clears the flag finishes the activity and asks the application to exit.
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
                // The reset runs on the Timer's own background thread after 2000 ms, not on the
                // main thread.
                exitTimer.schedule(task, 2000); 
            } else {
                finish();
                TenderAplication.getApplication().exitApplication();
            }
        }
        // The back key is always reported as handled, so the default back behaviour never runs;
        // every other key goes to the superclass.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
