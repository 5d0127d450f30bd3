/*
 * Generic MVP contract: a View bound to its Presenter, which has start and destroy hooks.
 */
package com.libs.base.mvp;

public interface Class_0604_BaseContract {


    interface View<T extends Presenter>{

        void setPresenter(T presenter);
        void showLoading();
        void showToast(int res);
    }

    interface Presenter{
        void start();
        void destroy();
    }
}
