/*
 * Stand-in for a Samsung device API that this machine lacks (Samsung clipboard): it lets the program's calls
 * compile and run as on a device without the feature, where the system service is absent.
 */
package android.sec.clipboard.data;

public abstract class ClipboardData {
	private final int format;

	protected ClipboardData(int format) {
		this.format = format;
	}

	public int GetFomat() {
		return format;
	}
}
