/*
 * Base for dialog helpers: subclasses show, dismiss and release a dialog, then call finishWorker
 * once done, so the container is told or the worker frees itself.
 */
package com.nativex.monetization.mraid;

import android.app.Activity;

/**
 * This abstract class is used to display dialogs by the MRAIDContainer.
 */
abstract class MRAIDDialogWorker {
	private MRAIDContainer container;
	
	private boolean released = false;
	
	protected MRAIDDialogWorker(MRAIDContainer container) {
		this.container = container;
	}
	
	public abstract void showDialog(Activity activity);
	
	public abstract void dismissDialog();
	
	public abstract void release();
	
	protected MRAIDContainer getContainer() {
		return container;
	}
	
	protected void finishWorker() {
		// Only the first call acts, because released stays true even if the handoff below throws.
		if (released)
			return;
		
		released = true;
		
		try {
			if (container != null)
				container.workerDone(this);
			else
				release();
		} catch (Exception ex) {
			// If the handoff or release throws, the dialog is dismissed instead, and any error
			// from that is ignored.
			try {
				dismissDialog();
			} catch (Exception dismissEx) {
				
			}
		}
	}
}
