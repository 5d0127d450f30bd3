package com.baidu.push;

import com.sylato.bean.NoteInfoData;

/**
 * Results relayed by GetPushNoteStateCallback_Manager to the screen that listens.
 */
public interface GetPushNoteStatebackInterface {
	void GetPushNoteStatecallback(NoteInfoData mNoteInfoData, boolean isSuccess);
	/**
	 * Unlike the other set results, this one also carries the note state.
	 */
	void SetPushNoteStatecallback(NoteInfoData mNoteInfoData, boolean isSuccess);
}
