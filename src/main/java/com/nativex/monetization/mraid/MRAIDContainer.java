package com.nativex.monetization.mraid;

/**
 * A rich-media ad and the dialogs it shows. This version of the SDK loads no such ad.
 */
public class MRAIDContainer {

	/**
	 * A dialog worker is done: its dialog goes and it lets go of what it holds.
	 */
	void workerDone(MRAIDDialogWorker worker) {
		// The dialog goes first, while the worker still holds it.
		worker.dismissDialog();
		worker.release();
	}
}
