/*
 * Base activity that acts as the MVP view. It creates its presenter before the widgets are set up,
 * shows toasts from string resources, and destroys the presenter when the activity is destroyed.
 */
package com.libs.base.mvp;

import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.libs.base.Activity_0604_BackActivity;

public abstract class Class_0604_BaseMVPActivity<Presenter extends Class_0604_BaseContract.Presenter> extends Activity_0604_BackActivity implements Class_0604_BaseContract.View<Presenter> {

	 protected Presenter mPresenter;

	@Override
	protected void initToolbar(Toolbar toolbar) {
		// The parent's toolbar setup runs only for back activities; otherwise this class leaves
		// the toolbar alone.
		if(isBackActivity()){
			super.initToolbar(toolbar);
		}
	}

	protected abstract boolean isBackActivity();

	@Override
	protected void beforeInitWidget() {
        super.beforeInitWidget();
        // The returned value is dropped here. mPresenter is filled only when the presenter calls
        // setPresenter, as Class_0604_BasePresenter does in its constructor.
        initPresenter();
    }

    @Override
    public void showLoading() {

    }

	@Override
	public void showToast(int res) {
		Toast.makeText(this,res,Toast.LENGTH_SHORT).show();
	}

	@Override
	    public void setPresenter(Presenter presenter) {
	        this.mPresenter = presenter;
	    }

	    public Presenter getPresenter() {
	        return mPresenter;
	    }

	    protected abstract Presenter initPresenter();

		@Override
		protected void onDestroy() {
			super.onDestroy();
			// The field is null when no presenter was set, or when the presenter's destroy has
			// already cleared it through setPresenter(null).
			if (this.mPresenter != null) {
				this.mPresenter.destroy();
			}
		}

	}
