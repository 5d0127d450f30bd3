/*
 * Base fragment that acts as the MVP view, like the activity version. It calls initPresenter on
 * each attach, shows toasts through the host activity, and destroys the presenter in onDestroy.
 */
package com.libs.base.mvp;

import android.content.Context;
import android.widget.Toast;

import com.libs.base.Activity_0604_CommonFragment;

public abstract class Class_0604_BaseMVPFragment<Presenter extends Class_0604_BaseContract.Presenter>  extends Activity_0604_CommonFragment implements Class_0604_BaseContract.View<Presenter> {

    protected Presenter mPresenter;

	@Override
	public void onAttach(final Context context) {
		super.onAttach(context);
		// The returned value is not stored; mPresenter is filled only through setPresenter.
		initPresenter();
	}

	protected abstract Presenter initPresenter();

    @Override
    public void showLoading() {
    }

	@Override
	public void showToast(final int res) {
		Toast.makeText(getActivity(),res,Toast.LENGTH_SHORT).show();
	}

	@Override
    public void setPresenter(final Presenter presenter) {
        this.mPresenter = presenter;
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The presenter is destroyed after the fragment's own teardown, and only if one was set
		// and not cleared.
		if (this.mPresenter != null) {
			this.mPresenter.destroy();
		}
	}
}
