/*
 * Named group of memory blocks; HWProxy fills both fields, and each MemoryAreaCanvas draws one
 * area.
 */
package com.lorridor.core.db;

import java.util.List;

public class MemoryArea {
	private String name;
	private List<MemoryBlock> blocks;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<MemoryBlock> getBlocks() {
		return blocks;
	}

	public void setBlocks(List<MemoryBlock> blocks) {
		this.blocks = blocks;
	}
}
