package com.rensatra.app.ui;

import android.os.Bundle;
import android.view.View;

import com.sylato.base.BaseActivity;
import com.wise.dedian.R;

/**
 * Base of the screens with a back button in their title bar (id_0604_back_btn): the subclass gives
 * its layout and sets its widgets up once the layout is shown.
 */
public abstract class Activity_0604_WithBackActivity extends BaseActivity {

    protected abstract int getContentLayoutId();

    protected void initWidget(Bundle savedInstanceState) {
        // A layout without the back button simply gets no handler.
        View back = findViewById(R.id.id_0604_back_btn);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentLayoutId());
        // This runs after setContentView so findViewById sees the subclass layout; overrides
        // should call super to keep the back button working.
        initWidget(savedInstanceState);
    }
}
