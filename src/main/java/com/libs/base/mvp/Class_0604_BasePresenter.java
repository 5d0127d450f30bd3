/*
 * Base presenter that holds its view through a weak reference. Construction links both sides by
 * calling the view's setPresenter. getView returns null once the view is collected or destroy has
 * run, and destroy unlinks both sides.
 */
package com.libs.base.mvp;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public class Class_0604_BasePresenter<T extends Class_0604_BaseContract.View> implements Class_0604_BaseContract.Presenter {

    private WeakReference<T> weakReferenceView;

    public Class_0604_BasePresenter(@NonNull final T view) {
        this.setView(view);
    }

    private void setView(@NonNull final T view) {
        this.weakReferenceView = new WeakReference<>(view);
        // The presenter hands itself to the view during construction, before any subclass
        // constructor body runs.
        view.setPresenter(this);
    }

    protected final T getView() {
        if (null != this.weakReferenceView) {
            return this.weakReferenceView.get();
        } else {
            return null;
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {
        // After the first call the reference is null, so later calls do nothing. If the view was
        // already collected, nothing is unlinked.
        if (null != this.weakReferenceView && null != this.weakReferenceView.get()) {
            T view = this.weakReferenceView.get();
            if (null != view) {
                view.setPresenter(null);
            }
            this.weakReferenceView.clear();
            this.weakReferenceView = null;
        }
    }

}
