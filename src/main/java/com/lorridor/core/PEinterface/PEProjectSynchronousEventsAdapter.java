package com.lorridor.core.PEinterface;

// Told of changes on the thread that makes them.
public class PEProjectSynchronousEventsAdapter extends PEProjectEventsAdapter {}
