package com.lorridor.core.PEinterface;

import com.lorridor.core.IComponent;

public interface IPEBeanEventsListener {
	// Action 2: the component changed; 3: it was removed from its project.
	void beanChanged(IComponent bean, int action);
}
