/*
 * Forwards push-notification state get and set results to one listener held by a lazily created
 * shared instance. Callers register through setmCallback on the object from getInstance. The
 * NoteInfoData object and the success flag are passed along unchanged, and are dropped while the
 * slot is null.
 */
package com.baidu.push;

import com.sylato.bean.NoteInfoData;

public class GetPushNoteStateCallback_Manager implements
		GetPushNoteStatebackInterface {
	public static boolean isLog = true;
	private GetPushNoteStatebackInterface mCallback = null;
	private static volatile GetPushNoteStateCallback_Manager manager;

	public GetPushNoteStatebackInterface getCallback() {
		if (mCallback != null) {
			return mCallback;
		} else {
			return null;
		}
	}

	public void setmCallback(GetPushNoteStatebackInterface mCallback) {
		this.mCallback = mCallback;
	}

	public static GetPushNoteStateCallback_Manager getInstance() {
		if (manager == null) {
			synchronized (GetPushNoteStateCallback_Manager.class) {
				if (manager == null)
					manager = new GetPushNoteStateCallback_Manager();
			}
		}
		return manager;
	}

	@Override
	public void GetPushNoteStatecallback(NoteInfoData mNoteInfoData,
			boolean isSuccess) {
		// Reading the slot once keeps the null test and the call on the same listener if another
		// thread swaps it meanwhile.
		GetPushNoteStatebackInterface mbackInterface = getCallback();
		if (mbackInterface != null) {
			mbackInterface.GetPushNoteStatecallback(mNoteInfoData, isSuccess);
		}

	}

	@Override
	public void SetPushNoteStatecallback(NoteInfoData mNoteInfoData, boolean isSuccess) {
		GetPushNoteStatebackInterface mbackInterface = getCallback();
		if (mbackInterface != null) {
			mbackInterface.SetPushNoteStatecallback(mNoteInfoData, isSuccess);
		}
	}
}
