/*
 * Marker type for beans reported through IPEBeanEventsListener, such as CPU.
 */
package com.lorridor.core;

public interface IComponent {}
