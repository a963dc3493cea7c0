/*
 * Operations on the memory map view: show a processor's map, report the shown processor and
 * highlight blocks.
 */
package com.lorridor.ui.memorymap.api;

import com.lorridor.core.CPU;
import com.lorridor.core.db.MemoryBlock;

import java.util.Collection;

public interface IMemoryMapView {
	void showMemoryMap(CPU aCpu);

	CPU getCpu();

	void setBlocksHighlight(Collection<MemoryBlock> blocks);
}
