/*
 * Receives a changed bean and an action code; CPU sends 2 for enabled changes and 3 for removal.
 */
package com.lorridor.core.PEinterface;

import com.lorridor.core.IComponent;

public interface IPEBeanEventsListener {
	void beanChanged(IComponent bean, int action);
}
