package com.tf.thinkdroid.calc;

/**
 * The search that the find bar starts off the UI thread: the active sheet from the cursor on,
 * then every sheet; the result goes back to the controller on the UI thread.
 */
final class SearchTask implements Runnable {

	private final FindController controller;

	SearchTask(FindController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		// The keyword is read once, so both searches look for the same text.
		String keyword = controller.keyword;
		// searchAllSheets runs only when findAndSelect finds nothing; a hit by either gives true.
		boolean found = controller.findAndSelect(keyword) || controller.searchAllSheets(keyword);
		controller.searchAsync(found);
	}
}
