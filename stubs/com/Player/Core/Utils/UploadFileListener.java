package com.Player.Core.Utils;

import com.Player.web.response.CloudFiles;

/** Stand-in for the camera SDK's upload callback. */
public interface UploadFileListener {
	void uploadStart();

	void uploadFinish(CloudFiles[] files);

	void uploadError(int code);
}
