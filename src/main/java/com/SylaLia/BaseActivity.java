/*
 * Base for screens with a shared title bar: it finds the back row, title, right icon and title
 * layout, sets the title from getActivityTitle, and sends back-row clicks to finish and right-icon
 * clicks to onClickForRightIv. Subclasses set their layout before calling super.onCreate and call
 * super.onClick first in their own handlers.
 */
package com.SylaLia;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evverix.ecar.R;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener{
    protected TextView titleTv;
    protected LinearLayout backLlyt;
    protected ImageView rightIv;

    protected View Title_layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // A layout without these views makes a lookup or setOnClickListener throw; the exception
        // is only printed, so the screen still opens, possibly without a title.
        try {
            backLlyt = (LinearLayout)findViewById(R.id.back_llyt);
            titleTv = (TextView)findViewById(R.id.title);
            backLlyt.setOnClickListener(this);
            Title_layout = findViewById(R.id.Title_layout);
            rightIv = (ImageView)findViewById(R.id.rightIv);
            if (getActivityTitle()!=null)
                titleTv.setText(getActivityTitle());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onClick(View v) {
        if (v==backLlyt)
            finish();
        else if (v==rightIv)
            onClickForRightIv();
    }

    public  void  setBackHidden()
    {
        backLlyt.setVisibility(View.GONE);
    }

    /**
     * Shows the right icon with the given drawable and registers it for clicks; nothing happens
     * when the layout has no such view.
     */
    protected void setIcon(int res) {
        if(rightIv!=null){
            rightIv.setVisibility(View.VISIBLE);
            rightIv.setImageResource(res);
            rightIv.setOnClickListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    protected abstract String getActivityTitle();

    protected  abstract void onClickForRightIv();

}
