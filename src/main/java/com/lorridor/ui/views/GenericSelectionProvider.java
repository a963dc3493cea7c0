/*
 * Minimal selection provider that stores the last selection, starting empty, and reports each new
 * selection to its listeners.
 */
package com.lorridor.ui.views;

import org.eclipse.core.commands.common.EventManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

public class GenericSelectionProvider extends EventManager implements ISelectionProvider {
	private ISelection selection = StructuredSelection.EMPTY;

	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		addListenerObject(listener);
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		removeListenerObject(listener);
	}

	public ISelection getSelection() {
		return selection;
	}

	/**
	 * Listeners are called synchronously on the caller's thread, each with a fresh event, even
	 * when the new selection equals the old one; an exception in one listener stops the
	 * notifications that follow.
	 */
	public void setSelection(ISelection selection) {
		this.selection = selection;
		for (Object listener : getListeners())
			((ISelectionChangedListener) listener).selectionChanged(new SelectionChangedEvent(this, selection));
	}
}
