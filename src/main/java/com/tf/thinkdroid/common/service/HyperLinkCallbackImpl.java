/*
 * Sends hyperlinks reported by the engine to the client callback registered on OfficeBaseService,
 * unless the owning HanOfficeServiceImpl has hyperLinkDisabled set.
 */
package com.tf.thinkdroid.common.service;

import android.graphics.Rect;
import android.os.RemoteException;

import com.fendavio.office.isviewservice.common.HyperLinkCallback;
import com.fendavio.office.isviewservice.common.HyperLinkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class HyperLinkCallbackImpl implements HyperLinkCallback {
	final HanOfficeServiceImpl service;

	HyperLinkCallbackImpl(HanOfficeServiceImpl service) {
		this.service = service;
	}

	@Override
	public final void callback_proc(HyperLinkInfo[] infos) {
		if(this.service.hyperLinkDisabled) return;
		if(OfficeBaseService.m_service_callback != null && infos != null) {
			Map<String, List<HyperLinkInfo>> callback_target = new HashMap<String, List<HyperLinkInfo>>(); 
			List<HyperLinkInfo> linkInfoList = new ArrayList<HyperLinkInfo>();
			// The given records are patched in place, so the caller's array changes: a null target
			// becomes an empty string and null bounds become an empty Rect.
			for(HyperLinkInfo i : infos) {
				if(i.target == null)
					i.target = "";
				if(i.bounds == null)
					i.bounds = new Rect();
				linkInfoList.add(i);
			}
			// Sent as one list under the same key that sendHyperLinks uses, so clients get the
			// same map shape from both paths.
			callback_target.put("com.lordedor.office.hyperlink.info", linkInfoList);
			try {
				OfficeBaseService.m_service_callback.onHyperLink(callback_target);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
