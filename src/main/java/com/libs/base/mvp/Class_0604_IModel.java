/*
 * Model contract with a dispose hook, where failures arrive as int codes.
 */
package com.libs.base.mvp;

import androidx.annotation.NonNull;

public interface Class_0604_IModel {

	interface ResultListener<T> {

		void onSucceed(@NonNull final T t);

		void onFailed(final int code);
	}

	void dispose();
}
