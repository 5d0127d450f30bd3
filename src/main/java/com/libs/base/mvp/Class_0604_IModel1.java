/*
 * Same as Class_0604_IModel, except that failures carry a value of type K.
 */
package com.libs.base.mvp;

import androidx.annotation.NonNull;

public interface Class_0604_IModel1 {

	interface ResultListener<T,K> {

		void onSucceed(@NonNull final T t);

		void onFailed(K t);
	}

	void dispose();
}
