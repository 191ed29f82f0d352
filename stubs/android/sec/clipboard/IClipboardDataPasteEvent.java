/*
 * Stand-in for a Samsung device API that this machine lacks (Samsung clipboard): it lets the program's calls
 * compile and run as on a device without the feature, where the system service is absent.
 */
package android.sec.clipboard;

import android.os.RemoteException;

import android.sec.clipboard.data.ClipboardData;

public interface IClipboardDataPasteEvent extends android.os.IInterface {
	void onClipboardDataPaste(ClipboardData data) throws RemoteException;

	abstract class Stub extends android.os.Binder implements IClipboardDataPasteEvent {
		@Override
		public android.os.IBinder asBinder() {
			return this;
		}
	}
}
