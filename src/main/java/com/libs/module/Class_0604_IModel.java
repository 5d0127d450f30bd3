package com.libs.module;

/**
 * Model层数据提供者的标准接口协议定义
 */
public interface Class_0604_IModel {


    /**
     * 数据结果回调
     *
     * @param <T> 正确时候的对象
     * @param <K> 错误时候的对象
     */
    interface ResultListener<T, K> {
        /**
         * 请求数据成功
         *
         * @param t 需要的数据
         */
        void onSucceed(T t);

        /**
         * 请求数据失败
         *
         * @param k 失败的提示
         */
        void onFailed(K k);
    }


    /**
     * Releases whatever the model holds; implementations decide what that covers.
     */
    void dispose();

}
